/*
 * Runs a slide-to-verify captcha in a centered popup and reports the outcome through a callback. A
 * caller takes the shared instance, sets the callback, then calls show, which builds the window,
 * dims the activity and reports onStart. After that, the SwipeCaptchaLayout's match events drive
 * everything. A reset reports failure and restores the prompt. A success shows a spinning loading
 * icon, reports success and logs how long the swipe took. The close button dismisses the popup and
 * reports cancellation. dismiss discards both the window and the shared instance, so the next
 * getInstance starts fresh.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.module.base.R;
import com.module.base.widget.SwipeCaptchaLayout;

import app.cache.DebugLog;
import app.data.behavior.FunctionBehavior;
import app.base.AppContext;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ViewMarginUtil;
import app.util.KeyboardUtils;

public class SwipeCaptchaPopup {

    /**
     * Created on first getInstance without locking, and cleared by dismiss.
     */
    private static SwipeCaptchaPopup instance;

    private String captchaId;
    private PopupWindow popupWindow;

    private TextView noticeText;
    private ImageView loadingView;
    private SwipeCaptchaCallback callback;

    private SwipeCaptchaPopup() {

    }

    public static SwipeCaptchaPopup getInstance() {
        if (instance == null)
            instance = new SwipeCaptchaPopup();

        return instance;
    }

    /**
     * Leaves popupWindow and the shared instance set; only dismiss clears them.
     */
    private void onCloseClicked(View view) {
        popupWindow.dismiss();
        callback.onResult(SwipeCaptchaCallback.STATE_CANCEL);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            // After this, older references to this object are no longer the one getInstance
            // returns.
            instance = null;
        }
    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        } else {
            return popupWindow.isShowing();
        }
    }

    public SwipeCaptchaPopup setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
        return this;
    }

    /**
     * Must be set before show, which calls onStart, and before any match or close event, all of
     * which use it without a null check.
     */
    public SwipeCaptchaPopup setCallback(SwipeCaptchaCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show(Activity activity, View parentView) {
        View splashView = LayoutInflater.from(activity).inflate(R.layout.window_swipe_captcha, null);
        // Width is 80% of the screen in integer maths: a 1080-pixel screen gives 864.
        popupWindow = new PopupWindow(splashView, ScreenUtil.getScreenWidth() * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Neither focusable nor dismissed by outside touches, so the close button or dismiss
        // removes it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        ImageView closeButton = (ImageView) splashView.findViewById(R.id.iv_window_close);
        SwipeCaptchaLayout swipeCaptchaLayout = (SwipeCaptchaLayout) splashView.findViewById(R.id.iv_window_swipe_captcha);
        noticeText = (TextView) splashView.findViewById(R.id.tv_window_swipe_notice);
        noticeText.setText(AppContext.getInstance().getContext().getString(R.string.swipe_verify));
        loadingView = (ImageView) splashView.findViewById(R.id.iv_loading);

        // Needs loadingView bound just above; the popup starts with the spinner hidden.
        setLoading(false);

        closeButton.setOnClickListener(view -> onCloseClicked(view));
        swipeCaptchaLayout.setOnMatchListener(new SwipeCaptchaLayout.OnMatchListener() {
            // Set by onStart and read by onSuccess to time the swipe.
            private long startTime = 0;

            @Override
            public void onReset() {
                callback.onResult(SwipeCaptchaCallback.STATE_FAIL);
                setLoading(false);
                noticeText.setText(AppContext.getInstance().getContext().getString(R.string.swipe_verify));
            }

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onSuccess() {
                setLoading(true);
                callback.onResult(SwipeCaptchaCallback.STATE_SUCCESS);
                noticeText.setText(AppContext.getInstance().getContext().getString(R.string.swipe_verify_success));
                // The second argument is the elapsed milliseconds as text: onStart at 1000 and
                // success at 3500 give "2500"; the user id is then cleared before logging.
                FunctionBehavior behavior = FunctionBehavior.getFunctionBean_DATA("1041", "" + (System.currentTimeMillis() - startTime));
                behavior.user_id = "";
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial(behavior));
            }
        });

        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        ViewMarginUtil.setBackgroundAlpha(activity, 0.4f);
        callback.onStart();

        // Restores full background alpha and hides the keyboard on any dismissal.
        popupWindow.setOnDismissListener(() -> {
            ViewMarginUtil.setBackgroundAlpha(activity, 1f);
            KeyboardUtils.hideKeyboard(activity);
        });
    }

    public void setLoading(boolean loading) {
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            // Rotates a full turn around the view's center every 2000 ms, repeating without end.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(2000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());// 不停顿
            loadingView.startAnimation(animation);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Results arrive through onResult as one of the three state constants below; onStart fires
     * once the popup is shown.
     */
    public interface SwipeCaptchaCallback {
        int STATE_CANCEL = 0;
        int STATE_SUCCESS = 1;
        int STATE_FAIL = 2;

        void onStart();

        void onResult(int state);
    }


}
