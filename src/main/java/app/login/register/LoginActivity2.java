/*
 * Drives the password login screen: initViews binds the state view, the phone and password fields
 * and two icons, then limits both fields and wires the eye icon to a PasswordToggle. It also fills
 * the phone field from UserSession when a username is stored. Other code reads input through the
 * getters and trimmed text methods and changes the screen through fillPhone, setEvaluateVisible
 * and clearFocus. Every field is assigned only in initViews, so each of these methods needs
 * initViews to have run first.
 */
package app.login.register;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.base.widget.et.CommonEditText;
import com.app.base.widget.stateview.StateView;
import com.module.login.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.ui.widget.FocusHideKeyboardListener;
import app.base.core.widget.PasswordToggle;
import app.config.UserSession;
import app.input.MaxLengthFilter;

public class LoginActivity2 extends BaseActivity2 {
    private StateView stateView;

    private CommonEditText phoneEdit;
    private CommonEditText passwordEdit;
    private ImageView evaluateView;
    private PasswordToggle passwordToggle;

    /**
     * Static accessor that the click listener in initViews goes through; the field is read at
     * click time, so the listener acts on whichever toggle the activity holds then.
     */
    public static PasswordToggle getPasswordToggle(LoginActivity2 loginActivity) {
        return loginActivity.passwordToggle;
    }

    /**
     * Leading and trailing spaces are dropped, so " 1234 " comes back as "1234".
     */
    public String getPasswordText() {
        return passwordEdit.getText().toString().trim();
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * GONE also frees the icon's layout space, which INVISIBLE would keep.
     */
    public void setEvaluateVisible(boolean visible) {
        if (visible) {
            evaluateView.setVisibility(View.VISIBLE);
        } else {
            evaluateView.setVisibility(View.GONE);
        }
    }

    /**
     * The password is cleared first, so the password field is empty whenever a number is filled
     * in. The cursor is then put at the end, for example index 11 for an 11-digit number. phone
     * must not be null, since its length is read.
     */
    public void fillPhone(String phone) {
        passwordEdit.setText("");
        phoneEdit.setText(phone);
        phoneEdit.setSelection(phone.length());
        phoneEdit.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setDarkIcon(activity, false);

        this.stateView = (StateView) findView(R.id.state_view);
        this.phoneEdit = (CommonEditText) findView(R.id.et_phone);
        this.passwordEdit = (CommonEditText) findView(R.id.et_password);
        this.evaluateView = (ImageView) findView(R.id.iv_evaluate);
        ImageView showPsdImg = (ImageView) findView(R.id.iv_show_password);

        phoneEdit.setInputCharFilter(activity.getString(R.string.digits_number_char));
        //限制长度50
        phoneEdit.setFilters(new InputFilter[]{
                new MaxLengthFilter(50, "最多输入50字符")
        });
        phoneEdit.setSingleLine();
        passwordEdit.setInputCharFilter(activity.getString(R.string.digits_number_char));
        //限制长度50
        passwordEdit.setFilters(new InputFilter[]{
                new MaxLengthFilter(50, "最多输入50字符")
        });
        //设置单行
        passwordEdit.setSingleLine();

        // The toggle wraps the password field and the eye icon with the open and closed eye
        // drawables, and is set not visible before the first tap.
        passwordToggle = new PasswordToggle(passwordEdit,showPsdImg,
                R.drawable.ic_eye_open,
                R.drawable.ic_eye_close);
        passwordToggle.setVisible(false);
        showPsdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity2.getPasswordToggle(LoginActivity2.this).toggle();
            }
        });
        // TextUtils.isEmpty is true for both null and "", so fillPhone only receives a real
        // username; otherwise the empty phone field takes focus.
        if (!TextUtils.isEmpty(UserSession.getCurrentUser().getUsername())) {
            fillPhone(UserSession.getCurrentUser().getUsername());
        } else {
            phoneEdit.requestFocus();
        }
        // Focus listeners are attached after the initial requestFocus, so that first focus change
        // never reaches them.
        phoneEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());
        passwordEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());
    }

    public void clearFocus() {
        phoneEdit.clearFocus();
        passwordEdit.clearFocus();
    }

    public EditText getPasswordEdit() {
        return passwordEdit;
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public String getPhoneText() {
        return phoneEdit.getText().toString().trim();
    }
}
