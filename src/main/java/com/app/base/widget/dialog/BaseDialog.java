/*
 * Base for dialog fragments whose subclasses supply the Dialog and may reshape its window.
 * onCreateDialog reads display metrics from the host activity, calls the subclass's createDialog,
 * then applies the width, height and gravity from the overridable getters. displayMetrics is only
 * set in onCreateDialog, so the screen-size and dp helpers need that call to have run first. show
 * and dismiss are overridden to skip a second show while visible and to notify an optional
 * listener before the dialog closes.
 */
package com.app.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.base.R;

import java.util.Objects;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Called from dismiss just before the dialog closes, and only when it is showing.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Defaults to false, so dialogs built by showCustomView are neither cancelable nor closed by
     * outside taps unless setCancelableFlag(true) runs before onCreateDialog.
     */
    private boolean cancelable;
    public DisplayMetrics displayMetrics;

    /**
     * 显示window
     */
    public void showDialog(FragmentManager fragmentManager) {
        // Uses the same tag on every call, so all subclasses share one fragment tag.
        show(fragmentManager, "BaseDialog");
    }


    @Override
    public void dismiss() {
        Dialog dialog = getDialog();
        // When the dialog is absent or already hidden, neither the listener nor the dismiss runs.
        if (dialog != null && dialog.isShowing()) {
            if (this.dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            dialog.dismiss();
        }
    }

    @Px
    public final int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    @Px
    public final int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();  // getActivity() is @Nullable, fail fast with an NPE if it is missing
        displayMetrics = Objects.requireNonNull(context, "Context is Null").getResources().getDisplayMetrics();
        Dialog dialog = createDialog();
        // Window params are applied after createDialog, so the subclass's dialog already has a
        // window to size.
        applyWindowLayout(dialog);
        return dialog;
    }

    public abstract Dialog createDialog();

    /**
     * 自定义Dialog布局
     */
    public Dialog showCustomView(View view) {
        if (getActivity() == null) {
            // With no host activity no dialog is made, and subclass createDialog methods that
            // return this value pass the null on.
            return null;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Base);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The dialog is shown here, inside createDialog, before applyWindowLayout sets its size.
        dialog.show();
        return dialog;
    }



    @Px
    public final int dpToPx(int dp) {
        // The product is truncated toward zero. 80 dp at density 2.75 gives 220 px, and 3 dp at
        // density 1.5 gives 4.5, stored as 4.
        return (int) (dp * displayMetrics.density);
    }

    /**
     * 设置窗口布局，以下布局是默认值，可按需复写
     */
    public void applyWindowLayout(Dialog dialog){
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = getDialogWidth();
        // Subclasses override getDialogWidth, getDialogHeight or getGravity to change a single
        // value without replacing this method.
        params.height = getDialogHeight();
        params.gravity = getGravity();
        dialogWindow.setAttributes(params);
    }

    /**
     * 获取dialog宽度, 默认WRAP_CONTENT
     */
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取dialog高度, 默认WRAP_CONTENT
     */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取位置
     */
    public int getGravity() {
        return Gravity.CENTER;
    }


    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second call while the dialog is visible does nothing, so repeated taps do not add the
        // fragment twice.
        if (getDialog()!=null && getDialog().isShowing()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets the add go through even after the host has saved its state, but
        // the transaction is then not kept if that state is restored.
        ft.commitAllowingStateLoss();
    }

    public boolean isDialogShowing(){
        return getDialog() != null && getDialog().isShowing();
    }
}
