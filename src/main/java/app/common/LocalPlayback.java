/*
 * Drives one MediaPlayer at a time for the queue: playItem or playMediaId call prepare, which
 * replaces the player and prepares it asynchronously, and onPrepared starts it unless a pause came
 * first. The state field is the single record of playback state; changeState stores it and reports
 * it to the callback. onCompletion and playNext both report a finished track so the caller can
 * advance. Seeks made while the track is still preparing are held in pendingPosition and applied
 * in onPrepared.
 */
package app.common;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.IOException;

/**
 * PlaybackControl over MediaPlayer: plays a queue item from its media URI and reports state
 * changes and the end of a track to the callback.
 */
public class LocalPlayback implements PlaybackControl, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer player;
    /**
     * True only from onPrepared until the next release, so player calls guarded by it never reach
     * an unprepared or null player.
     */
    private boolean prepared;
    private Callback callback;
    private int state = PlaybackStateCompat.STATE_NONE;
    private String currentMediaId;
    /** Where to start once the track is prepared. */
    private long pendingPosition;

    /**
     * The same item resumes where it is unless resetPosition; another item starts from 0.
     */
    @Override
    public void playItem(MediaSessionCompat.QueueItem item, boolean resetPosition) {
        String mediaId = item.getDescription().getMediaId();
        // Resuming needs the same id and a live player. If that player is still preparing,
        // seekTo(0) just stores a pending position and start reports buffering.
        if (player != null && mediaId != null && mediaId.equals(currentMediaId)) {
            if (resetPosition) {
                seekTo(0);
            }
            start();
            return;
        }
        prepare(mediaId, String.valueOf(item.getDescription().getMediaUri()));
    }

    @Override
    public void playMediaId(String mediaId) {
        // The callback hears the request even when no queued chapter has the id, in which case
        // nothing is prepared.
        if (callback != null) {
            callback.onPlayRequested(mediaId);
        }
        TrackInfo track = MusicSource.findTrack(mediaId);
        if (track != null) {
            prepare(mediaId, track.audioListenUrl);
        }
    }

    private void prepare(String mediaId, String url) {
        // The old player is released and pendingPosition cleared, so only a seek made after this
        // point carries into onPrepared.
        release();
        currentMediaId = mediaId;
        pendingPosition = 0;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).setUsage(AudioAttributes.USAGE_MEDIA).build());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
            player.prepareAsync();
            changeState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            release();
            changeState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void changeState(int newState) {
        state = newState;
        if (callback != null) {
            callback.onStateChanged(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingPosition > 0) {
            mp.seekTo((int) pendingPosition);
        }
        // A pause during buffering sets PAUSED, so the prepared track waits instead of starting.
        if (state != PlaybackStateCompat.STATE_PAUSED) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onPlaybackEnded();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        changeState(PlaybackStateCompat.STATE_ERROR);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setState(int state) {
        // Stores the state without telling the callback.
        this.state = state;
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
            changeState(PlaybackStateCompat.STATE_PLAYING);
        } else if (player != null) {
            changeState(PlaybackStateCompat.STATE_BUFFERING);
        }
    }

    @Override
    public void stop(boolean notifyListeners) {
        release();
        currentMediaId = null;
        // State is set directly so the callback is told only when notifyListeners is true.
        state = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && callback != null) {
            callback.onStateChanged(state);
        }
    }

    @Override
    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        // PAUSED is reported even before preparation, which keeps onPrepared from starting
        // playback.
        changeState(PlaybackStateCompat.STATE_PAUSED);
    }

    @Override
    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
            // Re-sending the unchanged state lets the callback pick up the new position.
            changeState(state);
        } else {
            pendingPosition = position;
        }
    }

    @Override
    public boolean isReady() {
        return prepared;
    }

    @Override
    public boolean isPlaying() {
        return state == PlaybackStateCompat.STATE_PLAYING;
    }

    /**
     * Ends the current track early, so the queue moves on as at its end.
     */
    @Override
    public void playNext() {
        if (callback != null) {
            callback.onPlaybackEnded();
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getPosition() {
        // Before preparation this is the stored seek target, which is 0 right after prepare.
        return prepared ? player.getCurrentPosition() : pendingPosition;
    }

    @Override
    public String getCurrentMediaId() {
        return currentMediaId;
    }
}
