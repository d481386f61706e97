/*
 * Shows a user's profile page. initView binds every view, moves the back icon and title below the
 * status bar, and puts the state view into loading. showUserInfo then fills the avatar, name,
 * school, grade-class, gender and phone rows from a UserInfoBean and switches to content. The
 * name, school and grade-class rows each hold a main text with an arrow and a temp copy; both get
 * the same value, and visibility decides whether the row looks editable or locked. loadAvatar can
 * later replace only the avatar image.
 */
package app.mine.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.widget.stateview.StateView;
import com.module.base.widget.AvatarLayout;
import com.module.mine.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ViewMarginUtil;
import app.config.UserSession;
import app.data.bean.UserInfoBean;

public class ProfileActivity2 extends BaseActivity2 {

    private StateView stateView;
    private AvatarLayout avatarLayout;
    private RelativeLayout nameLayout;
    private TextView nameText;
    /**
     * Each temp text duplicates its row's main text; when a row is locked, the temp text is shown
     * in place of the main text and the arrow is hidden.
     */
    private TextView nameTempText;
    private ImageView nameArrow;
    private RelativeLayout schoolLayout;
    private TextView schoolText;
    private TextView schoolTempText;
    private ImageView schoolArrow;
    private RelativeLayout gradeClassLayout;
    private TextView gradeClassText;
    private TextView gradeClassTempText;
    private ImageView gradeClassArrow;
    private TextView genderText;
    private TextView phoneText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setTransparent(activity);
        stateView = findView(R.id.state_view);
        avatarLayout = findView(R.id.iv_avatar);
        nameLayout = findView(R.id.rl_name);
        nameText = findView(R.id.tv_name);
        nameTempText = findView(R.id.tv_name_temp);
        nameArrow = findView(R.id.iv_arrow_name);
        schoolLayout = findView(R.id.rl_school);
        schoolText = findView(R.id.tv_school);
        schoolTempText = findView(R.id.tv_school_temp);
        schoolArrow = findView(R.id.iv_arrow_school);
        gradeClassLayout = findView(R.id.rl_grade_class);
        gradeClassText = findView(R.id.tv_grade_class);
        gradeClassTempText = findView(R.id.tv_grade_class_temp);
        gradeClassArrow = findView(R.id.iv_arrow_grade_class);
        genderText = findView(R.id.tv_gender);
        phoneText = findView(R.id.tv_phone);
        ImageView backIcon = findView(R.id.iv_back);
        TextView titleText = findView(R.id.tv_title);
        // Both views get a top margin equal to the status bar height, so they start below the bar
        // that setTransparent leaves see-through.
        ViewMarginUtil.setMargin(backIcon, 0, ScreenUtil.getStatusBarHeight(), 0, 0);
        ViewMarginUtil.setMargin(titleText, 0, ScreenUtil.getStatusBarHeight(), 0, 0);
        stateView.showLoading();
    }

    /**
     * Returns the phone as currently displayed, with surrounding whitespace trimmed; before
     * showUserInfo runs, this is whatever text the layout holds.
     */
    public String getPhoneText() {
        return phoneText.getText().toString().trim();
    }

    /**
     * True for null data, or when className or gradeName equals the literal "无". A null name
     * compares false through the constant-first equals, so className null with any real gradeName
     * gives false.
     */
    private boolean isClassUnset(UserInfoBean data) {
        if (null == data)
            return true;
        if ("无".equals(data.className)) {
            return true;
        } else if ("无".equals(data.gradeName)) {
            return true;
        }
        return false;
    }

    public final StateView getStateView() {
        return stateView;
    }

    /**
     * 显示 用户信息
     */
    public void showUserInfo(UserInfoBean data) {
        getStateView().showContent();

        avatarLayout.loadAvatar(data.avatarUrl, data.avatarBoxUrl, data.userId);
        avatarLayout.setClickable(false);
        // An empty or null fullName leaves both name texts as they were, so a later call never
        // clears an earlier name.
        if (!TextUtils.isEmpty(data.fullName)) {
            nameText.setText(data.fullName);
            nameTempText.setText(data.fullName);
        }
        // When fullNameModify is true, the row is locked: it is not clickable, the arrow and main
        // text are hidden, and the temp copy is shown. When false, the row is reversed to its
        // editable form.
        if (data.fullNameModify) {
            nameLayout.setClickable(false);
            nameArrow.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            nameTempText.setVisibility(View.VISIBLE);
        } else {
            nameLayout.setClickable(true);
            nameArrow.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            nameTempText.setVisibility(View.GONE);
        }
        schoolLayout.setVisibility(View.VISIBLE);
        // The school texts change only for a non-empty schoolName. One specific school-name
        // literal is shown as the light-gray "未设置" placeholder, and any other value is shown in
        // dark gray.
        if (!TextUtils.isEmpty(data.schoolName)) {
            if ("书香阅读".equals(data.schoolName)) {
                schoolText.setText("未设置");
                schoolTempText.setText("未设置");
                schoolText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtLightGray));
                schoolTempText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtLightGray));
            } else {
                schoolText.setText(data.schoolName);
                schoolTempText.setText(data.schoolName);
                schoolText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
                schoolTempText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
            }
        }
        if (!TextUtils.isEmpty(data.className)) {
            if ("无".equals(data.className)) {
                gradeClassText.setText("未设置");
                gradeClassTempText.setText("未设置");
                gradeClassText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtLightGray));
                gradeClassTempText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtLightGray));
            } else {
                // Grade and class are joined with no separator, so "Grade 3" and "Class 2" give
                // "Grade 3Class 2".
                gradeClassText.setText(data.gradeName + data.className);
                gradeClassTempText.setText(data.gradeName + data.className);
                gradeClassText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
                gradeClassTempText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
            }
        }

        // 对于C端用户，班级显示区分是否已入班两种情况
        if ("C端用户".equals(data.userManagement)) {
            // The grade-class row stays enabled, with its arrow, only while isClassUnset holds;
            // once both names are real, it is disabled and shows the temp copy.
            boolean classUnSet = isClassUnset(data);
            if (classUnSet) {
                gradeClassLayout.setEnabled(true);
                gradeClassArrow.setVisibility(View.VISIBLE);
                gradeClassText.setVisibility(View.VISIBLE);
                gradeClassTempText.setVisibility(View.GONE);
            } else {
                gradeClassLayout.setEnabled(false);
                gradeClassArrow.setVisibility(View.GONE);
                gradeClassText.setVisibility(View.GONE);
                gradeClassTempText.setVisibility(View.VISIBLE);
            }

            // C端用户没有限制修改学校权限
            schoolLayout.setClickable(true);
            schoolArrow.setVisibility(View.VISIBLE);
            schoolText.setVisibility(View.VISIBLE);
            schoolTempText.setVisibility(View.GONE);
        } else if ("B端用户".equals(data.userManagement)) {
            // "B端用户" locks both rows through setClickable and shows the temp copies without
            // arrows.
            schoolLayout.setClickable(false);
            gradeClassLayout.setClickable(false);

            schoolArrow.setVisibility(View.GONE);
            schoolText.setVisibility(View.GONE);
            schoolTempText.setVisibility(View.VISIBLE);

            // An empty className hides the whole grade-class row. A userManagement value other
            // than the two literals runs neither branch, so clickability and visibility stay as
            // the layout or an earlier call left them.
            if (!TextUtils.isEmpty(data.className)) {
                gradeClassLayout.setVisibility(View.VISIBLE);
                gradeClassArrow.setVisibility(View.GONE); // 箭头都要隐藏掉
                gradeClassText.setVisibility(View.GONE);
                gradeClassTempText.setVisibility(View.VISIBLE);
            } else {
                gradeClassLayout.setVisibility(View.GONE);
            }
        }
        genderText.setText(data.getGender());
        phoneText.setText(data.getPhone());
        stateView.showContent();
    }

    /**
     * 更新头像
     */
    public void loadAvatar(String avatarUrl) {
        // Swaps only the avatar image, keyed by the session's current user id rather than the id
        // from the last UserInfoBean.
        avatarLayout.setAvatar(avatarUrl, UserSession.getCurrentUser().userId);
    }
}
