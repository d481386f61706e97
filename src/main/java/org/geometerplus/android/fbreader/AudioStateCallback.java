/*
 * Reacts to AudioPlayer events for one audio note row. It writes each reported state into the
 * NoteItemClickListener it was built with and swaps that row's button icon. It keeps the adapter's
 * currentPlayView pointing at the row whose button shows the suspend icon. Errors reset the row
 * and may show a dialog.
 */
package org.geometerplus.android.fbreader;

import app.common.util.AudioPlayer;
import common.log.Logger;
import app.action.AlertDialog2;

import org.geometerplus.zlibrary.ui.android.R;

public class AudioStateCallback implements AudioPlayer.AudioPlayerListener {
	final NoteItemClickListener listener;

	public AudioStateCallback(NoteItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onStateChanged(int state) {
		Logger.log("BookTocMarkNoteDigestActivity", "mState: "+ listener.playState + ", state: "+ state);
		listener.playState = state;
		// State 2 moves the suspend icon to this row. A different previously current button goes
		// back to the player icon first, so two rows do not both show suspend.
		if (listener.playState == 2) {
			if (listener.adapter.currentPlayView != null && !listener.adapter.currentPlayView.equals(listener.holder.editButton)) {
				listener.adapter.currentPlayView.setImageResource(R.drawable.ic_player);
			}
			listener.adapter.currentPlayView = listener.holder.editButton;
			listener.holder.editButton.setImageResource(R.drawable.ic_suspend);
		} else {
			listener.holder.editButton.setImageResource(R.drawable.ic_player);
		}
	}

	@Override
	public void onError(int error) {
		listener.playState = 0;
		listener.holder.editButton.setImageResource(R.drawable.ic_player);
		String msg = null;
		// Codes 1 and 7 each pick a message string. Any other code leaves msg null, so the row is
		// only reset and no dialog appears.
		if (error == 1) {
			msg = listener.adapter.context.getResources().getString(R.string.booknote_audio_play_error);
		} else if (error == 7) {
			msg = listener.adapter.context.getResources().getString(R.string.tts_no_headset_alert_message);
		}
		if (msg != null) {
			AlertDialog2.Builder builder = new AlertDialog2.Builder(listener.adapter.context);
			builder.setTitle(R.string.booknote_audio_error_title);
			builder.setMessage(msg);
			builder.setPositiveButton(R.string.button_ok, new AudioErrorDismissListener(this));
			builder.create().show();
		}
	}
}
