/*
 * Contract for a media player. PlaybackManager drives it through these calls and registers through
 * setCallback, so that it hears of play requests, the end of a track, media ID changes and state
 * changes, which it turns into session state updates.
 */
package app.common;

import android.support.v4.media.session.MediaSessionCompat;

public interface PlaybackControl {

    void playItem(MediaSessionCompat.QueueItem item, boolean resetPosition);

    void playMediaId(String mediaId);

    void setCallback(Callback callback);

    void setState(int state);

    void start();

    void stop(boolean notifyListeners);

    void pause();

    void seekTo(long position);

    boolean isReady();

    boolean isPlaying();

    void playNext();

    int getState();

    long getPosition();

    String getCurrentMediaId();

    interface Callback {
        void onPlayRequested(String mediaId);
        void onPlaybackEnded();
        void onMediaIdChanged(String mediaId);
        void onStateChanged(int state);
    }
}
