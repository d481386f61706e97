/*
 * Bottom reply box shown through a DialogFragment. Callers pass the replied-to text and a
 * SelectListener with setReplyInfo, and onCreateDialog then builds and stores the AlertDialog.
 * Input is filtered for emoji, text and a 500-character limit. Submit passes non-empty text to the
 * listener once, guarded by a boolean tag on the button. An icon toggles between a compact and an
 * expanded layout. The keyboard is requested 100 ms after creation and hidden on dismiss.
 */
package com.module.base.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.module.base.R;

import app.base.AppContext;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ToastUtils;

import app.form.validator.TextInputFilter;
import app.text.input.EmojiInputFilter;
import app.text.input.MaxLengthFilter;
import app.ui.listener.SelectListener;

public class BookReviewReplyDialog extends DialogFragment {

    public EditText contentEdit;
    /**
     * Read only while building the dialog, so setReplyInfo must be called before the dialog is
     * created for the text to appear.
     */
    private String objectContent;//被回复的内容
    private TextView replyButton;
    private Dialog dialog;
    private SelectListener replyListener;
    /**
     * Flipped on every toggleWindowMode call; it is true while the compact layout is shown.
     */
    private boolean isFullScreen;

    /**
     * 获取评论框,并设置该评论框的相关参数以及属性
     */
    private Dialog createDialog(Activity activity) {
        // A dialog that is already showing is returned as is instead of being built twice.
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout =
                inflater.inflate(R.layout.window_topic_reply, null);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.Theme_Dialog_Reply);
        builder.setView(layout);
        builder.setCancelable(true);
        // show() displays the dialog immediately, so the window attributes below are applied to a
        // live window; this local variable shadows the field, which onCreateDialog assigns.
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);


        Window window = dialog.getWindow();

        //设置布局内容在底部
        WindowManager.LayoutParams lp = window.getAttributes();
        // ADJUST_RESIZE lets the window shrink above the keyboard; full width, wrapped height and
        // bottom gravity keep it docked at the bottom.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置dialog的高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        //设置窗口动画
        window.setWindowAnimations(R.style.Theme_Dialog_Reply_Animation);
        window.setAttributes(lp);

        // 点击上方空白区域关闭弹层
        RelativeLayout contentRootView =
                (RelativeLayout) layout.findViewById(R.id.rl_reply_layout_content);
        // Taps on the root layout close the dialog through onCloseClick.
        contentRootView.setOnClickListener(v -> BookReviewReplyDialog.this.onCloseClick(v));

        // 设置最下层的点击禁止关闭
        final LinearLayout llLayout = (LinearLayout) layout.findViewById(R.id.ll_reply_layout);
        llLayout.setClickable(false);

        contentEdit = layout.findViewById(R.id.et_reply_content);
        contentEdit.setHint("我也说两句...");
        contentEdit.setFilters(new InputFilter[]{new EmojiInputFilter(),
                new TextInputFilter(),
                new MaxLengthFilter(500, "内容最多只能输入500个字")});

        TextView textView = layout.findViewById(R.id.tv_reply_object_content);
        textView.setText(objectContent);

        // 设置回复动作
        replyButton = (TextView) layout.findViewById(R.id.tv_reply);
        // A tag of true means not yet submitted; onSubmitClick sets it to false on the first send
        // and nothing here resets it.
        replyButton.setTag(true);
        replyButton.setOnClickListener(v -> BookReviewReplyDialog.this.onSubmitClick(v));

        // 切换窗口大小
        final ImageView changeWindowModeImageView =
                (ImageView) layout.findViewById(R.id.iv_change_window_mode);
        changeWindowModeImageView.setOnClickListener(
                v -> BookReviewReplyDialog.this.onToggleClick(
                        llLayout, changeWindowModeImageView, v));

        // 默认是小屏
        isFullScreen = false;
        // With the flag preset to false, this call takes the compact branch and leaves the flag
        // true, the bigger icon showing, at least 3 lines and wrapped height.
        toggleWindowMode(llLayout, changeWindowModeImageView, contentEdit);

        // 弹出输入法
        Handler handler2 = new Handler(AppContext.getInstance().getContext().getMainLooper());
        handler2.postDelayed(() -> BookReviewReplyDialog.this.delayShowKeyboard(), 100);
        return dialog;
    }

    private void toggleWindowMode(
            LinearLayout llLayout,
            ImageView changeWindowModeImageView,
            EditText contentEdit) {
        // Expanded branch: the panel fills the parent with a top margin of 48 dp plus the status
        // bar height. The next call returns to compact and sets the flag back to true.
        if (isFullScreen) {
            // 改全屏
            isFullScreen = false;
            changeWindowModeImageView.setImageResource(R.drawable.ic_window_smaller);
            RelativeLayout.LayoutParams llLayoutLayoutParams =
                    (RelativeLayout.LayoutParams) llLayout.getLayoutParams();
            llLayoutLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llLayoutLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            llLayout.setLayoutParams(llLayoutLayoutParams);
            ViewGroup.MarginLayoutParams llLayoutLayoutParams2 =
                    (ViewGroup.MarginLayoutParams) llLayout.getLayoutParams();
            // The margins are set on the same params object after setLayoutParams, and the
            // requestLayout below applies them.
            llLayoutLayoutParams2.setMargins(
                    0, DensityUtil.dp2px(48.0F) + ScreenUtil.getStatusBarHeight(), 0, 0);
        } else {
            // 改小屏
            isFullScreen = true;
            changeWindowModeImageView.setImageResource(R.drawable.ic_window_bigger);
            contentEdit.setMinLines(1);
            contentEdit.setMinLines(3);
            RelativeLayout.LayoutParams llLayoutLayoutParams =
                    (RelativeLayout.LayoutParams) llLayout.getLayoutParams();
            llLayoutLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llLayoutLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llLayout.setLayoutParams(llLayoutLayoutParams);
        }

        // Both branches end here so the changed params take effect at once.
        llLayout.requestLayout();
    }

    /**
     * 获取回复内容
     */
    private String getContent(EditText contentEditText) {
        String content = contentEditText.getText().toString();
        // Null or empty text becomes "", which onSubmitClick rejects; text made only of spaces is
        // not empty and passes.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        return content;
    }

    private void onCloseClick(View v) {
        // 隐藏输入法
        dismiss();
    }

    private void onSubmitClick(View v) {
        String replyString = getContent(contentEdit);
        if ("".equals(replyString)) {
            ToastUtils.getInstance().show("(・∀・*)回复内容不可为空哦~");
            return;
        }

        // A second tap after a successful send shows a toast and does not call the listener again.
        if (!(boolean) replyButton.getTag()) {
            ToastUtils.getInstance().show("已经点过一次了哦！");
            return;
        }
        replyButton.setTag(false);

        // The listener is optional; without one the text is accepted and dropped.
        if (replyListener != null) {
            replyListener.onSelected(replyString);
        }
    }

    private void onToggleClick(
            LinearLayout llLayout,
            ImageView changeWindowModeImageView,
            View v) {
        // 切换窗口大小
        toggleWindowMode(llLayout, changeWindowModeImageView, contentEdit);
    }

    private void delayShowKeyboard() {
        showKeyboard(contentEdit);
    }

    /**
     * 参数，包含需要回复的内容和回复监听
     */
    public BookReviewReplyDialog setReplyInfo(
            String mObjectContent,
            SelectListener replyListener
    ) {
        this.objectContent = mObjectContent;
        this.replyListener = replyListener;
        return this;
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard(final EditText editText) {
        Activity activity = getActivity();
        // No activity means the fragment is detached, so the keyboard request is skipped.
        if (activity == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden after the dialog itself is dismissed, using the host activity's
        // window.
        super.dismiss();
        // 关闭输入法
        Log.e("test1", "关闭输入法");
        hideKeyboard();
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the decor view does not exist yet, in which case nothing
        // is hidden.
        View localView = getActivity().getWindow().peekDecorView();
        if ((imm != null) && (localView != null)) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The built dialog is stored in the field so a later createDialog call can return it while
        // it is showing.
        dialog = createDialog(getActivity());
        return dialog;
    }


}
