/*
 * Extends the JzvdStd player with its own layout, a play button and a back button, listener
 * callbacks and resume by URL. PlayListener hears start from onStatePlaying and stop from pause
 * and auto-complete, while ProgressListener gets the position in reset and the full duration at
 * completion. reset saves the position through JZUtils, and onPrepared seeks to seekToInAdvance
 * (set by setCurrentProgress) or to that saved position. OrientationListener turns sensor readings
 * into codes for autoFullscreen, which enters or leaves full screen, and VideoFrameTask pulls a
 * video frame off the main thread for the poster image.
 */
package com.ixdalio.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;

import cn.jzvd.JZDataSource;
import com.module.base.R;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import app.log.LogUtils;

import java.util.HashMap;

public class CommonVideoPlayer extends JzvdStd {

    /**
     * Looked up in init. Clicks are forwarded to the inherited startButton, and updateStartImage
     * swaps its icon.
     */
    private ImageView playButton;

    /**
     * Set by setNormalSize with a 16:9 ratio and zeroed in init. gotoNormalScreen uses them to
     * size the view when it leaves full screen.
     */
    private int normalHeight, normalWidth;
    /**
     * Last orientation code autoFullscreen acted on. It starts at -1, so the first landscape code
     * always triggers full screen, and a repeated code does nothing until a 0 arrives.
     */
    private int lastSpeed = -1;

    /**
     * Non-null while a thumbnail task exists. onPostExecute does not clear it, so after one load
     * further loadThumbnail calls start nothing until cancelThumbnailTask runs.
     */
    private VideoFrameTask thumbTask;
    private PlayListener playListener;
    private ProgressListener progressListener;

    /**
     * Cancels with interruption and drops the reference, which lets the next loadThumbnail start a
     * fresh task.
     */
    public void cancelThumbnailTask(){
        if (thumbTask != null){
            thumbTask.cancel(true);
            thumbTask = null;
        }
    }

    /**
     * A null or empty url calls the callback at once. If a task already exists, nothing happens
     * and the callback is not called for this request.
     */
    public void loadThumbnail(String url, LoadCallback loadCallback){
        if (TextUtils.isEmpty(url)){
            loadCallback.callback();
            return;
        }

        if (thumbTask == null){
            thumbTask = new VideoFrameTask(new VideoFrameTask.FrameListener() {
                @Override
                public void onThumbnailLoaded(Bitmap bitmap) {
                    // The callback runs before the null check, so it fires whether or not a frame
                    // was extracted.
                    loadCallback.callback();
                    if (bitmap == null){
                        return;
                    }
                    posterImageView.setImageBitmap(bitmap);
                }
            });
            thumbTask.execute(url);
        }
    }

    public CommonVideoPlayer(Context context) {
        super(context);
    }

    public CommonVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_video_player;
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePause() {
        // Pausing counts as a stop for PlayListener, the same as auto-complete.
        super.onStatePause();
        if (playListener != null){
            playListener.onStop();
        }
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();

        // Only STATE_PLAYING shows the pause icon; every other state shows the play icon.
        if (state == STATE_PLAYING){
            playButton.setImageResource(R.drawable.ic_video_pause);
        } else if (state == STATE_ERROR){
            playButton.setImageResource(R.drawable.ic_video_play);
        } else if (state == STATE_AUTO_COMPLETE){
            playButton.setImageResource(R.drawable.ic_video_play);
        } else {
            playButton.setImageResource(R.drawable.ic_video_play);
        }
    }

