/*
 * Dismisses the dialog whose button was pressed; it is the OK-button handler of the audio error
 * dialog built in AudioStateCallback.
 */
package org.geometerplus.android.fbreader;

import android.content.DialogInterface;

public class AudioErrorDismissListener implements DialogInterface.OnClickListener {
	final AudioStateCallback callback;

	public AudioErrorDismissListener(AudioStateCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
