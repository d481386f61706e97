/*
 * Wraps a swipe-captcha image view and a SeekBar into one widget. The layout is inflated on
 * construction and a bitmap is loaded through Glide into the captcha view. Dragging the bar moves
 * the puzzle piece, and releasing it asks the captcha view to check the match. The captcha view's
 * outcome callbacks reset or disable the bar and forward to an OnMatchListener. The swipe listener
 * is installed only in setOnMatchListener, so that method must be called for match results to
 * reach the caller.
 */
package com.module.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.widget.verify.SwipeCaptchaView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.module.base.R;

public class SwipeCaptchaLayout extends RelativeLayout {
    private Context context;
    private SwipeCaptchaView captchaView;
    private SeekBar dragBar;
    private OnMatchListener matchListener;

    public SwipeCaptchaLayout(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public SwipeCaptchaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public SwipeCaptchaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, so the returned
        // view is this layout and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_swipe_captcha, this);
        captchaView = view.findViewById(R.id.swipeCaptchaView);
        dragBar = view.findViewById(R.id.dragBar);
        dragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                captchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The bar's maximum is refreshed at the start of each drag so progress maps one to
                // one onto the captcha view's swipe range; for example, if getMaxSwipeValue
                // returns 300, progress 0 to 300 is passed straight to setCurrentSwipeValue.
                dragBar.setMax(captchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The match is checked only on release, not while dragging.
                captchaView.checkMatch();
            }
        });

        // Loads a bundled drawable through the int overload so an image and puzzle exist before
        // any URL is supplied.
        setImageUrl(R.drawable.ic_swipe_captcha_bg);
    }

    /**
     * 设置图片
     */
    public void setImageUrl(String url) {
        // A null or empty URL leaves the current image and puzzle unchanged.
        if(TextUtils.isEmpty(url)) { return; }
        // Disk and memory caching are both off, so every call loads the image again. createCaptcha
        // runs after setImageBitmap so the puzzle is cut from the new bitmap.
        Glide.with(this).asBitmap()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        captchaView.setImageBitmap(resource);
                        captchaView.createCaptcha();
                    }
                });
    }

    /**
     * 同上
     */
    public void setImageUrl(int resId) {
        // Same pipeline as the String overload, but any int is passed to Glide without a check.
        Glide.with(this).asBitmap()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .load(resId)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        captchaView.setImageBitmap(resource);
                        captchaView.createCaptcha();
                    }
                });
    }

    /**
     * 滑动匹配监听
     */
    public void setOnMatchListener(OnMatchListener matchListener) {
        this.matchListener = matchListener;
        captchaView.setSwipeListener(new SwipeCaptchaView.SwipeListener() {
            @Override
            public void onMismatch(SwipeCaptchaView captchaView) {
                // On a miss the puzzle is regenerated and the bar returned to zero before the
                // caller is told.
                captchaView.resetCaptcha();
                dragBar.setProgress(0);
                // The listener given to setOnMatchListener must be non-null, because each callback
                // dereferences the field directly.
                SwipeCaptchaLayout.this.matchListener.onReset();
            }

            @Override
            public void onMatch(SwipeCaptchaView captchaView) {
                // Disabling the bar after a match stops further drags from moving the solved
                // piece.
                dragBar.setEnabled(false);
                SwipeCaptchaLayout.this.matchListener.onSuccess();
            }

            @Override
            public void onDragStart(SwipeCaptchaView captchaView) {
                SwipeCaptchaLayout.this.matchListener.onStart();
            }
        });
    }

    public interface OnMatchListener {
        void onSuccess();
        void onReset();
        void onStart();
    }
}
