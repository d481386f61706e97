/*
 * Shows a notice dialog with two buttons and hands each click to an OnActionListener together with
 * an OnCompleteListener. The dialog stays open until the action handler calls onComplete, which
 * logs a behavior record and then dismisses it. This lets the handler finish its own work, even
 * later, before the dialog closes.
 */
package com.module.base.presenter.dialog.evaluate;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.widget.dialog.BaseDialog;
import com.module.base.R;

import app.cache.DebugLog;
import app.data.behavior.FunctionBehavior;
import lib.base.core.view.click.listener.ClickListenerWrapper;

/**
 * @desc 测评须知弹窗
 */
public class EvaluateNoticeDialog extends BaseDialog {
    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * The handler receives one of the ACTION_ constants and must call the given OnCompleteListener
     * for the dialog to close.
     */
    public interface OnActionListener {
        void onAction(int action, OnCompleteListener listener);
    }

    public static final int ACTION_CONFIRM = 0;
    public static final int ACTION_CANCEL = 1;
    private OnActionListener listener;

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_evaluate_notice, null);
        TextView btnCancel = view.findViewById(R.id.tv_cancel);
        TextView btnSure = view.findViewById(R.id.tv_sure);

        // Without a listener a click neither reports anything nor closes the dialog.
        btnCancel.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(ACTION_CONFIRM, new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1042"));
                            dismiss();
                        }
                    });
                }
            }
        }));

        btnSure.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button logs one record as soon as it is tapped and another in onComplete.
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1043"));
                if (listener != null) {
                    listener.onAction(ACTION_CANCEL, new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1042"));
                            dismiss();
                        }
                    });
                }
            }
        }));

        Dialog dialog = showCustomView(view);
        applyWindowLayout(dialog);
        return dialog;

    }

    @Override
    public void dismiss() {
        // Returns quietly when no dialog was created or it is already hidden, so onComplete may
        // run more than once. Closes the Dialog directly rather than through the superclass
        // dismiss.
        if (getDialog() == null || !isDialogShowing()) {
            return;
        }
        getDialog().dismiss();
    }
}
