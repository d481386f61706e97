package com.module.base.audio;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays one audio at a time with a MediaPlayer: a start intent with a data Uri plays it. Home starts
 * the service, the login screen pauses what plays, the player screen stops it.
 */
public class AudioService extends Service {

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

    private MediaPlayer player;

    public static void launch(Context context) {
        context.startService(new Intent(context, AudioService.class));
    }

    /**
     * Pauses what is playing; does nothing (and starts nothing) when the service isn't running.
     */
    public static void pauseAll(Context context) {
        if (running != null) {
            running.pause();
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
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getData() != null) {
            play(intent.getData());
        }
        return START_NOT_STICKY;
    }

    private void play(Uri uri) {
        release();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> release());
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e("AudioService", "cannot play " + uri + ": " + what + "/" + extra);
            release();
            return true;
        });
        try {
            player.setDataSource(this, uri);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("AudioService", "cannot play " + uri, e);
            release();
        }
    }

    private void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        release();
        running = null;
        super.onDestroy();
    }
}
