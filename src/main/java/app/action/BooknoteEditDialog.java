/*
 * Edits a booknote in a dialog either as typed text or as a short voice recording, then saves it
 * through the given BooknoteStore. Button clicks go to onClick, which drives the AudioPlayer
 * (record, stop, play, delete), and the player reports back through onStateChanged, which holds or
 * releases a screen wake lock and calls updateUi. updateUi rebuilds button visibility and the
 * round progress bar for the player state, then calls updateProgress, which reposts itself every
 * second while recording or playback runs. The text mode flag, the current record path and
 * isRecording are shared across these callbacks. Cancel, switching to text mode and stopping the
 * dialog mid-recording or mid-playback all delete the recorded file.
 */
package app.action;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import app.common.util.AudioPlayer;
import common.log.Logger;
import app.common.util.VoiceRecorder;
import reader.core.data.booknote.BooknoteStore;
import org.geometerplus.android.fbreader.RoundProgressBar;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.zlibrary.ui.android.R;

public class BooknoteEditDialog extends Dialog implements View.OnClickListener, AudioPlayer.AudioPlayerListener {

    private static final String TAG = "SelectionBooknoteEditDialog";

    /**
     * Handed to VoiceRecorder.setRecordLimit before each recording starts.
     */
    private static final int MAX_RECORD_MS = 5900;
    /**
     * updateProgress stops the player once the recording position reaches this value.
     */
    private static final int MAX_RECORD_SECONDS = 60;

    private Context context;
    private final BooknoteStore store;
    private final Booknote booknote;
    private final InputMethodManager inputMethodManager;

    /**
     * Selects which input is shown and decides on save whether the note becomes a Text or an Audio
     * booknote.
     */
    private boolean isTextMode;
    private String recordDir;
    /**
     * Points at a temp file under recordDir until a recording starts, then at that recording's
     * file; cancel, save and mode switches all use whatever it holds.
     */
    private String recordPath;
    private PowerManager.WakeLock wakeLock;

    private AudioPlayer recorder;
    private VoiceRecorder voiceRecorder;

    private TextView title;
    private LinearLayout switchLayout;
    private ImageButton switchButton;
    private TextView switchText;
    private EditText textInput;
    private RoundProgressBar progressBar;
    private Button cancelButton;
    private Button saveButton;
    private Button recordStartButton;
    private Button recordEndButton;
    private Button auditionStartButton;
    private Button auditionEndButton;

