/*
 * Hosts the name-entry screen: initView binds the title bar and the name input and puts three
 * input filters on it, getName returns the trimmed text, and setTitle builds the title bar with
 * its right-hand text chosen by the action passed in. Both views are public fields and are null
 * until initView runs.
 */
package app.login.register;

import android.graphics.Color;
import android.text.InputFilter;
import android.widget.EditText;

import com.module.base.widget.TitleCommonView;
import com.module.login.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.form.validator.TextInputFilter;
import app.form.validator.LetterDigitFilter;
import app.ui.widget.FocusHideKeyboardListener;
import app.input.MaxLengthFilter;
import app.navicon.NavIcons;

public class ResetNameActivity extends BaseActivity2 {

    public EditText nameInput;
    public TitleCommonView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_name;
    }

    @Override
    public void initView() {

        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        titleView = findView(R.id.rl_title);
        nameInput = findView(R.id.et_user_name);
        // Filters run in array order; the last caps the name at 50 characters and carries a
        // message saying names allow at most 50 characters.
        nameInput.setFilters(new InputFilter[]{new TextInputFilter(), new LetterDigitFilter(), new MaxLengthFilter(50, "姓名最多支持50个字")});
        nameInput.setSingleLine();
        nameInput.setOnFocusChangeListener(new FocusHideKeyboardListener());
    }

    public void clearNameFocus() {
        nameInput.clearFocus();
    }

    /**
     * Trimmed, so input made only of spaces yields an empty string.
     */
    public String getName() {
        return nameInput.getText().toString().trim();
    }

    /**
     * Only the exact action "REGISTER" gives the right text "完成" (done); any other value,
     * including null, gives "确定" (confirm), and both share the same tab title and back icon.
     */
    public void setTitle(String action) {
        if ("REGISTER".equals(action)) {
            new TitleCommonView.Builder(titleView)
                    .addTab("设置姓名")
                    .setBackIcon(NavIcons.getIconResource("return"))
                    .setRightText("完成")
                    .build();
        } else {
            new TitleCommonView.Builder(titleView)
                    .addTab("设置姓名")
                    .setBackIcon(NavIcons.getIconResource("return"))
                    .setRightText("确定")
                    .build();
        }
    }
}
