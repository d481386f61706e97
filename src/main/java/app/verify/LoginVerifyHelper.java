/*
 * Lazily created helper that shows a custom toast view and forwards verify, failure and success
 * calls to the LoginVerifier the caller passes in. The helper holds no verification state, so
 * which rules apply depends on the verifier passed to each call.
 */
package app.verify;

import android.view.LayoutInflater;
import android.view.View;

import com.module.base.R;

import app.base.AppContext;
import app.base.core.util.ToastUtils;

public class LoginVerifyHelper {

    private static LoginVerifyHelper sUICToast;

    private LoginVerifyHelper() {
    }

    public static LoginVerifyHelper instance() {
        if (sUICToast == null) {
            synchronized (ToastUtils.class) {
                if (sUICToast == null) {
                    sUICToast = new LoginVerifyHelper();
                }
            }
        }
        return sUICToast;
    }

    public void showSendVerifyCodeToast() {
        // Inflating with a null parent means layout params on the layout's root view are ignored;
        // the view is then shown through the toast utility with the app context.
        View view = LayoutInflater.from(AppContext.getInstance().getContext()).inflate(R.layout.view_toast_verify_code, null);
        ToastUtils.getInstance().showView(AppContext.getInstance().getContext(), view);
    }

    /**
     * Returns the verifier's answer unchanged; in the verifiers shown, false means the name is
     * locked and a lock toast has been shown.
     */
    public boolean verify(String tag, LoginVerifier loginVerifier) {
        return loginVerifier.verify(tag);
    }

    public void verifyFail(String tag, LoginVerifier loginVerifier) {
        loginVerifier.verifyFail(tag);
    }

    public void verifySuccess(String tag, LoginVerifier loginVerifier) {
        loginVerifier.verifySuccess(tag);
    }

}