    /**
     * Lets updateUi tell, once the player is idle, whether the last activity was recording (offer
     * save or cancel) or playback (re-enable the buttons that playback disabled).
     */
    private boolean isRecording = true;
    private final Handler handler = new Handler();
    /**
     * Rescheduled by updateProgress every 1000 ms while the player is busy, so the bar keeps
     * moving until the state leaves 1 or 2.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    // Recorder states: 0 = idle, 1 = recording, 2 = playing
    private void updateProgress() {
        boolean isDoing = false;
        int state = recorder.getState();
        if (state == 2
                || state == 1) {
            isDoing = true;
        }
        // While busy the bar shows the live position; when idle it shows the whole clip length,
        // e.g. a finished 12-unit clip sets progress 12.
        long curTime = isDoing ? recorder.getCurrentPosition() : recorder.getDuration();

        progressBar.setProgress((int) curTime);

        // Ends a recording that has run to the limit; stop leads to a state change, which
        // refreshes the UI.
        if (state == 1) {
            if (curTime >= MAX_RECORD_SECONDS) {
                recorder.stop();
            }
        }
        // Keeps the tick loop going only while busy, so an idle player ends the loop.
        if (isDoing) {
            handler.postDelayed(progressTicker, 1000);
        }
    }

    /**
     * Sets the buttons and progress bar to match the player state; it runs on every state change
     * reported to onStateChanged.
     */
    private void updateUi() {
        int state = recorder.getState();
        Logger.debug(TAG, "[updateUi] state: " + state);
        // An idle player with a zero-length sample goes back to the start button in voice mode.
        if (state == 0) {
            long secs = recorder.getDuration();
            if (secs != 0) {
                // After a recording: hide the record buttons, show cancel, save and the audition
                // button, and label the bar with the clip length in seconds, e.g. "8S".
                if (isRecording) {
                    switchButton.setEnabled(true);
                    cancelButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                    recordStartButton.setVisibility(View.GONE);
                    recordEndButton.setVisibility(View.GONE);
                    auditionStartButton.setVisibility(View.VISIBLE);
                    auditionEndButton.setVisibility(View.GONE);

                    progressBar.setRoundTitle(secs + "S");
                    progressBar.setRoundTitleId(-1);
                    progressBar.setImageIsDisplayable(false);
                    progressBar.setTextSize(20);
                    progressBar.postInvalidate();
                } else {
                    switchButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                    saveButton.setEnabled(true);
                    auditionStartButton.setVisibility(View.VISIBLE);
                    auditionEndButton.setVisibility(View.GONE);

                    progressBar.setProgress((int) secs);
                    progressBar.setRoundTitle(secs + "S");
                    progressBar.setRoundTitleId(-1);
                    progressBar.setImageIsDisplayable(false);
                    progressBar.setTitleDisplayable(true);
                    progressBar.setTextSize(20);
                    progressBar.postInvalidate();
                }
            } else if (!isTextMode) {
                // A recording shorter than a second leaves no clip, so the start button returns.
                switchButton.setEnabled(true);
                recordStartButton.setVisibility(View.VISIBLE);
                recordEndButton.setVisibility(View.GONE);
            }
        } else if (state == 1) {
            isRecording = true;
            switchButton.setEnabled(false);
            cancelButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            recordStartButton.setVisibility(View.GONE);
            recordEndButton.setVisibility(View.VISIBLE);
            auditionStartButton.setVisibility(View.GONE);
            auditionEndButton.setVisibility(View.GONE);

            progressBar.setRoundImageId(R.drawable.ic_mic_on);
            progressBar.setRoundTitleId(R.string.booknote_recording);
            progressBar.setTitleDisplayable(true);
            progressBar.setTextSize(16);
            progressBar.postInvalidate();
        } else if (state == 2) {
            isRecording = false;
            switchButton.setEnabled(false);
            cancelButton.setEnabled(false);
            saveButton.setEnabled(false);
            auditionStartButton.setVisibility(View.GONE);
            auditionEndButton.setVisibility(View.VISIBLE);

            progressBar.setRoundImageId(R.drawable.ic_play);
            progressBar.setImageIsDisplayable(true);
            progressBar.setTitleDisplayable(false);
            progressBar.postInvalidate();
        }
        // Also starts the one-second tick loop when the new state is recording or playing.
        updateProgress();
    }

