/*
 * Shows the page where the user types a code to join an assessment. initView finds the input, sets
 * the title and sizes the top spacer; getVerifyCode then reads the input.
 */
package evaluate.page;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.evaluate.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;

public class EvaluateVerifyActivity2 extends BaseActivity2 {

    private EditText codeInput;

    public EvaluateVerifyActivity2() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_verify;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setTranslucent(activity);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        View    viewTop = findView(R.id.view_top);
        TextView title  = (TextView) findView(R.id.tv_title);
        codeInput       = (EditText) findView(R.id.et_verify_code);
        title.setText("参与测评");

        // The translucent status bar overlaps content, so the spacer matches its height; the cast
        // needs the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) viewTop.getLayoutParams();
        layoutParams.height = StatusBarHelper.getInstance().getStatusBarHeight(activity);
        viewTop.setLayoutParams(layoutParams);
    }

    /**
     * Leading and trailing whitespace is trimmed, so blank input returns an empty string.
     */
    public String getVerifyCode() {
        return codeInput.getText().toString().trim();
    }
}