    /**
     * 自定义显示
     * 初始化
     */
    @Override
    public void init(Context context) {
        super.init(context);
        // The layout from getLayoutId must contain R.id.play and R.id.back, or findViewById
        // returns null and setting the click listener throws.
        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startButton.performClick();
            }
        });
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stamps Jzvd.lastAutoFullscreenTime with the current time before backPress
                // handles the exit.
                Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
                Jzvd.backPress();
            }
        });

        // Zeroed here so gotoNormalScreen falls back to WRAP_CONTENT until setNormalSize is
        // called.
        normalWidth = 0;
        normalHeight = 0;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Reached from the library's state change and also from onPrepared and onSeekComplete
        // below, so start() can be reported more than once per playback.
        if (playListener != null){
            playListener.start();
        }
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The width and height arguments are ignored; textureView is sized from textureViewContainer's current dimensions
        // instead.
        if (textureView!= null){
            // Rotation is applied only when the stream reports a nonzero value.
            if (videoRotation!= 0) textureView.setRotation(videoRotation);
            textureView.setVideoSize(textureViewContainer.getWidth(), textureViewContainer.getHeight());
        }
    }

    @Override
    public void reset() {
        // The position is read, reported and saved for jzDataSource.getCurrentUrl() only in STATE_PLAYING and STATE_PAUSE. This
        // happens before the teardown calls below run.
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            long position = getCurrentPositionWhenPlaying();
            if (progressListener != null){
                progressListener.onProgress(position, getDuration());
            }
            JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), position);
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();
        textureViewContainer.removeAllViews();
        // The static JZMediaInterface.SAVED_SURFACE is cleared after the texture view container is
        // emptied.
        JZMediaInterface.SAVED_SURFACE = null;
        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(Jzvd.onAudioFocusChangeListener);
        // Turns off keep-screen-on for the activity that hosts this view's context.
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mediaInterface != null){
            // The media interface is released after the surface and audio focus are dropped.
            mediaInterface.release();
        }
        cancelDismissControlViewTimer();
        if (clarityPopWindow != null){
            clarityPopWindow.dismiss();
        }
    }

    @Override
    public void setUp(JZDataSource stateType, int i) {
        // When the second argument is 1 the title is shown. Any other value hides it with
        // INVISIBLE, which keeps its layout space.
        super.setUp(stateType, i);
        if (i == 1){
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void autoFullscreen(float s) {
        if (Jzvd.CURRENT_JZVD != null && (state == STATE_PLAYING ||
                state == STATE_PAUSE)) {
            if (screen == 1) {
                if (s == 0.0f) {
                    if (lastSpeed != 0 && lastSpeed != 1) {
                        //竖屏，退出全屏
                        Jzvd.FULLSCREEN_ORIENTATION = 1;
                        Jzvd.NORMAL_ORIENTATION = 1;
                        JZUtils.setRequestedOrientation(getContext(), Jzvd.FULLSCREEN_ORIENTATION);
                        lastSpeed = (int) s;
                        Jzvd.backPress();
                    }
                }
            } else if (s == 3.0f) {
                if (lastSpeed != 3) {
                    //横屏，进入全屏
                    Jzvd.FULLSCREEN_ORIENTATION = 0;
                    Jzvd.NORMAL_ORIENTATION = 1;
                    JZUtils.setRequestedOrientation(getContext(), Jzvd.FULLSCREEN_ORIENTATION);
                    lastSpeed = (int) s;
                    gotoFullscreen();
                }
            } else if (s == 2.0f) {
                if (lastSpeed != 2) {
                    //反向横屏，进入全屏
                    Jzvd.FULLSCREEN_ORIENTATION = 8;
                    Jzvd.NORMAL_ORIENTATION = 1;
                    JZUtils.setRequestedOrientation(getContext(), Jzvd.FULLSCREEN_ORIENTATION);
                    lastSpeed = (int) s;
                    gotoFullscreen();
                }
            } else if (s == 0.0f) {
                // Outside screen 1, a 0 only resets lastSpeed, so the next 2 or 3 can enter full
                // screen again.
                lastSpeed = 0;
            }
        }
    }

    @Override
    public void onError(int what, int extra) {
        LogUtils.d("test", "onError1");
        super.onError(what, extra);
    }

    @Override
    public void onInfo(int i, int i1) {
        super.onInfo(i, i1);
    }

    /**
     * A non-negative seekToInAdvance is used as the start position and then set to 0. A negative value falls back to
     * the position stored for jzDataSource.getCurrentUrl(), and a stored 0 means no seek.
     */
    @Override
    public void onPrepared() {
        if (seekToInAdvance >= 0) {
            // Any non-negative value seeks, including 0. It is then reset to 0, so later prepares
            // no longer take the saved-position branch.
            mediaInterface.seekTo(seekToInAdvance);
            seekToInAdvance = 0L;
        } else {
            long position = JZUtils.getSavedProgress(getContext(), jzDataSource.getCurrentUrl());
            if (position != 0) {
                // When a seek to a saved position happens, the playing state is reached through
                // onSeekComplete instead.
                mediaInterface.seekTo(position);
            }
        }
        // onStatePlaying() is called here only when no position is stored for jzDataSource.getCurrentUrl().
        if (JZUtils.getSavedProgress(getContext(), jzDataSource.getCurrentUrl()) == 0){
            onStatePlaying();
        }
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();

        LogUtils.i("JZVD", "click blank");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The base gesture handling runs, but its return value is discarded and false is always
        // returned. On ACTION_UP over the surface container, the code only logs which gesture was
        // made.
        super.onTouch(v, event);
        int id = v.getId();
        if (id == cn.jzvd.R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mChangePosition) {
                        LogUtils.i("JZVD", "Touch screen seek position");
                    }
                    if (mChangeVolume) {
                        LogUtils.i("JZVD", "Touch screen change volume");
                    }
                    break;
            }
        }
        return false;
    }


    @Override
    public void onSeekComplete() {
        // Does not call super. A seek that finishes while paused leaves the state paused, and any
        // other state moves to playing.
        if (state != STATE_PAUSE){
            onStatePlaying();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playListener != null){
            playListener.onStop();
        }
        if (progressListener != null){
            // Reports duration as both position and duration, so listeners see the end of the
            // video.
            progressListener.onProgress(getDuration(), getDuration());
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void gotoFullscreen() {
        super.gotoFullscreen();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void gotoNormalScreen() {
        LogUtils.i("JZVD", "quit Fullscreen");
        // Stamps gobakFullscreenTime with the current time on the way out of full screen.
        gobakFullscreenTime = System.currentTimeMillis();
        ViewGroup vp = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        vp.removeView(this);
        // getLast is read before pop, so the view is re-added to the container it came from, and
        // that container is emptied first.
        Jzvd.CONTAINER_LIST.getLast().removeAllViews();

        // Restores the size given to setNormalSize. init() zeroes both values, so without that call
        // the view goes back with WRAP_CONTENT.
        if (normalWidth != 0 && normalHeight != 0){
            Jzvd.CONTAINER_LIST.getLast().addView(this, new FrameLayout.LayoutParams(normalWidth, normalHeight));
        } else {
            Jzvd.CONTAINER_LIST.getLast().addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Jzvd.CONTAINER_LIST.pop();
        setScreenNormal();
        JZUtils.showStatusBar(getContext());
        JZUtils.setRequestedOrientation(getContext(), Jzvd.NORMAL_ORIENTATION);
        JZUtils.showSystemUI(getContext());
    }


    /**
     * Consumed by the next onPrepared, which seeks there once and then resets it to 0.
     */
    public void setCurrentProgress(long progress){
        seekToInAdvance = progress;
    }

    public void setThumbImage(String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        // Glide loads the url into the inherited poster image; an empty url leaves the poster
        // unchanged.
        com.bumptech.glide.Glide.with(getContext()).load(url).into(posterImageView);
    }

    /**
     * Height is integer width*9/16, so 1080 gives 9720/16 = 607. getLayoutParams() must already be
     * a non-null FrameLayout.LayoutParams, or the cast or the field write throws. A width of 0
     * leaves gotoNormalScreen using WRAP_CONTENT.
     */
    public void setNormalSize(int width){
        normalWidth = width;
        normalHeight = width * 9 / 16;

        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.width = normalWidth;
        params.height = normalHeight;
        setLayoutParams(params);
    }

    public void setOnVideoPlayListener(PlayListener playListener){
        this.playListener = playListener;
    }

    public void setOnVideoProgressListener(ProgressListener progressListener){
        this.progressListener = progressListener;
    }

    /**
     * Called by loadThumbnail when it finishes or gets an empty url.
     */
    public interface LoadCallback {

        void callback();

    }

    /**
     * start comes from onStatePlaying; onStop comes from onStatePause and onStateAutoComplete.
     */
    public interface PlayListener{

        void start();

        void onStop();

    }

    /**
     * Called with the current position from reset and with (duration, duration) from
     * onStateAutoComplete.
     */
    public interface ProgressListener{

        void onProgress(long position, long duration);

    }

    /**
     * 监测屏幕旋转的类
     */
    public static class OrientationListener implements SensorEventListener {
        public OrientationListener() {
            super();
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            // This is the squared length of the x/y part. The test below accepts only readings
            // where that length is at least half of |z|, otherwise the angle stays -1.
            float magnitude = x * x + y * y;
            // Don't trust the angle if the magnitude is small compared to the z value
            int screenOrientation = -1;

            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29577957855f;
                // The constant converts radians to degrees. Example: values[1] = 9.8 with the
                // others 0 gives y = -9.8, atan2(9.8, 0) = 90°, and 90 - 90 = 0. values[0] = 9.8
                // gives x = -9.8, an angle of 180°, and 90 - 180 = -90, which normalizes to 270.
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                screenOrientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (screenOrientation >= 360) {
                    screenOrientation -= 360;
                }
                while (screenOrientation < 0) {
                    screenOrientation += 360;
                }
            }

            // Angles are bucketed: 0–10 and 350–360 give 0, 80–100 give 2, 170–190 give 1 and
            // 260–280 give 3. Any other angle gives -1. Nothing is sent while Jzvd.CURRENT_JZVD is null.
            if (Jzvd.CURRENT_JZVD != null) {
                if (screenOrientation >= 0 && screenOrientation <= 10) {
                    screenOrientation = 0;
                } else if (screenOrientation >= 350 && screenOrientation <= 360) {
                    screenOrientation = 0;
                } else if (screenOrientation >= 80 && screenOrientation <= 100) {
                    //左边的横屏
                    screenOrientation = 2;
                } else if (screenOrientation >= 170 && screenOrientation <= 190) {
                    //倒置竖屏
                    screenOrientation = 1;
                } else if (screenOrientation >= 260 && screenOrientation <= 280) {
                    //右边的横屏
                    screenOrientation = 3;
                } else {
                    screenOrientation = -1;
                }
                // A reading of -1, from a rejected reading or an unbucketed angle, is still sent;
                // autoFullscreen matches none of its branches for it.
                Jzvd.CURRENT_JZVD.autoFullscreen(screenOrientation);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class RoundCornerOutline extends ViewOutlineProvider {
        private float radius;

        public RoundCornerOutline(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            int l = 0;
            int t = 0;
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int r = rect.right - rect.left - l;
            int b = rect.bottom - rect.top - t;
            outline.setRoundRect(new Rect(l, t, r, b), radius);
        }
    }

    /**
     * doInBackground uses only the first argument as the source path or URL and returns a Bitmap
     * or null. onPostExecute hands that result to the listener on the main thread.
     */
    public static class VideoFrameTask extends AsyncTask<String, Integer, Bitmap> {

        private FrameListener listener;

        public VideoFrameTask(FrameListener listener) {
            this.listener = listener;
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            String path = strings[0];
            MediaMetadataRetriever media = null;
            try {
                // 初始化多媒体
                media = new MediaMetadataRetriever();
                // 设置数据源
                media.setDataSource(path, new HashMap<String, String>());
            } catch (Exception e) {
                // A failure while creating the retriever or setting its source releases it if it
                // exists, then returns null, so the listener still receives a null bitmap.
                if (media != null) {
                    try { media.release(); } catch (java.io.IOException ignored) { }
                }
                return null;
            }

            // 返回获取的多媒体的某个帧，如果失败就返回NULL：
            Bitmap bitmap = media.getFrameAtTime();
            // Released after the frame is taken; an IOException from release is ignored and the
            // bitmap is still returned.
            try { media.release(); } catch (java.io.IOException ignored) { }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (listener != null){
                // The bitmap may be null, so listeners must handle a missing frame.
                listener.onThumbnailLoaded(bitmap);
            }
            this.cancel(true);
        }

        public interface FrameListener{

            void onThumbnailLoaded(Bitmap bitmap);

        }
    }


}
