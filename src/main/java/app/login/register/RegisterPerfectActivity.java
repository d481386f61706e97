/*
 * Drives a profile screen with a sex switch and school, grade and class labels. The switch's icon
 * slides between two positions while its boy and girl labels change colour, and each other label
 * turns dark and bold once a value is set. initViews positions the content below the status bar
 * and selects male without animation. setSex animates and recolours, and callers read the choice
 * and the label texts back.
 */
package app.login.register;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.module.login.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ViewMarginUtil;
import d.n.a.e.widget.CharIndexItem;
import app.book.AnimatorUtils;

public class RegisterPerfectActivity extends BaseActivity2 {
    private final static int INDEX_NONE = 0;
    public static final int ANIMATION_DURATION = 200;

    private ImageView sexIcon;
    private TextView boyText;
    private TextView girlText;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    private boolean male;
    private TextView schoolText;
    private TextView gradeText;
    private TextView classText;

    /**
     * Computed once in pixels when the class loads; it is the offset passed to both slide
     * animators.
     */
    public static final int SLIDE_DISTANCE = DensityUtil.dp2px(137.0F);

    /**
     * The selected label is dark gray and the other gray; the flag stored here is what isMale
     * returns.
     */
    private void setSexSelected(boolean male) {
        if (male) {
            this.boyText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
            this.girlText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtGray));
        } else {
            this.boyText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtGray));
            this.girlText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
        }
        this.male = male;
    }

    /**
     * Each animator is built on first use and reused afterwards, so repeated taps restart the same
     * object. The male one is built with SLIDE_DISTANCE and 0, the female one with SLIDE_DISTANCE
     * alone.
     */
    private void animateSexIcon(boolean male) {
        if (male) {
            if (this.slideInAnimator == null) {
                this.slideInAnimator = AnimatorUtils.animateTranslation(sexIcon,
                        true, ANIMATION_DURATION, SLIDE_DISTANCE, 0);
            }
            this.slideInAnimator.start();
        } else {
            if (this.slideOutAnimator == null) {
                this.slideOutAnimator = AnimatorUtils.animateTranslation(sexIcon,
                        true, ANIMATION_DURATION, SLIDE_DISTANCE);
            }
            this.slideOutAnimator.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_perfect;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setDarkIcon(activity, true);
        // The top margin is the status bar height plus 8dp, since the status bar was made
        // transparent just above.
        ViewMarginUtil.setMargins(findView(R.id.content_view), 0,
                ScreenUtil.getStatusBarHeight() + DensityUtil.dp2px(8.0F), 0, 0);
        this.sexIcon = (ImageView) findView(R.id.iv_select_sex);
        this.boyText = (TextView) findView(R.id.tv_boy);
        this.girlText = (TextView) findView(R.id.tv_girl);
        this.schoolText = (TextView) findView(R.id.tv_school);
        this.gradeText = (TextView) findView(R.id.tv_grade);
        this.classText = (TextView) findView(R.id.tv_class);
        // Starts on male by colour only; the icon is not animated, so it keeps its layout
        // position.
        setSexSelected(true);
    }

    /**
     * Returns whatever the label shows, which is the layout's text until setClass runs.
     */
    public String getClassText() {
        return classText.getText().toString();
    }

    public String getGradeText() {
        return gradeText.getText().toString();
    }

    public boolean isMale() {
        return male;
    }

    public void setClass(String className) {
        classText.setText(className);
        classText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
        classText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setGrade(String grade) {
        gradeText.setText(grade);
        gradeText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
        gradeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * item must not be null; only its name is shown.
     */
    public void setSchool(CharIndexItem item) {
        schoolText.setText(item.name);
        schoolText.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
        schoolText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * The animation starts before the colours and the flag change.
     */
    public void setSex(boolean male) {
        animateSexIcon(male);
        setSexSelected(male);
    }
}
