/*
 * A FrameLayout that shows a ViewPager carousel with an optional indicator on top and advances it
 * automatically every 3000 ms. setData copies the items, sets up the indicator, feeds the adapter,
 * moves the pager to a loop position and starts auto-play. AutoPlayTask is posted with postDelayed
 * and calls scrollToNext, which advances the pager and posts the task again. The cycle ends on
 * stopAutoPlay, a touch down, the view becoming invisible, or when there are fewer than two items.
 * onPageSelected turns pager positions into item indices by modulo for the indicator. onMeasure
 * sets the banner and pager size once, from the width and a height ratio.
 */
package com.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import banner.BannerPageListener;
import banner.scroll.MathUtils;
import banner.indicator.IndicatorBase;
import banner.transform.PageTransformer;

import com.view.banner.adapter.BannerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Milliseconds between an automatic advance and the next one, and also the wait after a finger
     * lifts before auto-play resumes.
     */
    private static final long AUTO_PLAY_DELAY = 3000;
    private ViewPager viewPager;
    private int currentPosition;
    private BannerAdapter adapter;
    private IndicatorBase indicator;
    private BannerPageListener bannerClickListener;
    /**
     * Internal copy of the items, replaced by setData; every modulo and loop computation uses its
     * size.
     */
    private final List data = new ArrayList();
    /**
     * Cleared after the first sizing pass, so onMeasure computes the banner size only once for
     * each instance.
     */
    private boolean needsMeasure = true;
    /**
     * Height-to-width ratio from the HByW attribute, or -1 when the attribute is absent, which
     * selects the 7:16 default in onMeasure.
     */
    private float aspectRatio;

    private final AutoPlayTask autoPlayTask;

    public BannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        autoPlayTask = new AutoPlayTask(this);
        parseAttributes(attrs);
        initViewPager();
    }

    private void initViewPager() {
        viewPager = new ViewPager(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(viewPager, layoutParams);
        viewPager.addOnPageChangeListener(this);
    }

    private void parseAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Banner_Layout);
        aspectRatio = ta.getFloat(R.styleable.Banner_Layout_HByW, -1);
        ta.recycle();
    }

    /**
     * 设置指示器
     */
    public void setIndicator(IndicatorBase indicator) {
        this.indicator = indicator;
        // The indicator container is added after the ViewPager, so FrameLayout draws it above the
        // pages.
        addView(indicator.getContainer(getContext()));
    }

    /**
     * flipping the next ad
     */
    public void scrollToNext() {
        // With zero or one item nothing advances and the task is not posted again, so auto-play
        // stops by itself.
        if (data.size() > 1) {
            int item = viewPager.getCurrentItem() + 1;
            //到达边界位置时不使用平滑滚动
            boolean smoothScroll = item != 1000;
            viewPager.setCurrentItem(MathUtils.getLoopPosition(item, data.size()), smoothScroll);
            // Posting again here keeps the loop going: each run of AutoPlayTask schedules the next
            // one a full delay later.
            startAutoPlay();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto-play pauses while a finger is down, so a timed advance does not fight the drag;
        // lifting or cancelling schedules the next advance a full delay later.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void pauseAutoPlay() {
        this.stopAutoPlay();
    }

    public void startAutoPlay() {
        if (null != autoPlayTask) {
            // Removing the task first leaves at most one pending run, so repeated calls restart
            // the countdown instead of stacking advances.
            removeCallbacks(autoPlayTask);
            postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    public void stopAutoPlay() {
        if (null != autoPlayTask) {
            removeCallbacks(autoPlayTask);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (needsMeasure) {
            //获得宽度尺寸和模式
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // For a width that is not exact, the layout params are cast to MarginLayoutParams, so
            // the parent must supply params that carry margins.
            if (widthMode != MeasureSpec.EXACTLY) {
                //宽度不是精确值时，使用屏幕宽度减去左右margin作为宽度
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                widthSize = getContext().getResources().getDisplayMetrics().widthPixels - layoutParams.rightMargin - layoutParams.leftMargin;
            }
            int heightSize;
            // Example: for a width of 1080 and no ratio, 1080 * 7 / 16 gives 472 by integer
            // division; with a ratio of 0.5, (int)(540 + 0.5) gives 540, because adding 0.5 rounds
            // to the nearest pixel.
            if (aspectRatio == -1) {
                heightSize = widthSize * 7 / 16;
            } else {
                heightSize = (int) ((widthSize * aspectRatio) + 0.5f);
            }

            setMeasuredDimension(widthSize, heightSize);
            // The pager gets the computed pixel size in its own params, so it matches the banner
            // rather than the incoming measure spec.
            LayoutParams layoutParams = (LayoutParams) viewPager.getLayoutParams();
            layoutParams.width = widthSize;
            layoutParams.height = heightSize;
            viewPager.setLayoutParams(layoutParams);
            viewPager.requestLayout();
            needsMeasure = false;
            Log.e("test", "width=" + widthSize);
        }


    }

    /**
     * 轮播图切换时回调
     * 到达边界位置时跳转到循环位置，模拟无限轮播
     * 修改指示器状态
     *
     * @param position 选中的位置
     */
    @Override
    public void onPageSelected(int position) {
        if (data.size() == 0) {
            return;
        }

        // At pager position 0 or 1000 the pager jumps without animation to the position
        // getLoopPosition gives for the item count.
        if (0 == position || 1000 == position) {
            viewPager.setCurrentItem(MathUtils.getLoopPosition(position, data.size()), false);
        }
        // The indicator receives the new and the previous item index by modulo; for example, with
        // 3 items a move from position 3 to 4 reports selected 1 and previous 0. currentPosition
        // is updated only afterwards, so here it still holds the old position.
        indicator.onIndicatorChanged(indicator, data.size(), position % data.size(), currentPosition % data.size());
        currentPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 可见性变化时回调
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Auto-play follows visibility only once data exists: any visibility other than VISIBLE
        // stops it, and VISIBLE restarts the countdown.
        if (data.size() > 0) {

            if (visibility == VISIBLE) {
                startAutoPlay();
            } else {
                stopAutoPlay();
            }
        }
    }

    /**
     * A static class that holds the layout only through a WeakReference, so a queued run does not
     * keep the layout reachable; if the layout has been collected, run does nothing.
     */
    public static class AutoPlayTask implements Runnable {

        private final WeakReference<BannerLayout> layoutRef;

        public AutoPlayTask(BannerLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void run() {
            BannerLayout layout = layoutRef.get();
            if (layout != null) {
                layout.scrollToNext();
            }
        }
    }

    public <T, V extends View> void setAdapter(BannerAdapter<T, V> adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
    }

    public void setBannerClickListener(BannerPageListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
        // The listener is also stored, so that setData can hand it to the adapter again.
        if (adapter != null) {
            adapter.setClickListener(bannerClickListener);
        }
    }

    /**
     * setIndicator and setAdapter must be called first, because indicator and adapter are used
     * here without null checks. The incoming list is copied, so later changes to the caller's list
     * are not seen.
     */
    public void setData(List data) {
        this.data.clear();
        this.data.addAll(data);
        indicator.initIndicators(getContext(), this.data.size());
        if (null != bannerClickListener) {
            adapter.setClickListener(bannerClickListener);
        }
        adapter.setItems(this.data);
        // Starts at the loop position for item 0 without animation, then begins the auto-play
        // countdown.
        viewPager.setCurrentItem(MathUtils.getLoopPosition(0, this.data.size()), false);
        startAutoPlay();
    }

    public void setStyle(PageTransformer pageTransformer) {
        // The transformer receives this whole layout and applies its style to it.
        pageTransformer.transform(this);
    }

}
