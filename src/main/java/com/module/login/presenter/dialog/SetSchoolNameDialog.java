/*
 * Centred dialog where the user types a school name and submits it to a listener. TextInputFilter
 * filters the input and MaxLengthFilter caps it at 100 characters with a warning, kept to a single
 * line. Submit trims the text, shows a prompt when it is empty and otherwise passes it on and
 * closes, while the close icon dismisses without submitting. Back and outside taps do not cancel
 * it.
 */
package com.module.login.presenter.dialog;

import android.app.Dialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.widget.dialog.BaseDialog;
import com.module.login.R;

import app.input.MaxLengthFilter;
import app.base.core.util.ToastUtils;
import app.base.core.util.DensityUtil;
import app.form.validator.TextInputFilter;
import lib.base.common.view.click.listener.ClickCallbackWrapper;

public class SetSchoolNameDialog extends BaseDialog {

    private OnSchoolNameSubmitListener listener;

    @Override
    public Dialog createDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_school_name, null);
        ImageView closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new ClickCallbackWrapper(new ClickCallbackWrapper.Callback() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        EditText nameText = contentView.findViewById(R.id.et_school_name);
        nameText.setFilters(new InputFilter[]{new TextInputFilter(), new MaxLengthFilter(100, "学校名最多支持输入100个字！")});
        nameText.setSingleLine();

        TextView submitView = contentView.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(new ClickCallbackWrapper(new ClickCallbackWrapper.Callback() {
            @Override
            public void onClick(View v) {
                // Without a listener, submit does nothing and the dialog stays open.
                if (listener == null) {
                    return;
                }
                // Trimmed, so input made only of spaces counts as empty and triggers the prompt.
                String name = nameText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.getInstance().show("还没有输入学校名！");
                    return;
                }
                if (listener != null) {
                    listener.onSubmit(name);
                }
                dismiss();
            }
        }));

        Dialog dialog = showCustomView(contentView);
        applyWindowLayout(dialog);
        return dialog;
    }

    @Override
    public Dialog showCustomView(View contentView) {
        // Cancelling by back or outside touch is turned off, so the close icon and submit are the
        // ways to leave.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Task);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = getDialogHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public int getDialogWidth() {
        // Screen width minus 60dp, which leaves 30dp on each side with centre gravity; e.g. 1080px
        // at 3x density gives 900px.
        return displayMetrics.widthPixels - DensityUtil.dpToPx(60.0F);
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setListener(OnSchoolNameSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isDialogShowing() {
        // False when no dialog has been created yet.
        return getDialog() == null ? false : getDialog().isShowing();
    }

    public interface OnSchoolNameSubmitListener {

        /**
         * Receives the trimmed, non-empty name.
         */
        void onSubmit(String schoolName);
    }
}
