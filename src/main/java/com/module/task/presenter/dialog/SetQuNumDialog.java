/*
 * Shows a modal choice of how many questions to use: option 1 gives 10, option 2 gives 20, and
 * option 3 takes a custom count typed into the number field. setParams has to run before the
 * dialog is created, because buildDialog writes questionCount into the tips text and the OK
 * handler needs the listener and sourceId. onCreateDialog delegates to buildDialog, which wires
 * the three option rows and both buttons to onClick and routes focus changes on the number field
 * to onFocusChanged. The level field is the state both handlers update, and OK reads it to decide
 * which count to deliver.
 */
package com.module.task.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.module.task.R;

import app.data.behavior.FunctionBehavior;
import app.analytics.EventRecorder;
import app.base.core.util.ToastUtils;
import app.cache.DebugLog;

import java.util.Locale;

public class SetQuNumDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Radio-style icons for the three options; every handler that changes level sets all three, so
     * exactly one shows radio_selected_type afterwards.
     */
    private ImageView level1Icon;
    private ImageView level2Icon;
    private ImageView level3Icon;
    private EditText numEditText;
    /**
     * Receives the chosen count on OK; when null, OK does nothing and the dialog stays open.
     */
    private OnNumSelectedListener listener;
    private int questionCount;
    /**
     * Selected option, 1 to 3; it starts at 1, so pressing OK without choosing delivers 10.
     */
    private int level = 1;
    private String sourceId = "";

    /**
     * Callback for the final question count, fired just before the dialog dismisses itself.
     */
    public interface OnNumSelectedListener {
        void onNumSelected(int num);
    }

    /**
     * Focusing the number field also selects option 3. Losing focus hides the soft keyboard.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            level = 3;
            level1Icon.setImageResource(R.drawable.radio_unselected_type);
            level2Icon.setImageResource(R.drawable.radio_unselected_type);
            level3Icon.setImageResource(R.drawable.radio_selected_type);
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private Dialog buildDialog(Activity activity) {
        // A dialog that is already showing is returned as is instead of inflating a second one.
        if (dialog != null && dialog.isShowing()) return dialog;
        View v = LayoutInflater.from(activity).inflate(R.layout.view_set_qu_num_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dialog_Reply);
        builder.setView(v);
        // Back press and outside touches cannot close it, so closing goes through the cancel
        // button or a successful OK.
        builder.setCancelable(false);
        // builder.show() displays the dialog, so its window exists when the layout params below
        // are applied.
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens for the number field.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        v.findViewById(R.id.ll_question_level1).setOnClickListener(this);
        v.findViewById(R.id.ll_question_level2).setOnClickListener(this);
        v.findViewById(R.id.ll_question_level3).setOnClickListener(this);
        v.findViewById(R.id.tv_ok).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        level1Icon = (ImageView) v.findViewById(R.id.iv_question_level1);
        level2Icon = (ImageView) v.findViewById(R.id.iv_question_level2);
        level3Icon = (ImageView) v.findViewById(R.id.iv_question_level3);
        numEditText = (EditText) v.findViewById(R.id.et_question_num);
        TextView tipsTextView = (TextView) v.findViewById(R.id.tv_tips);
        tipsTextView.setText(String.format(Locale.CHINA, "本书题库量为%d道试题", questionCount));
        // Routing focus changes here makes tapping into the field select option 3 and leaving it
        // hide the keyboard.
        numEditText.setOnFocusChangeListener((view, b) -> {
            SetQuNumDialog.this.onFocusChanged(view, b);
        });
        return dialog;
    }

    /**
     * Stores what buildDialog and onClick read later and returns this so the call can be chained
     * before showing the dialog.
     */
    public SetQuNumDialog setParams(String sourceId, int totalNum, OnNumSelectedListener listener) {
        this.listener = listener;
        this.questionCount = totalNum;
        this.sourceId = sourceId;
        return this;
    }

    /**
     * Requesting focus first triggers onFocusChanged(true), which also marks option 3; the
     * keyboard is then asked for with SHOW_IMPLICIT.
     */
    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_question_level1) {
            EventRecorder.getInstance().recordEventId("3015");
            level = 1;
            level1Icon.setImageResource(R.drawable.radio_selected_type);
            level2Icon.setImageResource(R.drawable.radio_unselected_type);
            level3Icon.setImageResource(R.drawable.radio_unselected_type);
            // clearFocus fires onFocusChanged(false), which hides the keyboard.
            numEditText.clearFocus();
        } else if (id == R.id.ll_question_level2) {
            EventRecorder.getInstance().recordEventId("3016");
            level = 2;
            level1Icon.setImageResource(R.drawable.radio_unselected_type);
            level2Icon.setImageResource(R.drawable.radio_selected_type);
            level3Icon.setImageResource(R.drawable.radio_unselected_type);
            numEditText.clearFocus();
        } else if (id == R.id.ll_question_level3) {
            EventRecorder.getInstance().recordEventId("3017");
            level = 3;
            level1Icon.setImageResource(R.drawable.radio_unselected_type);
            level2Icon.setImageResource(R.drawable.radio_unselected_type);
            level3Icon.setImageResource(R.drawable.radio_selected_type);
            // Unlike options 1 and 2, option 3 moves focus into the field and opens the keyboard
            // instead of clearing focus.
            showKeyboard(numEditText);
        } else if (id == R.id.tv_ok) {
            if (listener != null) {
                final int finalNum;
                // Option 3 reads the typed text; options 1 and 2 map to fixed counts.
                if (level == 3) {
                    String numStr = numEditText.getText().toString();
                    // Empty text shows a toast and leaves the dialog open without calling the
                    // listener; finalNum becomes 10 only so the log below has a value.
                    if (TextUtils.isEmpty(numStr)) {
                        ToastUtils.getInstance().showToast("请输入题数！");
                        finalNum = 10;
                    } else {
                        // Text Integer.valueOf cannot parse, such as more than ten digits, shows a
                        // toast and keeps the dialog open.
                        int num;
                        try {
                            num = Integer.valueOf(numStr);
                        } catch (NumberFormatException e) {
                            ToastUtils.getInstance().showToast("请输入题数！");
                            return;
                        }
                        // Zero or negative input falls back to 10: "0" gives 10, "-3" gives 10,
                        // "25" gives 25.
                        finalNum = num < 1 ? 10 : num;
                        listener.onNumSelected(finalNum);
                        dismiss();
                    }
                } else {
                    // Level 2 gives 20; level 1 gives 10.
                    finalNum = level == 2 ? 20 : 10;
                    listener.onNumSelected(finalNum);
                    dismiss();
                }
                // Logged whenever the listener exists and no parse failure returned early,
                // including the empty-input case that records 10.
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1034", sourceId, finalNum + ""));
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * Last dialog built; buildDialog checks it to avoid rebuilding while one is showing.
     */
    private Dialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Called by the framework when the fragment is shown; the result is kept in the dialog
        // field for the check in buildDialog.
        dialog = buildDialog(getActivity());
        return dialog;
    }
}
