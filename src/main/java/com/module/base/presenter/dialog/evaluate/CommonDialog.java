/*
 * Builds a modal dialog with an optional title, an optional message and a sure and/or cancel
 * button, filled from a DialogParams set before createDialog runs. A button click is passed to the
 * OnButtonClickListener as BUTTON_SURE or BUTTON_CANCEL, and that button is then disabled so a
 * repeated tap is not reported again. Calling dismiss turns both buttons back on. Back presses,
 * outside touches and all other keys are blocked, so the dialog closes only when code dismisses
 * it.
 */
package com.module.base.presenter.dialog.evaluate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.widget.dialog.BaseDialog;
import com.module.base.R;

import lib.base.core.view.click.listener.ClickListenerWrapper;
import app.base.core.util.DensityUtil;

/**
 * 通用对话框
 */

public class CommonDialog extends BaseDialog implements View.OnClickListener
{

    public static final int BUTTON_SURE = 0;

    public static final int BUTTON_CANCEL = 1;

    /**
     * Any value other than BUTTON_SURE or BUTTON_CANCEL, including this one, means both buttons in
     * enableButton and createDialog.
     */
    public static final int BUTTON_ALL = 200;

    private DialogParams params;

    private OnButtonClickListener listener;

    private TextView sureView;

    private TextView cancelView;

    /**
     * Turns a button back on after onClick disabled it, and makes this dialog its click listener
     * again. The views are assigned in createDialog, so that must have run first.
     */
    public void enableButton(int button)
    {
        if (button == BUTTON_SURE)
        {
            sureView.setEnabled(true);
            sureView.setOnClickListener(this);
        }
        else if (button == BUTTON_CANCEL)
        {
            cancelView.setEnabled(true);
            cancelView.setOnClickListener(this);
        }
        else
        {
            sureView.setEnabled(true);
            cancelView.setEnabled(true);

            sureView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }
    }

    public void setParams(DialogParams params)
    {
        this.params = params;
    }

    public void setListener(OnButtonClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Dialog createDialog()
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_evaluate, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        sureView = (TextView) view.findViewById(R.id.tv_sure);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        // Clicks go through ClickListenerWrapper to onClick below.
        cancelView.setOnClickListener(new ClickListenerWrapper(this));
        sureView.setOnClickListener(new ClickListenerWrapper(this));

        // With null params the layout's own texts and visibility stay as they are. Params are read
        // only here, so they must be set before the dialog is created.
        if (params != null)
        {
            if (TextUtils.isEmpty(params.title))
            {
                tvTitle.setVisibility(View.GONE);
            }
            else
            {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(params.title);
            }

            if (TextUtils.isEmpty(params.message))
            {
                tvMessage.setVisibility(View.GONE);
            }
            else
            {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(params.message);
            }

            // An empty sureText or cancelText keeps the label from the layout.
            if (!TextUtils.isEmpty(params.sureText))
            {
                sureView.setText(params.sureText);
            }

            if (!TextUtils.isEmpty(params.cancelText))
            {
                cancelView.setText(params.cancelText);
            }

            // For example, buttonType 1 shows only cancel, 0 shows only sure, and the default 200
            // shows both.
            if (params.buttonType == BUTTON_CANCEL)
            {
                cancelView.setVisibility(View.VISIBLE);
                sureView.setVisibility(View.GONE);
            }
            else if (params.buttonType == BUTTON_SURE)
            {
                sureView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
            }
            else
            {
                cancelView.setVisibility(View.VISIBLE);
                sureView.setVisibility(View.VISIBLE);
            }
        }

        Dialog dialog = showCustomView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, including back, so together with the two calls above
        // the user cannot close the dialog except through a button handler.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                return true;
            }
        });

        applyWindowLayout(dialog);

        return dialog;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // Re-enables both buttons after onClick disabled one, so the dialog responds again the
        // next time it is shown.
        enableButton(BUTTON_ALL);
    }

    @Override
    public void onClick(View v)
    {
        // The button is disabled only when a listener exists; without one the click is ignored and
        // the button stays enabled.
        int id = v.getId();
        if (id == R.id.tv_sure)
        {
            if (listener != null)
            {
                listener.onButtonClick(BUTTON_SURE);
                sureView.setEnabled(false);
            }

        }
        else if (id == R.id.tv_cancel)
        {
            if (listener != null)
            {
                listener.onButtonClick(BUTTON_CANCEL);
                cancelView.setEnabled(false);
            }
        }
    }

    @Override
    public int getDialogWidth()
    {
        // Leaves 80dp of the screen width unused; if dp2px(80) gives 240 px, a 1080 px wide screen
        // yields 840.
        return displayMetrics.widthPixels - DensityUtil.dp2px(80.0f);
    }

    @Override
    public boolean isDialogShowing()
    {
        // False before createDialog has produced a dialog.
        if (getDialog() == null)
        {
            return false;
        }
        return getDialog().isShowing();
    }

    /**
     * 参数
     */
    static public class DialogParams
    {
        public String title;

        public String message;

        public String sureText;

        public String cancelText;

        /**
         * Defaults to showing both buttons.
         */
        public int buttonType = BUTTON_ALL;
    }

    public interface OnButtonClickListener
    {
        void onButtonClick(int which);
    }
}
