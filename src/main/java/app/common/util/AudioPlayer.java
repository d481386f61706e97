/*
 * Holds at most one MediaRecorder or one MediaPlayer; startRecording and play each begin with
 * stop, so starting one ends the other. Position is measured from startedAt on the elapsed-time
 * clock rather than asked of the player. setState notifies the listener only on a real change.
 */
package app.common.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

/**
 * Records a voice note and plays it back. States: 0 idle, 1 recording, 2 playing. Errors: 1 the
 * clip can't be played, 2 no storage to record into, 4 the recorder failed.
 */
public class AudioPlayer {
    public interface AudioPlayerListener {
        void onStateChanged(int state);

        void onError(int error);
    }

    private final Context context;
    private AudioPlayerListener listener;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private int state;
    /**
     * Set only once recording or playback has actually started; the elapsed-time clock keeps
     * wall-clock changes out of positions.
     */
    private long startedAt;
    private int duration;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /** Seconds of the last recording or of the clip played last. */
    public int getDuration() {
        return duration;
    }

    /** Seconds since the recording or playback started; 0 when idle. */
    public int getCurrentPosition() {
        // E.g. 7800 ms after start gives 7, as integer division truncates.
        return state == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
    }

    public void startRecording(String path) {
        stop();
        File dir = new File(path).getParentFile();
        // A missing parent folder that can't be created is error 2; a path with no parent goes
        // straight to the recorder.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            error(2);
            return;
        }
        recorder = new MediaRecorder(context);
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            // Any failure while setting up or starting releases the recorder and reports error 4,
            // and state stays 0 from the earlier stop.
            error(4);
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        setState(1);
    }

    public void play(String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // Prepared synchronously, so this call blocks until the source is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            player = null;
            error(1);
            return;
        }
        // Milliseconds are truncated to seconds, e.g. 2999 gives 2.
        duration = player.getDuration() / 1000;
        startedAt = SystemClock.elapsedRealtime();
        setState(2);
    }

    /** Ends the recording or playback; a recording's length becomes the duration. */
    public void stop() {
        if (recorder != null) {
            try {
                // stop throws when nothing usable was recorded; the recorder is released either
                // way.
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
            // Read before setState(0), since getCurrentPosition returns 0 once idle.
            duration = getCurrentPosition();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // Calling stop while idle leaves state 0 and notifies nobody.
        setState(0);
    }

    /** Forgets the last clip's length. */
    public void reset() {
        stop();
        duration = 0;
    }

    public boolean deleteRecording(String path) {
        // False for a null path or when the file isn't deleted.
        return path != null && new File(path).delete();
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
    }

    private void error(int code) {
        if (listener != null) {
            listener.onError(code);
        }
    }
}