    @Override
    public void onStateChanged(int state) {
        Logger.debug(TAG, "[onStateChanged] state: " + state);
        // Holds the screen wake lock while recording or playing and releases it in every other
        // state, checking isHeld so an unheld lock is never released.
        if (state == 2 || state == 1) {
            wakeLock.acquire();
        } else {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        updateUi();
    }

    @Override
    public void onError(int code) {
        Logger.debug(TAG, "[onError] error: " + code);
        recorder.stop();
        Resources res = context.getResources();
        String message = null;
        // Each known error code maps to one message string; any other code only stops the player
        // and shows no dialog.
        if (code == 1) {
            message = res.getString(R.string.booknote_audio_play_error);
        } else if (code == 2) {
            message = res.getString(R.string.booknote_audio_sdcard_no_find_error);
        } else if (code == 3) {
            message = res.getString(R.string.booknote_audio_sdcard_fill_error);
        } else if (code == 4 || code == 5) {
            message = res.getString(R.string.booknote_audio_internal_app_error);
        } else if (code == 6) {
            message = res.getString(R.string.booknote_audio_bt_sco_error);
        } else if (code == 7) {
            message = res.getString(R.string.tts_no_headset_alert_message);
        } else if (code == 8) {
            message = res.getString(R.string.tts_no_bt_headset_alert_message);
        }

        // Shows the error in an AlertDialog2 whose single OK button just dismisses it.
        if(message != null){
            AlertDialog2.Builder mBuilder = new AlertDialog2.Builder(context);
            mBuilder.setTitle(R.string.booknote_audio_error_title);
            mBuilder.setMessage(message);
            mBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog2 okAlert = mBuilder.create();
            okAlert.show();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.booknote_cancel_btn) {
            inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

            // Discards any recording so a cancelled note leaves no audio file behind.
            recorder.deleteRecording(recordPath);

            dismiss();

        } else if (v.getId() == R.id.booknote_save_btn) {
            if (isTextMode) {
                booknote.setType(Booknote.Type.Text);
                booknote.setText(textInput.getText().toString());
            } else {
                booknote.setType(Booknote.Type.Audio);
                // For an audio note, copies the note's current text into the original text before
                // the voice file path is attached.
                booknote.setOriginalText(booknote.getText());
                booknote.setVoiceLocalPath(recordPath);

                // Resets the player after the path is stored, so the saved file is kept and not
                // deleted.
                recorder.reset();
            }
            store.saveBooknote(booknote);
            dismiss();

        } else if (v.getId() == R.id.booknote_switch_btn) {
            // Each press flips between text and voice mode and rebuilds the visible controls for
            // the new mode.
            isTextMode = !isTextMode;
            if (isTextMode) {
                switchButton.setImageResource(R.drawable.ic_mic);
                switchText.setText(R.string.booknote_switch_audio);
                textInput.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                auditionStartButton.setVisibility(View.GONE);
                auditionEndButton.setVisibility(View.GONE);
                recordStartButton.setVisibility(View.GONE);
                recordEndButton.setVisibility(View.GONE);
                // Save starts disabled in text mode; the text watcher enables it once the text
                // differs from the note.
                saveButton.setEnabled(false);

                inputMethodManager.showSoftInput(textInput,
                        InputMethodManager.SHOW_FORCED);

                // Leaving voice mode throws away any recording made so far.
                recorder.deleteRecording(recordPath);
            } else {
                switchButton.setImageResource(R.drawable.ic_pen);
                switchText.setText(R.string.booknote_switch_text);
                textInput.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                auditionStartButton.setVisibility(View.GONE);
                auditionEndButton.setVisibility(View.GONE);
                recordStartButton.setVisibility(View.VISIBLE);
                recordEndButton.setVisibility(View.GONE);
                // Save is enabled but still hidden; updateUi shows it once a recording has
                // finished.
                saveButton.setEnabled(true);

                inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

                progressBar.setProgress(0);
                progressBar.setRoundImageId(R.drawable.ic_mic_off);
                progressBar.setImageIsDisplayable(true);
                progressBar.setTitleDisplayable(false);
                progressBar.postInvalidate();
            }

        } else if (v.getId() == R.id.booknote_record_start_btn) {
            // External storage must be mounted and have free space before recording; otherwise
            // onError shows the matching message (codes 2 and 3) and nothing is recorded.
            voiceRecorder.reset();
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                onError(2);
                return;
            }
            if (!voiceRecorder.hasFreeSpace()) {
                onError(3);
                return;
            }

            voiceRecorder.setRecordLimit(MAX_RECORD_MS);

            // The file name joins the user id, the user book id and the current time, so each
            // start press writes to a new file.
            recordPath = recordDir + "/" + booknote.getUserId() + "_" + booknote.getUserBookId() + "_" + System.currentTimeMillis() + ".mp3";
            Logger.debug(TAG, "[onClick] mRecordPathName: " + recordPath);

            recorder.startRecording(recordPath);

        } else if (v.getId() == R.id.booknote_record_end_btn) {
            // Stopping the player ends the recording; the resulting idle state lets updateUi offer
            // audition and save.
            recorder.stop();

        } else if (v.getId() == R.id.booknote_audition_start_btn) {
            recorder.play(recordPath);

        } else if (v.getId() == R.id.booknote_audition_end_btn) {
            recorder.stop();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_booknote_dialog);

        title = (TextView) findViewById(R.id.edit_booknote_title);
        switchLayout = (LinearLayout) findViewById(R.id.booknote_switch_layout);
        switchButton = (ImageButton) findViewById(R.id.booknote_switch_btn);
        switchText = (TextView) findViewById(R.id.booknote_switch_txt);
        textInput = (EditText) findViewById(R.id.booknote_text);
        progressBar = (RoundProgressBar) findViewById(R.id.round_progress_bar);
        cancelButton = (Button) findViewById(R.id.booknote_cancel_btn);
        saveButton = (Button) findViewById(R.id.booknote_save_btn);
        recordStartButton = (Button) findViewById(R.id.booknote_record_start_btn);
        recordEndButton = (Button) findViewById(R.id.booknote_record_end_btn);
        auditionStartButton = (Button) findViewById(R.id.booknote_audition_start_btn);
        auditionEndButton = (Button) findViewById(R.id.booknote_audition_end_btn);

        // A note with non-empty original text is being edited, so the mode switch is hidden, the
        // edit title shown and the text filled in.
        if (booknote.getOriginalText() != null && !booknote.getOriginalText().isEmpty()) {
            switchLayout.setVisibility(View.GONE);
            title.setText(R.string.booknote_edit_title);
            textInput.setText(booknote.getText());
        }

        textInput.addTextChangedListener(textWatcher);

        switchButton.setOnClickListener(this);
        // Save stays disabled until the text watcher sees a change.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        recordStartButton.setOnClickListener(this);
        recordEndButton.setOnClickListener(this);
        auditionStartButton.setOnClickListener(this);
        auditionEndButton.setOnClickListener(this);

        // Back and outside touches cannot close the dialog, so it only closes through cancel or
        // save, which both clean up.
        setCancelable(false);
    }

