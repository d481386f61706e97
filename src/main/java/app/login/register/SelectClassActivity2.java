/*
 * Hosts the class-selection screen: initView binds the title bar and the grade and class labels,
 * outside code fills the labels through setGrade and setClassName and reads them back trimmed, and
 * setupTitle picks the title bar's right-hand text from the action. The views stay null until
 * initView runs.
 */
package app.login.register;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.module.base.widget.TitleCommonView;
import com.module.login.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.navicon.NavIcons;

public class SelectClassActivity2 extends BaseActivity2 {

    private TitleCommonView titleView;

    private TextView gradeView;

    private TextView classView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_class;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        titleView = findView(R.id.rl_title);
        gradeView = findView(R.id.tv_grade);
        classView = findView(R.id.tv_class);

    }

    public String getClassName() {
        return classView.getText().toString().trim();
    }

    public String getGrade() {
        return gradeView.getText().toString().trim();
    }

    /**
     * Null or empty input is ignored, so the label keeps whatever it showed before rather than
     * being cleared.
     */
    public void setClassName(String className) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        classView.setText(className);
    }

    /**
     * Like setClassName, an empty or null grade leaves the current text in place.
     */
    public void setGrade(String grade) {
        if (TextUtils.isEmpty(grade)) {
            return;
        }
        gradeView.setText(grade);
    }

    /**
     * Only "REGISTER" gives the right text "下一步" (next step), since registration continues after
     * this screen; any other action, null included, gives "确定" (confirm).
     */
    public void setupTitle(String action) {
        if ("REGISTER".equals(action)) {
            new TitleCommonView.Builder(titleView)
                    .addTab("选择班级")
                    .setRightText("下一步")
                    .setBackIcon(NavIcons.getIconResource("return"))
                    .build();
        } else {
            new TitleCommonView.Builder(titleView)
                    .addTab("选择班级")
                    .setRightText("确定")
                    .setBackIcon(NavIcons.getIconResource("return"))
                    .build();
        }
    }
}
