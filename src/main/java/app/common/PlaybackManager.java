/*
 * Connects a media session to a PlaybackControl and a PlaybackQueue. Transport commands arrive
 * through the inner SessionCallback, move the queue, and start, pause or stop the player. Player
 * events come back through the PlaybackControl.Callback methods. Each state change ends in
 * updatePlaybackState, which builds a PlaybackStateCompat and hands it to the PlaybackCallback
 * owner, along with start, stop and notification signals.
 */
package app.common;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;

public class PlaybackManager implements PlaybackControl.Callback {

    public interface PlaybackCallback {
        void onPlaybackStateUpdated(PlaybackStateCompat state);
        void onPlaybackStop();
        void onPlaybackStart();
        void onNotificationRequired();
    }

    private PlaybackControl playback;
    private SessionCallback sessionCallback;
    private PlaybackQueue queue;
    private PlaybackCallback playbackCallback;

    public PlaybackManager(PlaybackControl playback, PlaybackCallback playbackCallback, PlaybackQueue queue) {
        this.playback = playback;
        this.playbackCallback = playbackCallback;
        this.sessionCallback = new SessionCallback();
        this.queue = queue;
        // Registers itself as the player's callback last, after queue and playbackCallback are
        // set, because player events use both.
        playback.setCallback(this);
    }

    public MediaSessionCompat.Callback getSessionCallback() {
        return sessionCallback;
    }

    public PlaybackControl getPlaybackControl() {
        return playback;
    }

    /**
     * ACTION_PAUSE is offered only while playing and ACTION_PLAY otherwise, on top of the actions
     * that are always advertised.
     */
    private long getAvailableActions(){
        long actions= PlaybackStateCompat.ACTION_PLAY_PAUSE|
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID|
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH|
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS|
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        if (playback.isPlaying()) {
            actions|= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions|= PlaybackStateCompat.ACTION_PLAY;
        }

        return actions;
    }
    public void pauseIfPlaying() {
        // Buffering counts as playing here, so a pause requested during loading is not lost.
        if (playback.isPlaying() || playback.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            playback.pause();
            playbackCallback.onPlaybackStop();
        }
    }
    public void playCurrentItem(boolean resetBook) {
        MediaSessionCompat.QueueItem currentItem = queue.getCurrentItem();
        // With no current item nothing happens, and no start signal is sent.
        if (currentItem == null) {
            return;
        }
        playbackCallback.onPlaybackStart();
        playback.playItem(currentItem, resetBook);
    }
    public void stopPlayback(String error) {
        // Stops the player with listener notification, then publishes a state that carries error
        // when it is non-null.
        playback.stop(true);
        playbackCallback.onPlaybackStop();
        updatePlaybackState(error);
    }

    public void updatePlaybackState(String error) {
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        // The position is read only from a ready player; otherwise PLAYBACK_POSITION_UNKNOWN is
        // reported.
        if (playback != null && playback.isReady()) {
            position = playback.getPosition();
        }

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());

        int state = playback.getState();

        // Any error message overrides the player's own state with STATE_ERROR, for example after
        // stopPlayback("Cannot skip").
        if (error != null) {
            stateBuilder.setErrorMessage(error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        stateBuilder.setState(state, position, 1, SystemClock.elapsedRealtime());

        MediaSessionCompat.QueueItem currentItem = queue.getCurrentItem();
        if (currentItem != null) {
            stateBuilder.setActiveQueueItemId(currentItem.getQueueId());
        }

        playbackCallback.onPlaybackStateUpdated(stateBuilder.build());

        // A notification is requested only for playing or paused; stopped, error and other states
        // skip it.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            playbackCallback.onNotificationRequired();
        }
    }

    @Override
    public void onPlayRequested(String mediaId) {
        queue.setQueueFromMediaId(mediaId);
    }

    @Override
    public void onPlaybackEnded() {
        // When a track ends, the queue advances and the next item plays with resetPosition true.
        // If the queue cannot advance, playback stops with no error.
        if (queue.skipQueuePosition(+1)) {
            playCurrentItem(true);
            queue.updateMetadata();
        } else {
            stopPlayback(null);
        }
    }

    @Override
    public void onMediaIdChanged(String mediaId) {
        updatePlaybackState(null);
    }

    @Override
    public void onStateChanged(int state) {
        updatePlaybackState(null);
    }

    /**
     * Translates session commands into queue moves and player calls. Only the enclosing manager
     * can construct it.
     */
    public class SessionCallback extends MediaSessionCompat.Callback {

        private SessionCallback() {}

        @Override

        public void onPrepareFromMediaId(@NonNull String mediaId, Bundle extras) {

        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            queue.setQueueFromMediaId(mediaId);
            playCurrentItem(false);
        }

        @Override
        public void onPlayFromSearch(String search, Bundle extras) {
            //do nothing
        }

        @Override
        public void onPlay() {
            // The returned item is discarded; playCurrentItem fetches it again.
            queue.getCurrentItem();
            playCurrentItem(false);
        }

        @Override
        public void onPause() {
            pauseIfPlaying();
        }

        @Override
        public void onSkipToNext() {
            // When skipQueuePosition returns false, playback stops with the "Cannot skip" error.
            // Metadata is refreshed in either case.
            if (queue.skipQueuePosition(+1)) {
                playCurrentItem(false);
            } else {
                stopPlayback("Cannot skip");
            }
            queue.updateMetadata();
        }

        @Override
        public void onSkipToPrevious() {
            if (queue.skipQueuePosition(-1)) {
                playCurrentItem(false);
            } else {
                stopPlayback("Cannot skip");
            }
            queue.updateMetadata();
        }

        @Override
        public void onStop() {
            stopPlayback(null);
        }

        @Override
        public void onSkipToQueueItem(long position) {
            // Moves the queue selection and refreshes metadata but does not start playback.
            queue.setCurrentQueueItem(position);
            queue.updateMetadata();
        }

        @Override
        public void onSeekTo(long pos) {
            playback.seekTo((int) pos);
        }
    }
}
