/*
 * Routes transport commands from any MediaController to the callback most recently passed to
 * MediaSession.setCallback, and pushes session metadata to every controller built since. The
 * Session shadow writes the static callback and handler; each Controls method reads them through
 * send, which posts the command to that handler or, if none was given, to the main looper. The
 * Controller shadow records each constructed controller so setMetadata can reach it. All state is
 * static, so every session and controller in the process shares it.
 */
package com.module.bookshelf;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.ArrayList;
import java.util.List;

import java.util.function.Consumer;

/**
 * Robolectric has no media session service: a controller's transport commands reach no session. These shadows
 * carry them, as the system does, to the callback of the last session that set one (the player service's), and the
 * session's metadata to the controllers.
 */
public final class MediaSessionRouting {
    /**
     * Written only by Session.setCallback; while null, send drops every command.
     */
    private static MediaSession.Callback callback;
    /**
     * The handler given with the callback; when null, send posts to the main looper instead.
     */
    private static Handler handler;
    /**
     * Controllers in construction order; nothing in this class removes them.
     */
    private static final List<Controller> controllers = new ArrayList<>();

    private MediaSessionRouting() {
    }

    private static void send(Consumer<MediaSession.Callback> command) {
        // Read once, so a queued command runs against the callback registered when it was sent,
        // even if setCallback replaces it before the post runs.
        MediaSession.Callback target = callback;
        // Posting instead of calling makes the callback run only once the test idles that looper,
        // as a real session delivers on its handler.
        if (target != null) (handler != null ? handler : new Handler(Looper.getMainLooper())).post(() -> command.accept(target));
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @Implementation
        protected void setCallback(MediaSession.Callback cb, Handler h) {
            // The last session to set a callback wins; passing null stops all delivery.
            callback = cb;
            handler = h;
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            // Stores the metadata before firing, so a listener that calls getMetadata inside
            // onMetadataChanged already sees the new value.
            for (Controller controller : controllers) {
                controller.setMetadata(metadata);
                controller.executeOnMetadataChanged(metadata);
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // The base shadow is set up first, so the controller is ready before setMetadata can
            // reach it.
            super.__constructor__(context, token);
            controllers.add(this);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void play() {
            send(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            // The media id and extras are handed to the callback exactly as received, null
            // included.
            send(c -> c.onPlayFromMediaId(mediaId, extras));
        }

        @Implementation
        protected void pause() {
            send(MediaSession.Callback::onPause);
        }

        @Implementation
        protected void stop() {
            send(MediaSession.Callback::onStop);
        }

        @Implementation
        protected void seekTo(long pos) {
            send(c -> c.onSeekTo(pos));
        }

        @Implementation
        protected void skipToNext() {
            send(MediaSession.Callback::onSkipToNext);
        }

        @Implementation
        protected void skipToPrevious() {
            send(MediaSession.Callback::onSkipToPrevious);
        }
    }
}
