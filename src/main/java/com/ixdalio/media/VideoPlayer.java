/*
 * Video player view built on JzvdStd that adds a custom play button, rounded corners, play/stop
 * and progress callbacks, per-URL progress saving, background thumbnail extraction and
 * sensor-driven fullscreen switching. OrientationListener turns sensor values into an orientation
 * code and passes it to autoFullscreen on CURRENT_JZVD, which calls gotoFullscreen or backPress;
 * gotoNormalScreen puts the player back into the last entry of Jzvd.CONTAINER_LIST at the size
 * stored by setNormalSize. reset saves the current position under the current URL, and onPrepared
 * reads that saved value to decide whether to enter the playing state itself. lastSpeedLevel, the
 * normal size fields and thumbTask carry state between these calls.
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

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;

import app.log.LogUtils;

import cn.jzvd.JZTextureView;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import app.base.core.util.DensityUtil;
import com.bumptech.glide.Glide;
import com.calnelin.reader.R;

import java.util.HashMap;

public class VideoPlayer extends JzvdStd {
    /**
     * Written by setNormalSize and read by gotoNormalScreen; zero in either field counts as unset.
     */
    private int normalWidth, normalHeight;//非全屏的宽高
    /**
     * Holds at most one thumbnail task: loadThumb starts a new one only while this is null, and
     * only cancelThumbTask sets it back to null, so a later loadThumb call does nothing until
     * cancelThumbTask runs.
     */
    private FrameThumbTask thumbTask;

    private ProgressListener progressListener;
    private PlayListener playListener;
    private ImageView playButton;

    /**
     * Last orientation code that autoFullscreen acted on; it starts at -1, so the first reading of
     * 2 or 3 can trigger fullscreen.
     */
    private int lastSpeedLevel = -1;

    /**
     * Fired by loadThumb when thumbnail loading ends, with or without a frame, and at once for an
     * empty URL.
     */
    public interface Completion {
        void callback();
    }

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        playButton = findViewById(R.id.play);
        // Forwards clicks to the inherited startButton so its start and pause handling is reused;
        // updateStartImage keeps this button's icon in step.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.performClick();
            }
        });
        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lastAutoFullscreenTime = System.currentTimeMillis();//关闭之前记录关闭时间
                Jzvd.backPress();
            }
        });
        // Zero sizes mean the normal size is not set. gotoNormalScreen() then re-adds the view as wrap content.
        normalWidth = 0;
        normalHeight = 0;
        // Clips the view to 8dp rounded corners in normal mode; gotoNormalScreen applies the same
        // values again when leaving fullscreen.
        applyRoundOutline(DensityUtil.dpToPx(8), true);
    }

    /**
     * 设置全圆角 Sets All round corners
     * clip 设置页面内容是否可以剪切
     */
    private void applyRoundOutline(int radius, boolean clip) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && radius > 0) {
            // Installs a new provider on each call, with the radius in pixels.
            setOutlineProvider(new RoundOutlineProvider(radius));
            setClipToOutline(clip);
        }
    }

    /**
     * Gives the view a rounded-rectangle outline sized to its visible area, with its origin at the
     * view's own top-left corner.
     */
    @RequiresApi(api = 21)
    public class RoundOutlineProvider extends ViewOutlineProvider {
        private float radius;

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // 设置轮廓线
            Rect globalVisibleRect = new Rect();
            view.getGlobalVisibleRect(globalVisibleRect);
            // Only the width and height of the global rect are used, so the outline starts at 0,0;
            // a visible rect of (40,100)-(1040,662) gives an outline of (0,0)-(1000,562).
            Rect rect = new Rect(
                    0 - 0//左
                    , 0 - 0//上
                    , globalVisibleRect.right - globalVisibleRect.left - 0//右
                    , globalVisibleRect.bottom - globalVisibleRect.top - 0//下
            );
            outline.setRoundRect(rect, radius);
        }
    }

    /**
     * Height follows 16:9 with integer division: width 1080 gives 9720/16 = 607. The view must
     * already have FrameLayout layout params, or the cast and the field writes fail.
     */
    public void setNormalSize(int width) {
        normalWidth = width;
        normalHeight = normalWidth * 9 / 16;
        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.width = normalWidth;
        params.height = normalHeight;
        setLayoutParams(params);
    }

    @Override
    public int getLayoutId() {
        // init looks up R.id.play and R.id.back in this layout, so both ids must exist or setting
        // their click listeners throws a NullPointerException.
        return R.layout.jz_layout_video_player;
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
        super.onStatePause();
        if (playListener != null) {
            playListener.onStop();
        }
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        //根据播放状态切换按钮图标
        if (state == STATE_PLAYING) {
            playButton.setImageResource(R.drawable.ic_video_pause);
        } else if (state == STATE_ERROR) {
            playButton.setImageResource(R.drawable.ic_video_play);
        } else if (state == STATE_AUTO_COMPLETE) {
            playButton.setImageResource(R.drawable.ic_video_play);
        } else {
            playButton.setImageResource(R.drawable.ic_video_play);
        }
    }

    @Override
    public void onStatePlaying() {
        // This can run several times for one playback, since onSeekComplete and onPrepared also
        // call it, so PlayListener.start is not guaranteed to fire only once.
        super.onStatePlaying();
        if (playListener != null) {
            playListener.start();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playListener != null) {
            playListener.onStop();
        }
        if (progressListener != null) {
            // Reports the position equal to the duration on completion; a clip whose getDuration()
            // is 120000 reports (120000, 120000).
            progressListener.onProgress(getDuration(), getDuration());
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
    public void setUp(JZDataSource state, int screenType) {
        super.setUp(state, screenType);

        //标题栏默认隐藏，在全屏下时才显示
        if (screenType == 1) {
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置当前进度值
     */
    public void setCurrentProgress(long progress) {
        // Only stores the value in seekToInAdvance; no seek is made here.
        this.seekToInAdvance = progress;
    }

    public void setThumbImage(String url) {
        // A null or empty URL leaves the poster image unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //load frame
        Glide.with(getContext())
                .load(url)
                .into(posterImageView);
    }

    @Override
    public void onSeekComplete() {
        // Does not call super; after a seek the player re-enters the playing state unless it is
        // paused, which also notifies PlayListener.start.
        if (state != STATE_PAUSE) {
            onStatePlaying();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        LogUtils.error("test", "onError1");
        super.onError(what, extra);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    /**
     * 点击屏幕
     */
    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        LogUtils.info("JZVD", "click blank");
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    /**
     * 拖动seekBar的回调
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        super.onTouch(view, event);
        // The super call handles the gesture itself; this only logs, on finger lift over the
        // surface container, whether a seek or volume gesture took place. The method returns false
        // whatever super returned.
        if (view.getId() == cn.jzvd.R.id.surface_container && event.getAction() == MotionEvent.ACTION_UP) {
            if (mChangePosition) {
                LogUtils.info("JZVD", "Touch screen seek position");
            }
            if (mChangeVolume) {
                LogUtils.info("JZVD", "Touch screen change volume");
            }
        }
        return false;
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Calls onStatePlaying() only when no nonzero progress is saved under the current key.
        if (JZUtils.getSavedProgress(getContext(), jzDataSource.getCurrentUrl()) == 0L) {
            onStatePlaying();
        }
    }

    @Override
    public void onVideoSizeChanged(int progress, int total) {
        // Both int arguments are ignored; the texture is sized to its container's current width
        // and height and is rotated only when videoRotation is nonzero.
        JZTextureView textureView = this.textureView;
        if (textureView != null) {
            //按需旋转画面
            if (videoRotation != 0) {
                textureView.setRotation(videoRotation);
            }
            textureView.setVideoSize(textureViewContainer.getWidth(), textureViewContainer.getHeight());
        }
    }

    /**
     * 根据设备方向切换全屏状态
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void autoFullscreen(float speed) {
        // Acts only while a current player exists and is playing or paused. Codes come from
        // OrientationListener: 0, 1, 2, 3 or -1. Trace: not fullscreen with lastSpeedLevel -1, a
        // reading of 3 requests an orientation, stores 3 and calls gotoFullscreen; in fullscreen,
        // a reading of 0 then stores 0 and calls backPress. Codes 1 and -1 outside fullscreen
        // change nothing, not even lastSpeedLevel.
        if (CURRENT_JZVD != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            if (screen != 1) {//不在全屏
                // lastSpeedLevel makes each level act only once. A steady stream of the same
                // reading calls gotoFullscreen() on the first reading only.
                if (speed == 3 && lastSpeedLevel != 3) {
                    FULLSCREEN_ORIENTATION = 0;
                    NORMAL_ORIENTATION = 1;
                    JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
                    lastSpeedLevel = (int) speed;
                    gotoFullscreen();
                } else if (speed == 2 && lastSpeedLevel != 2) {
                    FULLSCREEN_ORIENTATION = 8;
                    NORMAL_ORIENTATION = 1;
                    JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
                    lastSpeedLevel = (int) speed;
                    gotoFullscreen();
                } else if (speed == 0) {
                    // Resetting to 0 lets a later tilt to 2 or 3 trigger fullscreen again.
                    lastSpeedLevel = 0;
                }
            } else if (speed == 0) {
                // Leaves early if the last handled level was 0 or 1, so repeated 0 readings do not
                // call backPress() again.
                if (lastSpeedLevel == 0 || lastSpeedLevel == 1) {
                    return;
                }
                FULLSCREEN_ORIENTATION = 1;
                NORMAL_ORIENTATION = 1;
                JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
                lastSpeedLevel = (int) speed;
                backPress();
            }
        }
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

    /**
     * 全屏功能
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        applyRoundOutline(0, false);
    }

    /**
     * 退出全屏的功能
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void gotoNormalScreen() {
        LogUtils.info("JZVD", "quit Fullscreen");
        // Restores the 8dp corners that init() sets.
        applyRoundOutline(DensityUtil.dpToPx(8), true);
        // Records when fullscreen was left, like the close time recorded by the back button.
        gobakFullscreenTime = System.currentTimeMillis();
        ((ViewGroup) JZUtils.scanForActivity(getContext())
                .getWindow().getDecorView()).removeView(this);
        Jzvd.CONTAINER_LIST.getLast().removeAllViews();
        // Uses the size from setNormalSize when both values are set, for example 1080 by 607;
        // otherwise the player is added as wrap content.
        if (normalWidth != 0 && normalHeight != 0) {
            Jzvd.CONTAINER_LIST.getLast().addView(this, new FrameLayout.LayoutParams(
                    normalWidth, normalHeight));
        } else {
            Jzvd.CONTAINER_LIST.getLast().addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Jzvd.CONTAINER_LIST.pop();
        // Restores normal screen mode, the status bar, the orientation held in NORMAL_ORIENTATION
        // and the system UI.
        setScreenNormal();
        JZUtils.showStatusBar(getContext());
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        JZUtils.showSystemUI(getContext());
    }

    /**
     * start is called from onStatePlaying; onStop from onStatePause and onStateAutoComplete.
     */
    public interface PlayListener {
        void start();

        void onStop();
    }

    public void setOnVideoPlayListener(PlayListener mediaPlayListener) {
        this.playListener = mediaPlayListener;
    }

    /**
     * Called only from onStateAutoComplete and reset, not on every position update.
     */
    public interface ProgressListener {
        void onProgress(long progress, long duration);
    }

    public void setOnVideoProgressListener(ProgressListener videoProgressListener) {
        this.progressListener = videoProgressListener;
    }

    @Override
    public void reset() {
        // Progress is reported and saved only from the playing or paused state. Resetting at 45000
        // of 120000 reports (45000, 120000) and saves 45000 under the current URL, so a later
        // onPrepared for that URL finds a nonzero value and skips its own onStatePlaying call.
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            //If played, preserve and exit
            long progressPosition = getCurrentPositionWhenPlaying();
            if (progressListener != null) {
                progressListener.onProgress(progressPosition, getDuration());
            }
            JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), progressPosition);
        }
        // Replaces the inherited reset without calling super: timers and dialogs first, then the
        // normal state, surface views and the shared saved surface, audio focus, the
        // keep-screen-on flag, the media engine and the clarity popup.
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();
        textureViewContainer.removeAllViews();
        JZMediaInterface.SAVED_SURFACE = null;
        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        cancelDismissControlViewTimer();
        if (clarityPopWindow != null) {
            clarityPopWindow.dismiss();
        }
    }

    public void cancelThumbTask() {
        if (thumbTask != null) {
            // Passing true allows a running background load to be interrupted; clearing the field
            // lets loadThumb start a fresh task.
            thumbTask.cancel(true);
            thumbTask = null;
        }
    }

    public void loadThumb(String url, Completion completion) {
        // The completion must be non-null; for an empty URL it runs immediately and no task
        // starts.
        if (TextUtils.isEmpty(url)) {
            completion.callback();
            return;
        }

        if (thumbTask == null) {
            // onFrame runs on the main thread from onPostExecute; the completion fires before the
            // null check, so it runs even when no frame was obtained.
            thumbTask = new FrameThumbTask(new FrameThumbTask.FrameCallback() {
                @Override
                public void onFrame(Bitmap bitmap) {
                    completion.callback();
                    if (null == bitmap) {
                        return;
                    }
                    posterImageView.setImageBitmap(bitmap);
                }
            });
            thumbTask.execute(url);
        }
    }

    public static class FrameThumbTask extends AsyncTask<String, Integer, Bitmap> {
        private FrameCallback callback;

        public interface FrameCallback {
            void onFrame(Bitmap bitmap);
        }

        public FrameThumbTask(FrameCallback callback) {
            this.callback = callback;
        }

        @Override
        public Bitmap doInBackground(String... paramArrayOfParams) {
            // Only the first argument is used; the empty map is passed as request headers.
            String videoPath = paramArrayOfParams[0];
            MediaMetadataRetriever mmr = null;
            try {
                mmr = new MediaMetadataRetriever();
                //根据文件路径获取缩略图
                mmr.setDataSource(videoPath, new HashMap());
            } catch (Exception e) {
                // On any setup failure the retriever is released and null is returned, which
                // reaches onFrame as a null bitmap.
                if (mmr != null) {
                    try { mmr.release(); } catch (java.io.IOException ignored) { }
                }
                return null;
            }
            //获得第一帧图片
            Bitmap bitmap = mmr.getFrameAtTime();
            try { mmr.release(); } catch (java.io.IOException ignored) { }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (callback != null) {
                callback.onFrame(bitmap);
            }
            this.cancel(true);
        }
    }

    /**
     * Turns the three values of each sensor event into an orientation code and hands it to
     * CURRENT_JZVD.autoFullscreen.
     */
    public static class OrientationListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float screenX = -event.values[0];
            float screenY = -event.values[1];
            float screenZ = -event.values[2];

            int newOrientation = 0;
            int oriDegree;
            // The angle is computed only when 4(x² + y²) is at least z², meaning the device is
            // tilted enough away from flat; otherwise the angle is -1 and the code becomes -1.
            float density = screenX * screenX + screenY * screenY;//最重要的判断参数
            if (density * 4 >= screenZ * screenZ) {
                int OFFSET = 90;
                // atan2 Returns the angle theta from the conversion of rectangular coordinates (x, y) to polar coordinates (r, theta).
                oriDegree = OFFSET - Math.round((float) Math.atan2(-screenY, screenX) * 57.29577957855f);
                //转成[0-360]
                while (oriDegree >= 360) {
                    oriDegree = oriDegree - 360;
                }
                while (oriDegree < 0) {
                    oriDegree = oriDegree + 360;
                }
            } else {
                oriDegree = -1;
            }
            //接近0度时为0，否则按角度区间映射方向，不在区间内为-1
            if ((oriDegree < 0 || oriDegree > 10) && (oriDegree < 350 || oriDegree > 360)) {
                if (oriDegree >= 80 && oriDegree <= 100) {
                    newOrientation = 2;
                } else if (oriDegree >= 170 && oriDegree <= 190) {
                    newOrientation = 1;
                } else if (oriDegree >= 260 && oriDegree <= 280) {
                    newOrientation = 3;
                } else {
                    newOrientation = -1;
                }
            }
            // With no current player the reading is dropped.
            if (CURRENT_JZVD != null) {
                CURRENT_JZVD.autoFullscreen(newOrientation);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
