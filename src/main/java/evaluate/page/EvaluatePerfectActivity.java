/*
 * Holds the views of a form where the user picks a grade and a class, each through a row with a
 * text label and an up/down arrow. initView finds every view and sets the title. The setters,
 * getters and layout accessors then let outside code flip the arrows, fill in the chosen values
 * and attach handlers to the rows. Every method other than getLayoutId depends on initView having
 * run first.
 */
package evaluate.page;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.evaluate.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;

public class EvaluatePerfectActivity extends BaseActivity2 {

    private LinearLayout contentLayout;
    private LinearLayout gradeLayout;
    private LinearLayout clazzLayout;
    private ImageView gradeArrow;
    private ImageView clazzArrow;
    private TextView gradeText;
    private TextView clazzText;

    public EvaluatePerfectActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_prefect;
    }

    /**
     * true shows the up arrow and false the down arrow; setGradeArrowUp does the same for the
     * grade row.
     */
    public void setClazzArrowUp(boolean isUp) {
        if (isUp) {
            clazzArrow.setImageResource(R.drawable.ic_arrow_up);
        } else {
            clazzArrow.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    public void setGradeArrowUp(boolean isUp) {
        if (isUp) {
            gradeArrow.setImageResource(R.drawable.ic_arrow_up);
        } else {
            gradeArrow.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    /**
     * Null or empty text is ignored, so the label keeps what it showed before; setGradeText
     * follows the same rule.
     */
    public void setClazzText(String text) {
        if (!TextUtils.isEmpty(text)) {
            clazzText.setText(text);
        }
    }

    public void setGradeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            gradeText.setText(text);
        }
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        contentLayout = (LinearLayout) findView(R.id.ll_content_view);
        gradeLayout   = (LinearLayout) findView(R.id.ll_select_grade);
        clazzLayout   = (LinearLayout) findView(R.id.ll_select_clazz);
        gradeArrow    = (ImageView) findView(R.id.iv_grade_arrow);
        clazzArrow    = (ImageView) findView(R.id.iv_clazz_arrow);
        gradeText     = (TextView) findView(R.id.tv_grade);
        clazzText     = (TextView) findView(R.id.tv_clazz);

        TextView tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText("完善信息");
    }

    /**
     * Returns the label's current text, which is the layout's initial text until a non-empty value
     * has been set.
     */
    public String getClazzText() {
        return clazzText.getText().toString();
    }

    public String getGradeText() {
        return gradeText.getText().toString();
    }

    public LinearLayout getClazzLayout() {
        return clazzLayout;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public LinearLayout getGradeLayout() {
        return gradeLayout;
    }
}
