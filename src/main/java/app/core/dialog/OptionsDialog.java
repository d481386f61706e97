/*
 * Shows a menu of note, digest and mark entries plus a selection checkbox, and reports the chosen
 * entry to an OptionsListener as a TabActivity.TabType. Any entry click or checkbox change closes
 * the dialog. While the dialog is started, a receiver on the owning context closes it when the
 * screen turns off. The receiver is registered in onStart and unregistered in onStop, so those two
 * calls must stay paired.
 */
package app.core.dialog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.TabActivity;

import app.core.util.LogUtil;

public class OptionsDialog extends AlertDialog
{
    private static final String TAG = "OptionsDialog";

    private final Context context;
    private TextView noteView;
    private TextView digestView;
    private TextView markView;
    private CheckBox selectionCheckBox;
    private boolean selectionEnabled = false;
    private OptionsListener listener;

    /**
     * The filter set in onStart already limits this to screen-off, yet the action is checked again
     * before dismissing.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.debug(TAG, "[mScreenLockReceiver] action: " + action);
            if (action.equals("android.intent.action.SCREEN_OFF")) {
                dismiss();
            }
        }
    };

    /**
     * Dismisses first, then maps the view id to a tab type. With no listener set, or with an
     * unknown id, the click only closes the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (listener != null) {
                if (v.getId() == R.id.option_note) {
                    listener.onOptionSelected(TabActivity.TabType.Note);
                } else if (v.getId() == R.id.option_digest) {
                    listener.onOptionSelected(TabActivity.TabType.Digest);
                } else if (v.getId() == R.id.option_mark) {
                    listener.onOptionSelected(TabActivity.TabType.Mark);
                }
            }
        }
    };

    /**
     * The new state is only logged before the dialog closes.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.debug(TAG, "[onCheckedChanged] value: " + isChecked);
            dismiss();
        }
    };

    public OptionsDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * The listener is read when a click happens, so this can be called before or after show. A
     * null listener turns off the callbacks.
     */
    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options_dialog);
        noteView = (TextView) findViewById(R.id.option_note);
        digestView = (TextView) findViewById(R.id.option_digest);
        markView = (TextView) findViewById(R.id.option_mark);
        selectionCheckBox = (CheckBox) findViewById(R.id.option_selection_enable);
        // Applied before the listener is attached, so setting this initial state does not close
        // the dialog.
        selectionCheckBox.setChecked(selectionEnabled);
        noteView.setOnClickListener(clickListener);
        digestView.setOnClickListener(clickListener);
        markView.setOnClickListener(clickListener);
        selectionCheckBox.setOnCheckedChangeListener(checkListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        this.context.registerReceiver(screenOffReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Throws IllegalArgumentException if the receiver was not registered, so each onStop
        // depends on a matching onStart.
        context.unregisterReceiver(screenOffReceiver);
    }

    public interface OptionsListener {
        void onOptionSelected(TabActivity.TabType tabType);
    }
}
