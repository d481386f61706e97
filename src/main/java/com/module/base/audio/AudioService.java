package com.module.base.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

import app.common.LocalPlayback;
import app.common.MusicProvider;
import app.common.PlaybackManager;
import app.common.PlaybackQueue;

/**
 * The audiobook player: a media browser service whose session plays the current book's chapters
 * (MusicSource, through MusicProvider and PlaybackQueue) with LocalPlayback. The player screen
 * connects to it, subscribes to "Audio_Media" and drives the session's transport controls. Home
 * starts it, the login screen pauses what plays, the player screen stops it.
 */
public class AudioService extends MediaBrowserServiceCompat
        implements PlaybackManager.PlaybackCallback, PlaybackQueue.MetadataUpdateListener {

    private static final ServiceConnection KEEP_ALIVE = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private static boolean bound;
    private static AudioService running;

    private MediaSessionCompat session;
    private MusicProvider musicProvider;
    private PlaybackManager playbackManager;

    public static void launch(Context context) {
        context.startService(new Intent(context, AudioService.class));
    }

    /**
     * Pauses what is playing; does nothing (and starts nothing) when the service isn't running.
     */
    public static void pauseAll(Context context) {
        if (running != null) {
            running.playbackManager.pauseIfPlaying();
        }
    }

    public static void stop(Context context) {
        if (bound) {
            bound = false;
            context.getApplicationContext().unbindService(KEEP_ALIVE);
        }
        context.stopService(new Intent(context, AudioService.class));
    }

    /**
     * Binds the service to the application, so it lives on while the app runs.
     */
    public static void bind(Context context) {
        if (!bound) {
            bound = context.getApplicationContext().bindService(new Intent(context, AudioService.class), KEEP_ALIVE, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        musicProvider = new MusicProvider();
        playbackManager = new PlaybackManager(new LocalPlayback(), this, new PlaybackQueue(musicProvider, this));
        session = new MediaSessionCompat(this, "AudioService");
        setSessionToken(session.getSessionToken());
        session.setCallback(playbackManager.getSessionCallback());
        playbackManager.updatePlaybackState(null);
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot("Audio_Root", null);
    }

    /**
     * Any parent gets the current book's chapters, reloaded from MusicSource.
     */
    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        musicProvider.retrieveLocalMedia();
        result.sendResult(musicProvider.getChildren());
    }

    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat state) {
        session.setPlaybackState(state);
    }

    @Override
    public void onPlaybackStart() {
        session.setActive(true);
    }

    @Override
    public void onPlaybackStop() {
    }

    @Override
    public void onNotificationRequired() {
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        session.setMetadata(metadata);
    }

    @Override
    public void onQueueUpdated(List<MediaSessionCompat.QueueItem> queue) {
        session.setQueue(queue);
    }

    @Override
    public void onDestroy() {
        playbackManager.stopPlayback(null);
        session.release();
        running = null;
        super.onDestroy();
    }
}
