/*
 * Bottom-anchored, full-width dialog for picking an hour. createDialog calls initPickers, which
 * reads the values given to setMode and setTime, so both must be set before the dialog is shown.
 * The hour picker keeps selectedHour up to date, and the confirm button passes it to the listener
 * as "HH:00" before dismissing, so the reported minutes are always 00. dismiss also calls the
 * listener given to setDismissListener.
 */
package com.module.withread.presenter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import java.util.Arrays;

import com.app.base.widget.dialog.BaseDialog;
import com.module.withread.R;

public class TimePickerDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Two-digit labels indexed by value, so HOURS[7] is "07"; there are 25 entries, "00" through
     * "24".
     */
    private static final String[] HOURS = new String[]{
            "00", "01", "02", "03", "04", "05", "06", "07", "08", "09",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23", "24"};
    /**
     * MODE_START_AT_ONE limits hours to 1–23; initPickers does not check for MODE_THIRD, so it
     * behaves like MODE_FULL.
     */
    public static final int MODE_FULL = 0, MODE_START_AT_ONE = 1, MODE_THIRD = 2;//模式,0：正常（0-23），1：从1点开始（1-23）
    private OnTimeSelectedListener listener;
    private int selectedHour;
    private int selectedMinute;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private int mode = 0;
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void dismiss() {
        super.dismiss();
        // Calls the stored dismiss listener directly after super.dismiss(), passing the current
        // dialog.
        if (dismissListener != null)
            dismissListener.onDismiss(getDialog());
    }

    @Override
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = getDialogWidth();
        attributes.height = getDialogHeight();
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }


    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public int getLayoutId() {
        return R.layout.dialog_time_picker;
    }

    public void initPickers(View view) {
        hourPicker = view.findViewById(R.id.hour_picker);
        minutePicker = view.findViewById(R.id.minute_picker);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        // FOCUS_BLOCK_DESCENDANTS stops the picker's inner text field from taking focus, so values
        // are picked by scrolling and no keyboard opens.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setDisplayedValues(HOURS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDisplayedValues(HOURS);
        // In MODE_START_AT_ONE the labels are replaced by a copy starting at index 1, and labels
        // map as value minus min, so value 1 shows "01" and 23 shows "23".
        if (mode == MODE_START_AT_ONE) {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(23);
            hourPicker.setDisplayedValues(Arrays.copyOfRange(HOURS, 1, HOURS.length));
        } else {
            // Full mode uses values 0–23 with the HOURS labels, so value 5 shows "05".
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
        }
        // An hour of -1 starts at 0. Reading getValue back stores the value the picker actually
        // holds within its range, which may differ from what was passed to setValue.
        if (selectedHour == -1) selectedHour = 0;
        hourPicker.setValue(selectedHour);
        selectedHour = hourPicker.getValue();
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedHour = newVal;
            }
        });
        // The minute picker's maximum is set to 0, and no minute is ever read from it.
        minutePicker.setMaxValue(0);
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void setTime(int hourOfDay, int minute) {
        this.selectedHour = hourOfDay;
        this.selectedMinute = minute;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public Dialog createDialog() {
        View inflate = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        Dialog dialog = showCustomView(inflate);
        initPickers(inflate);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_sure) {
            // Only the hour goes into the result, so hour 7 gives "07:00".
            if (listener != null)
                listener.onTimeSelected(formatTwoDigits(selectedHour) + ":00");
            dismiss();
        }
    }

    private String formatTwoDigits(int value) {
        // Adds a leading zero to single digits: 9 becomes "09" and 13 stays "13".
        return (value < 10 ? "0" : "") + value;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }
}
