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

import c.a.u;
import c.a.v;
import c.a.w;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import java.util.HashMap;

public class CommonVideoPlayer extends JzvdStd {

    private ImageView playButton;

    private int normalHeight, normalWidth;
    private int lastSpeed = -1;

    private VideoFrameTask thumbTask;
    private PlayListener playListener;
    private ProgressListener progressListener;

    public void cancelThumbnailTask(){
        if (thumbTask != null){
            thumbTask.cancel(true);
            thumbTask = null;
        }
    }

    /**
     * An empty url calls loadCallback at once. While thumbTask is held, later calls do nothing.
     * Only cancelThumbnailTask clears it, so call that before loading another url.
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
                    // loadCallback runs before the null check, so it fires even when no frame
                    // could be read.
                    loadCallback.callback();
                    if (bitmap == null){
                        return;
                    }
                    i2.setImageBitmap(bitmap);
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
    public void a0() {
        super.a0();
    }

    @Override
    public void A() {
        super.A();
    }

    @Override
    public void B() {
        super.B();
    }

    @Override
    public void C() {
        super.C();
        if (playListener != null){
            playListener.onStop();
        }
    }

    @Override
    public void C0() {
        super.C0();

        // Only state 3 shows the pause icon; every other state shows the play icon.
        if (a == 3){
            playButton.setImageResource(R.drawable.ic_video_pause);
        } else if (a == 7){
            playButton.setImageResource(R.drawable.ic_video_play);
        } else if (a == 6){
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
    public void s(Context context) {
        super.s(context);
        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                m.performClick();
            }
        });
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Jzvd.a2 = System.currentTimeMillis();
                Jzvd.d();
            }
        });

        normalWidth = 0;
        normalHeight = 0;
    }

    @Override
    public void D() {
        super.D();
        if (playListener != null){
            playListener.start();
        }
    }

    @Override
    public void e0() {
        super.e0();
    }

    @Override
    public void f0() {
        super.f0();
    }

    @Override
    public void g0() {
        super.g0();
    }

    @Override
    public void h0() {
        super.h0();
    }

    @Override
    public void i0() {
        super.i0();
    }

    @Override
    public void j0() {
        super.j0();
    }

    @Override
    public void k0() {
        super.k0();
    }

    @Override
    public void l0() {
        super.l0();
    }

    @Override
    public void F() {
        super.F();
    }

    @Override
    public void G(int width, int height) {
        // The width and height arguments are ignored; u is sized from r's current dimensions
        // instead.
        if (u!= null){
            if (i!= 0) u.setRotation(i);
            u.a(r.getWidth(), r.getHeight());
        }
    }

    @Override
    public void H() {
        // The position is read, reported and saved for c_4.d() only in states 3 and 5. This
        // happens before the teardown calls below run.
        if (a == 3 || a == 5) {
            long position = getCurrentPositionWhenPlaying();
            if (progressListener != null){
                progressListener.onProgress(position, getDuration());
            }
            w.i(getContext(), c_4.d(), position);
        }
        e();
        l();
        m();
        n();
        B();
        r.removeAllViews();
        v.SAVED_SURFACE = null;
        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(Jzvd.d2);
        w.j(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (g != null){
            g.release();
        }
        c0();
        if (p2 != null){
            p2.dismiss();
        }
    }

    @Override
    public void O(u stateType, int i) {
        super.O(stateType, i);
        if (i == 1){
            h2.setVisibility(View.VISIBLE);
        } else {
            h2.setVisibility(View.INVISIBLE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void b(float s) {
        // lastSpeed holds the last value acted on, so repeated readings of the same value act only
        // once. Its initial -1 lets the first reading act.
        if (Jzvd.L != null && (a == 3 ||
                a == 5)) {
            if (b == 1) {
                if (s == 0.0f) {
                    if (lastSpeed != 0 && lastSpeed != 1) {
                        //竖屏，退出全屏
                        Jzvd.V1 = 1;
                        Jzvd.W1 = 1;
                        w.k(getContext(), Jzvd.V1);
                        lastSpeed = (int) s;
                        Jzvd.d();
                    }
                }
            } else if (s == 3.0f) {
                if (lastSpeed != 3) {
                    //横屏，进入全屏
                    Jzvd.V1 = 0;
                    Jzvd.W1 = 1;
                    w.k(getContext(), Jzvd.V1);
                    lastSpeed = (int) s;
                    q();
                }
            } else if (s == 2.0f) {
                if (lastSpeed != 2) {
                    //反向横屏，进入全屏
                    Jzvd.V1 = 8;
                    Jzvd.W1 = 1;
                    w.k(getContext(), Jzvd.V1);
                    lastSpeed = (int) s;
                    q();
                }
            }
        }
    }

    @Override
    public void u(int what, int extra) {
        d.b.a.h.j.a_2.d("test", "onError1");
        super.u(what, extra);
    }

    @Override
    public void v(int i, int i1) {
        super.v(i, i1);
    }

    /**
     * A non-negative l is used as the start position and then set to 0. A negative l falls back to
     * the position stored for c_4.d(), and a stored 0 means no seek.
     */
    @Override
    public void w() {
        if (l >= 0) {
            g.seekTo(l);
            l = 0L;
        } else {
            long position = w.d(getContext(), c_4.d());
            if (position != 0) {
                g.seekTo(position);
            }
        }
        // D() is called here only when no position is stored for c_4.d().
        if (w.d(getContext(), c_4.d()) == 0){
            D();
        }
    }

