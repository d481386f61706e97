/*
 * Handles taps on a note row's edit button. Text notes go to the app's selectionBooknote action.
 * Audio notes start, stop or download their recording through the activity's shared AudioPlayer.
 * Each getView call creates a new instance, which keeps that row's playState for
 * AudioStateCallback to write.
 */
package org.geometerplus.android.fbreader;

import android.text.TextUtils;
import android.view.View;

import java.io.File;

import common.log.Logger;

import org.geometerplus.fbreader.book.Booknote;

public class NoteItemClickListener implements View.OnClickListener {
	final BookTocMarkNoteDigestActivity.NoteAdapter adapter;
	final Booknote note;
	final BookTocMarkNoteDigestActivity.NoteAdapter.NoteViewHolder holder;
	int playState;

	public NoteItemClickListener(BookTocMarkNoteDigestActivity.NoteAdapter adapter, Booknote note,
			BookTocMarkNoteDigestActivity.NoteAdapter.NoteViewHolder holder) {
		this.adapter = adapter;
		this.note = note;
		this.holder = holder;
		playState = 0;
	}

	@Override
	public void onClick(View v) {
		BookTocMarkNoteDigestActivity activity = adapter.getActivity();
		if (note.getType() == Booknote.Type.Text) {
			activity.app.runAction("selectionBooknote", note);
		} else {
			activity.audioPlayer.setListener(new AudioStateCallback(this));
			// Plays when this row is idle or another row owns currentPlayView, and otherwise stops
			// playback. A missing local file is downloaded instead, and playing it waits for a
			// later tap.
			if (playState == 0 || (adapter.currentPlayView != null && !adapter.currentPlayView.equals(holder.editButton))) {
				if(new File(note.getVoiceLocalPath()).exists()){
					activity.audioPlayer.play(note.getVoiceLocalPath());
				} else {
					Logger.log("BookTocMarkNoteDigestActivity", "file: "+ note.getVoiceLocalPath() +" not exist, now download: "+ note.getVoiceEinkUrl());
					if (!TextUtils.isEmpty(note.getVoiceEinkUrl())) {
						activity.new DownloadAudioTask(holder.editButton, holder.downloadText, note.getVoiceLocalPath(), note.getVoiceEinkUrl()).execute();
					}
				}
			} else {
				activity.audioPlayer.stop();
			}
		}
	}
}
