/*
 * Shows a notice dialog with an optional title, an optional message and a single sure button,
 * reusing CommonDialog's params and listener types. Only the title and message of the params are
 * read; sureText, cancelText and buttonType have no effect here. A click on the button reports
 * CommonDialog.BUTTON_SURE to the listener, and onClick itself never closes the dialog.
 */
package com.module.base.presenter.dialog.evaluate;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.widget.dialog.BaseDialog;
import com.module.base.R;

import lib.base.core.view.click.listener.ClickListenerWrapper;
import app.base.core.util.DensityUtil;

/**
 * 通用提示对话框 只有标题、内容和确认按钮
 */

public class CommonNoticeDialog extends BaseDialog implements View.OnClickListener
{

    private CommonDialog.DialogParams params;

    private CommonDialog.OnButtonClickListener listener;

    public void setParams(CommonDialog.DialogParams params)
    {
        this.params = params;
    }

    public void setListener(CommonDialog.OnButtonClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Dialog createDialog()
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_notice_common, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView sureView = (TextView) view.findViewById(R.id.tv_sure);
        // The click reaches onClick through ClickListenerWrapper.
        sureView.setOnClickListener(new ClickListenerWrapper(this));

        // Params must be set before createDialog. With null params the layout's texts are kept,
        // and an empty title or message hides its view.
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

        }

        Dialog dialog = showCustomView(view);

        applyWindowLayout(dialog);

        return dialog;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tv_sure)
        {
            // With no listener the click does nothing and the dialog stays open.
            if (listener != null)
            {
                listener.onButtonClick(CommonDialog.BUTTON_SURE);
            }
        }
    }

    @Override
    public int getDialogWidth()
    {
        // Same width rule as CommonDialog: the screen width less 80dp.
        return displayMetrics.widthPixels - DensityUtil.dp2px(80.0f);
    }

    @Override
    public boolean isDialogShowing()
    {
        if (getDialog() == null)
        {
            return false;
        }
        return getDialog().isShowing();
    }
}
