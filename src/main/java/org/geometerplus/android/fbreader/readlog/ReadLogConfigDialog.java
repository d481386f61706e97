package org.geometerplus.android.fbreader.readlog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import app.readlog.ReadLogManager;

import org.geometerplus.zlibrary.ui.android.R;

/** Lets the user choose how much reading log is uploaded: low, medium or high. */
public class ReadLogConfigDialog extends DialogFragment {
    private static final String[] CODES = {ReadLogManager.LEVEL_LOW, ReadLogManager.LEVEL_MEDIUM, ReadLogManager.LEVEL_HIGH};
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "ReadLogConfigDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = {getString(R.string.read_log_level_low), getString(R.string.read_log_level_medium),
                getString(R.string.read_log_level_high)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.read_log_config_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReadLogManager manager = new ReadLogManager();
                        manager.setUserId(userId);
                        manager.saveCode(CODES[which]);
                    }
                })
                .create();
    }
}
