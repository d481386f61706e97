package com.module.base.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.base.frame.mvp.presenter.ActivityPresenter;

import app.base.core.mvc.contract.view.DialogView;
import shared.basic.core.mvp.contract.model.BaseModel;

/**
 * A dialog with a data class M. M is made from getModelClass when the fragment is created and
 * reports to this dialog; the subclass builds the dialog in createDialog, usually through
 * showDialog, and applyWindowLayout sizes its window once it is shown.
 */
public abstract class DialogController<M extends BaseModel> extends DialogFragment implements DialogView {
    private M rootModel;
    protected View contentView;
    protected DisplayMetrics displayMetrics;
    // The same metrics, under the name some dialogs use.
    protected DisplayMetrics screenMetrics;

    public abstract Class<M> getModelClass();

    public abstract Dialog createDialog();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = getResources().getDisplayMetrics();
        screenMetrics = displayMetrics;
        rootModel = (M) ActivityPresenter.newInstance(getModelClass());
        rootModel.attachView(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return createDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            applyWindowLayout(getDialog());
        }
    }

    @Override
    public void onDestroy() {
        if (rootModel != null) {
            rootModel.destroy();
            rootModel = null;
        }
        super.onDestroy();
    }

    public M getRootModel() {
        return rootModel;
    }

    /**
     * A title-less dialog on a transparent window holding contentView.
     */
    public Dialog showDialog(View contentView) {
        this.contentView = contentView;
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findContentView(int id) {
        return (T) contentView.findViewById(id);
    }

    /**
     * Side margin of the window in pixels; 30dp unless overridden.
     */
    public int getDialogMargin() {
        return (int) (30 * displayMetrics.density);
    }

    /**
     * Centres the window with getDialogMargin on both sides.
     */
    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = displayMetrics.widthPixels - getDialogMargin() * 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void showTaskDialog(FragmentManager manager) {
        if (!isAdded()) {
            show(manager, getClass().getSimpleName());
        }
    }

    public void show(FragmentManager manager) {
        showTaskDialog(manager);
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public boolean isShowing() {
        return isDialogShowing();
    }

    /**
     * Does nothing when the dialog is not shown; may run after the host saved its state.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