    /**
     * Enables save only for trimmed text that is non-empty and differs from the note's text, e.g.
     * "  " or the unchanged text keeps it disabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String newText = textInput.getText().toString().trim();
            String rawText = booknote.getText();
            boolean isEnabled = !newText.isEmpty() && !rawText.equals(newText);
            Logger.debug(TAG, "[TextWatcher] enabled: " + isEnabled);
            saveButton.setEnabled(isEnabled);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * Sets up state for text mode, makes sure the recording directory exists, creates the player
     * with this dialog as its listener, and prepares a dim-screen wake lock for recording and
     * playback.
     */
    public BooknoteEditDialog(Context context, BooknoteStore store, Booknote booknote) {
        super(context, R.style.dialog);
        this.context = context;
        this.store = store;
        this.booknote = booknote;

        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        isTextMode = true;

        recordDir = Environment.getExternalStorageDirectory().getPath() + "/fbreader/booknotes";
        // Gives recordPath a value before any recording, so cancel or a mode switch can delete it
        // safely.
        recordPath = recordDir + "/temp.mp3";

        File dir = new File(recordDir);
        if (!dir.exists()) {
            boolean isCreated = dir.mkdirs();
            Logger.debug(TAG, "Record path dir create: " + isCreated);
        }

        recorder = new AudioPlayer(context);
        recorder.setListener(this);

        voiceRecorder = new VoiceRecorder();

        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SoundRecorder");
    }

    @Override
    public void onStop() {
        // The state is read before stop, because stop changes it; if the dialog stops while
        // recording or playing, the recording file is deleted.
        int state = recorder.getState();
        recorder.stop();
        if (state == 1
                || state == 2) {
            recorder.deleteRecording(recordPath);
        }
        super.onStop();
    }
}