    @Override
    public void x0() {
        super.x0();

        d.b.a.h.j.a_2.f("JZVD", "click blank");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        int id = v.getId();
        if (id == cn.jzvd.R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (E) {
                        d.b.a.h.j.a_2.f("JZVD", "Touch screen seek position");
                    }
                    if (D) {
                        d.b.a.h.j.a_2.f("JZVD", "Touch screen change volume");
                    }
                    break;
            }
        }
        // Returns false whatever super.onTouch decided, so the touch is never reported as consumed
        // here.
        return false;
    }


    @Override
    public void y() {
        if (a != 5){
            D();
        }
    }

    @Override
    public void z() {
        super.z();
        if (playListener != null){
            playListener.onStop();
        }
        if (progressListener != null){
            // Reports the duration as the position, so listeners see full progress when this runs.
            progressListener.onProgress(getDuration(), getDuration());
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void q() {
        super.q();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void r() {
        d.b.a.h.j.a_2.f("JZVD", "quit Fullscreen");
        j = System.currentTimeMillis();
        ViewGroup vp = (ViewGroup) w.j(getContext()).getWindow().getDecorView();
        vp.removeView(this);
        Jzvd.M.getLast().removeAllViews();

        // Restores the size given to setNormalSize. s() zeroes both values, so without that call
        // the view goes back with WRAP_CONTENT.
        if (normalWidth != 0 && normalHeight != 0){
            Jzvd.M.getLast().addView(this, new FrameLayout.LayoutParams(normalWidth, normalHeight));
        } else {
            Jzvd.M.getLast().addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Jzvd.M.pop();
        L();
        w.l(getContext());
        w.k(getContext(), Jzvd.W1);
        w.m(getContext());
    }


    public void setCurrentProgress(long progress){
        l = progress;
    }

    public void setThumbImage(String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        d.d.a.c_2.D(getContext()).r(url).V3(i2);
    }

    /**
     * Height is width * 9 / 16 in integer math; for example, 1080 gives 9720 / 16 = 607. The cast
     * requires the current layout params to be FrameLayout.LayoutParams.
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

    public interface LoadCallback {

        void callback();

    }

    public interface PlayListener{

        void start();

        void onStop();

    }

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
            // Example: values (0, 9.8, 0) give x = 0 and y = -9.8. Then atan2(9.8, 0) is 90
            // degrees, so screenOrientation = 90 - 90 = 0.
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            float magnitude = x * x + y * y;
            // Don't trust the angle if the magnitude is small compared to the z value
            int screenOrientation = -1;

            // The squared horizontal magnitude must be at least a quarter of z squared, so the
            // horizontal part must be at least half of |z|. Otherwise the reading stays -1.
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29577957855f;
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
            // 270–280 give 3. Any other angle gives -1. Nothing is sent while Jzvd.L is null.
            if (Jzvd.L != null) {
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
                } else if (screenOrientation >= 270 && screenOrientation <= 280) {
                    //右边的横屏
                    screenOrientation = 3;
                } else {
                    screenOrientation = -1;
                }
                Jzvd.L.b(screenOrientation);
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
            // The outline takes the size of the globally visible rect, so a partly off-screen view
            // gets a smaller outline. For example, visible rect (100, 200)-(400, 369) gives (0, 0,
            // 300, 169).
            int l = 0;
            int t = 0;
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int r = rect.right - rect.left - l;
            int b = rect.bottom - rect.top - t;
            outline.setRoundRect(new Rect(l, t, r, b), radius);
        }
    }

    public static class VideoFrameTask extends AsyncTask<String, Integer, Bitmap> {

        private FrameListener listener;

        public VideoFrameTask(FrameListener listener) {
            this.listener = listener;
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            // Only the first path is used. If setDataSource throws, the result is null, which
            // onPostExecute passes on to the listener.
            String path = strings[0];
            MediaMetadataRetriever media = null;
            try {
                // 初始化多媒体
                media = new MediaMetadataRetriever();
                // 设置数据源
                media.setDataSource(path, new HashMap<String, String>());
            } catch (Exception e) {
                return null;
            }

            // 返回获取的多媒体的某个帧，如果失败就返回NULL：
            Bitmap bitmap = media.getFrameAtTime();
            media.release();
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (listener != null){
                listener.onThumbnailLoaded(bitmap);
            }
            this.cancel(true);
        }

        public interface FrameListener{

            void onThumbnailLoaded(Bitmap bitmap);

        }
    }


}
