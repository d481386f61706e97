/*
 * Shows a bottom reply box for a community topic comment, as a DialogFragment. onCreateDialog
 * builds an AlertDialog holding a filtered text field, the name of the one being replied to and a
 * send button. Send goes through ReplyPresenter, which reports back here as an HttpCallback.
 * setReplyTarget must be called before the dialog is created, since creation reads the target's
 * user name. With an EasyWebActivity host, a successful reply reloads its page and closes the
 * dialog. Dismissal cancels the presenter and pending keyboard work.
 */
package com.module.base.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.module.base.base.EasyWebActivity;

import app.base.core.util.ToastUtils;
import app.base.AppContext;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.form.validator.TextInputFilter;
import app.net.util.HttpCallback;
import app.model.request.CommunityCommentRequest;
import app.data.bean.CommunityTopicReplyBean;
import app.community.ReplyPresenter;
import app.text.input.EmojiInputFilter;
import app.text.input.MaxLengthFilter;

public class TopicReplyDialog extends DialogFragment implements HttpCallback {

    private Dialog dialog;
    /**
     * Records which layout toggleWindowMode last applied. True is the compact wrap-content layout;
     * false is the tall one below a top margin.
     */
    private boolean expanded;
    private CommunityTopicReplyBean replyTarget;
    private Handler handler;
    private ReplyPresenter replyPresenter;
    private TextView replyButton;
    /**
     * Set only when the host activity is an EasyWebActivity, and onSuccess acts only then.
     */
    private EasyWebActivity webActivity;

    /**
     * Returns the current dialog if one is still showing, so a second call does not stack another
     * one on top.
     */
    private Dialog createDialog(Activity context) {
        if (context instanceof EasyWebActivity) {
            webActivity = (EasyWebActivity) context;
        }
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        replyPresenter = new ReplyPresenter(this);
        View view = LayoutInflater.from(context).inflate(R.layout.window_topic_reply, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog_Reply);
        builder.setView(view);
        builder.setCancelable(true);
        // builder.show() both creates and shows the dialog, so its window exists and its
        // attributes can be changed below.
        final Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // ADJUST_RESIZE shrinks the window above the soft keyboard instead of letting the keyboard
        // cover it.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.Theme_Dialog_Reply_Animation);
        window.setAttributes(params);
        // Posted rather than run at once, so it runs on a later main-thread pass after the dialog
        // is up. toggleSoftInput flips the keyboard between shown and hidden.
        final Runnable runnable = () -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        };
        handler = new Handler(AppContext.getInstance().getContext().getMainLooper());
        handler.post(runnable);
        // Cancels the pending reply request and the keyboard runnable when the dialog closes, so
        // neither outlives it.
        dialog.setOnDismissListener(dialog1 -> {
            onDialogDismissed(runnable, dialog1);
        });

        RelativeLayout backgroundLayout = view.findViewById(R.id.rl_reply_layout_content);
        backgroundLayout.setOnClickListener(v -> {
            onBackgroundClick(v);
        });

        LinearLayout replyLayout = view.findViewById(R.id.ll_reply_layout);
        replyLayout.setClickable(false);
        final EditText text = view.findViewById(R.id.et_reply_content);
        text.setHint("我想说两句...");
        // The filters apply in order to each edit. The last one caps the text at 5000 characters
        // and shows its message past that limit.
        text.setFilters(new InputFilter[]{new EmojiInputFilter(), new TextInputFilter(), new MaxLengthFilter(5000, "内容最多只能输入5000个字")});

        TextView userContentText = view.findViewById(R.id.tv_reply_object_content);
        userContentText.setText(replyTarget.getDialogUserName());

        replyButton = view.findViewById(R.id.tv_reply);
        // True means a submit is allowed. submitReply sets it to false and onError sets it back.
        replyButton.setTag(true);
        replyButton.setOnClickListener(v -> {
            submitReply(text, v);

        });

