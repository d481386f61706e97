/*
 * Confirm-style dialog built from a DialogConfig. createDialog inflates a layout with a title, a
 * message and sure and cancel buttons, fills them from the config, lets an optional view callback
 * adjust the views, and hands the root to showCustomView. Both buttons route through onClick,
 * which reports index 0 for sure and 1 for cancel to the click listener. The config and view
 * callback are read only when the dialog is created, so they must be set before showDialog.
 */
package com.app.base.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.R;

import lib.base.core.view.click.listener.ClickListenerWrapper;
import com.basic.core.widget.dialog.DialogClickListener;
import com.basic.core.widget.dialog.DialogConfig;
import com.basic.core.widget.dialog.DialogViewListener;

public class CommonDialog extends BaseDialog implements View.OnClickListener {

    private DialogConfig dialogParams;
    private DialogClickListener clickListener;
    private DialogViewListener viewCallback;

    public void setDialogParams(DialogConfig mParams){
        dialogParams = mParams;
    }

    public void setClickListener(DialogClickListener listener){
        clickListener = listener;
    }

    public void setViewCallback(DialogViewListener viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public Dialog createDialog() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common, null);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        TextView tvMessage = root.findViewById(R.id.tv_message);
        TextView tvSure = root.findViewById(R.id.tv_sure);
        TextView tvCancel = root.findViewById(R.id.tv_cancel);
        // Each button gets the same wrapped listener, so both clicks land in onClick.
        tvCancel.setOnClickListener(new ClickListenerWrapper(this));
        tvSure.setOnClickListener(new ClickListenerWrapper(this));

        // Without a config, the texts and visibility stay as the layout defines them.
        if(dialogParams != null){
            // An empty or null title hides the title view entirely instead of leaving a blank
            // line.
            if(TextUtils.isEmpty(dialogParams.title)){
                tvTitle.setVisibility(View.GONE);
            }else{
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(dialogParams.title);
            }
            if(TextUtils.isEmpty(dialogParams.message)) {
                tvMessage.setVisibility(View.GONE);
            }else{
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(dialogParams.message);

            }
            int tagTags = dialogParams.buttonType;
            // buttonType 1 shows cancel only, 0 shows sure only, and any other value shows both.
            if(tagTags == 1){
                tvCancel.setVisibility(View.VISIBLE);
                tvSure.setVisibility(View.GONE);
                tvCancel.setText(dialogParams.cancelText);
            }else if(tagTags == 0){
                tvSure.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvSure.setText(dialogParams.sureText);
            }else{
                //默认双按钮
                tvCancel.setVisibility(View.VISIBLE);
                tvSure.setVisibility(View.VISIBLE);
                tvSure.setText(dialogParams.sureText);
                tvCancel.setText(dialogParams.cancelText);
            }
        }
        if (viewCallback != null) {
            // Runs after the config defaults are applied, so changes made here override them.
            viewCallback.onBindViews(tvTitle, tvMessage, tvSure, tvCancel);
        }
        // Returns null when there is no host activity.
        return showCustomView(root);
    }

    @Override
    public int getDialogWidth() {
        // Leaves 40 dp on each side. On a 1080 px wide screen at density 3, the width is 1080 -
        // 240 = 840 px.
        return getScreenWidth() -dpToPx(80);
    }

    @Override
    public void onClick(View v) {
        int id =v.getId();
        // Neither button closes the dialog here, so the listener must call dismiss if the dialog
        // should go away.
        if (id== R.id.tv_sure){
            if (clickListener!=null){
                /**
                 * 传递点击的按钮序号 作为接口监听的传递
                 */
                clickListener.onButtonClick(0);
            }
        }else if (id == R.id.tv_cancel){
            if (clickListener != null) {
                clickListener.onButtonClick(1);
            }
        }
    }
}
