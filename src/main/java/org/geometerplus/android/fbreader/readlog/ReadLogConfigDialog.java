/*
 * Shows a single-choice dialog where the user picks a reading-log level; picking one saves its
 * code through ReadLogManager and closes the dialog. The user id travels in the fragment
 * arguments, so setUserId must be called before the dialog is shown. The manager then fetches the
 * current level and checks the matching row when it arrives.
 */
package org.geometerplus.android.fbreader.readlog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Arrays;

import app.readlog.ReadLogManager;

import org.geometerplus.zlibrary.ui.android.R;

/** Lets the user choose how much reading log is uploaded: low, medium or high. */
public class ReadLogConfigDialog extends DialogFragment {
    /**
     * Order must match the names array in onCreateDialog, because the clicked position picks the
     * code by index.
     */
    private static final String[] CODES = {ReadLogManager.LEVEL_LOW, ReadLogManager.LEVEL_MEDIUM, ReadLogManager.LEVEL_HIGH};

    public void setUserId(String userId) {
        // Arguments survive the fragment being recreated by the system, unlike a plain field.
        Bundle arguments = new Bundle();
        arguments.putString("userId", userId);
        setArguments(arguments);
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "ReadLogConfigDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = {getString(R.string.read_log_level_low), getString(R.string.read_log_level_medium),
                getString(R.string.read_log_level_high)};
        final ReadLogManager manager = new ReadLogManager();
        manager.setUserId(getArguments().getString("userId"));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.read_log_config_title)
                .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        manager.saveCode(CODES[which]);
                        dialog.dismiss();
                    }
                })
                .create();
        // The levels and the user's current level come from the server; the current one is checked.
        manager.setCallback(new ReadLogManager.Callback() {
            @Override
            public <T> void onLevelChanged(final T level) {
                // Posting to the list view runs the check on its UI thread.
                dialog.getListView().post(new Runnable() {
                    @Override
                    public void run() {
                        // The level is matched against CODES by equality, so the checked row is
                        // the one whose code equals it.
                        dialog.getListView().setItemChecked(Arrays.asList(CODES).indexOf(level), true);
                    }
                });
            }
        });
        // The callback is set first so the reply to this fetch is not missed.
        manager.fetchConfig();
        return dialog;
    }
}
