/*
 * Shows a centered reward popup over an activity, listing an experience value and a coin value,
 * each with its icon, plus a confirm button. The Builder keeps the activity, the anchor view and
 * the confirm listener. show refuses to open while a window is already showing or when no anchor
 * is set; otherwise newPopupWindow builds and shows a fresh PopupWindow. While the popup is open
 * the activity background is dimmed to 0.4 alpha. Any dismissal, including the confirm path,
 * restores it to 1.0 through the dismiss listener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.module.base.R;

import app.base.core.util.ScreenUtil;
import app.base.core.util.ViewMarginUtil;

public class RewardDialog {

    public static class Builder {
        private Activity activity;
        private View parentView;
        /**
         * Replaced on each successful show; holds the last window so show can detect one already
         * open.
         */
        private PopupWindow popupWindow;
        private View.OnClickListener confirmListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(Activity activity, View parentView) {
            this.activity = activity;
            this.parentView = parentView;
        }

        /**
         * The listener runs before dismissal, so it sees the popup still open; dismissing then
         * triggers onDismissed.
         */
        private void onConfirmClicked(View v) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }

            popupWindow.dismiss();
        }

        private void onDismissed() {
            ViewMarginUtil.setBackgroundAlpha(this.activity, 1.0f);
        }

        public void show(String exp, String coin) {
            // Both refusals only log and return; nothing is shown and no callback runs.
            if (popupWindow != null && popupWindow.isShowing()) {
                Log.e("test", "TaskRewardDialog popupWindow is showing");
                return;
            }

            if (parentView == null) {
                Log.e("err", "TaskRewardDialog not set parentView");
                return;
            }

            newPopupWindow(exp, coin);
        }

        public Builder setParentView(View parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        private void newPopupWindow(String exp, String coin) {

            View window = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_task_reward_layout, null);

            LinearLayout dialogContentView = (LinearLayout) window.findViewById(R.id.ll_dialog_content);
            dialogContentView.setBackgroundColor(Color.TRANSPARENT);

            TextView expView = (TextView) window.findViewById(R.id.tv_reward_exp);
            ImageView expIconView = (ImageView) window.findViewById(R.id.iv_reward_exp);
            View centerView = window.findViewById(R.id.v_reward_center);
            TextView coinView = (TextView) window.findViewById(R.id.tv_reward_star_coin);
            ImageView coinIconView = (ImageView) window.findViewById(R.id.iv_reward_star_coin);
            TextView confirmButton = (TextView) window.findViewById(R.id.btn_know);

            // An empty or null value hides that value and its icon.
            if (TextUtils.isEmpty(exp)) {
                expView.setVisibility(View.GONE);
                expIconView.setVisibility(View.GONE);
                // The center view is hidden whenever either value is missing, so it shows only
                // when both are present.
                centerView.setVisibility(View.GONE);
            } else {
                expView.setVisibility(View.VISIBLE);
                expIconView.setVisibility(View.VISIBLE);
                expView.setText(exp);
            }

            if (TextUtils.isEmpty(coin)) {
                coinView.setVisibility(View.GONE);
                coinIconView.setVisibility(View.GONE);
                centerView.setVisibility(View.GONE);
            } else {
                coinView.setVisibility(View.VISIBLE);
                coinIconView.setVisibility(View.VISIBLE);
                coinView.setText(coin);
            }

            // Integer maths with the multiply first: a 1080-pixel screen gives 1080 * 78 / 100 =
            // 842.
            final int screenWidth = ScreenUtil.getScreenWidth() * 78 / 100;

            // The final true makes the window focusable.
            popupWindow = new PopupWindow(window, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that taps outside, enabled on the next line, dismiss
            // the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);

            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            // Dims after showing; onDismissed undoes this on any dismissal.
            ViewMarginUtil.setBackgroundAlpha(this.activity, 0.4f);

            confirmButton.setOnClickListener(v -> onConfirmClicked(v));
            popupWindow.setOnDismissListener(() -> onDismissed());
        }
    }
}
