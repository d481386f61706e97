/*
 * Shows a fixed explanation layout for the book report in a centered dialog that closes when its
 * acknowledge text is tapped.
 */
package com.module.withread.presenter.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.base.widget.dialog.BaseDialog;
import com.module.withread.R;

import app.base.core.util.DensityUtil;

public class BookReportExplainDialog extends BaseDialog {
    @Override
    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the screen width minus 80dp, which leaves 40dp on each side; with center
        // gravity, a y of -120 pixels shifts the window up from the middle.
        attributes.width = displayMetrics.widthPixels - DensityUtil.dp2px(80);
        attributes.y = -120;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    public Dialog createDialog() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_book_report_explain_layout, null);
        TextView userHasKnownView = inflate.findViewById(R.id.tv_user_has_known);
        Dialog dialog = showCustomView(inflate);
        // The listener is set after showCustomView returns, because the lambda needs that Dialog
        // instance to dismiss it.
        userHasKnownView.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