        final ImageView windowModeImg = view.findViewById(R.id.iv_change_window_mode);
        windowModeImg.setOnClickListener(v -> {
            onToggleMode(replyLayout, windowModeImg, text, v);
        });
        // Set to false so the next toggle call selects the compact layout.
        expanded = false;
        toggleWindowMode(replyLayout, windowModeImg, text);
        return this.dialog = dialog;
    }

    /**
     * Switches between the two layouts and flips expanded. From the compact state, it fills the
     * parent with a top margin of 48 dp plus the status bar height. For example, if dp2px(48)
     * returns 144 and the status bar is 72 px, the box starts 216 px down. From the tall state, it
     * wraps its content, clears the top margin and keeps at least three lines in the field.
     */
    private void toggleWindowMode(LinearLayout replyLayout, ImageView windowChangeBtn, EditText text) {
        if (expanded) {
            expanded = false;
            windowChangeBtn.setImageResource(R.drawable.ic_window_smaller);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) replyLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            replyLayout.setLayoutParams(lp);
            ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) replyLayout.getLayoutParams();
            lps.setMargins(0, DensityUtil.dp2px(48.0F) + ScreenUtil.getStatusBarHeight(), 0, 0);
            replyLayout.requestLayout();

        } else {
            expanded = true;
            windowChangeBtn.setImageResource(R.drawable.ic_window_bigger);
            text.setMinLines(1);
            text.setMinLines(3);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) replyLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.topMargin = 0;
            replyLayout.setLayoutParams(lp);
            replyLayout.requestLayout();
        }
    }

    /**
     * Returns "" for empty input, so callers test for "".
     */
    private String readContent(EditText text) {
        String replyContent = text.getText().toString();
        if (TextUtils.isEmpty(replyContent)) {
            replyContent = "";
        }
        return replyContent;
    }

    /**
     * The fields are nulled here, so onDismiss must check for null before using them.
     */
    private void onDialogDismissed(Runnable runnable, DialogInterface dialogInterface) {
        replyPresenter.cancel();
        replyPresenter = null;
        handler.removeCallbacks(runnable);
        handler = null;
    }

    private void onBackgroundClick(View v) {
        dismiss();
    }


    /**
     * Empty input is refused before the guard, so it does not use up the one allowed submit.
     */
    private void submitReply(EditText text, View v) {
        String replyContent = readContent(text);
        if ("".equals(replyContent)) {
            ToastUtils.getInstance().show("(・∀・*)讨论内容不可为空哦~");
            return;
        }
        // The tag guards against submitting the same reply twice
        if (!(Boolean) replyButton.getTag()) {
            ToastUtils.getInstance().show("已经点过一次了哦！");
            return;
        }
        // Cleared before the request is sent, so a second tap while it is in flight is refused.
        replyButton.setTag(false);

        // The request carries the comment id, the text, and the reply target's dialog id and user
        // id.
        replyPresenter.reply(new CommunityCommentRequest(replyTarget.getCommentId(), replyContent, replyTarget.getDialogId(), replyTarget.getDialogUserId()));

    }

    private void onToggleMode(LinearLayout replyLayout, ImageView windowChangeBtn, EditText text, View v) {
        toggleWindowMode(replyLayout, windowChangeBtn, text);
    }

    public TopicReplyDialog setReplyTarget(CommunityTopicReplyBean replyTarget) {
        // Cleared so that only createDialog, from the actual host activity, sets it.
        this.webActivity = null;
        this.replyTarget = replyTarget;
        // Kept across a configuration change, so the rebuilt dialog still has its reply target.
        setRetainInstance(true);
        return this;
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof String) {
            String action = (String) data;
            if ("reply_success".equals(action)) {
                if (webActivity != null) {
                    webActivity.reloadPage();
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // Re-enables sending so the user can retry after a failed request.
        replyButton.setTag(true);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (replyPresenter != null) {
            replyPresenter.cancel();
            replyPresenter = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Delegates to createDialog, which also records the host when it is an EasyWebActivity.
        return createDialog(getActivity());

    }
}
