/*
 * Load-more footer for SmartRefreshLayout's classic component base, built from its own layout. The
 * constructor inflates the layout and hands the arrow, progress and title views to the base class.
 * It then applies the ClassicsFooter XML attributes for sizes, drawables, colours, spinner style
 * and the status texts. onStateChanged switches the title and arrow per refresh state, onFinish
 * shows the finish or failed text, and setNoMoreData swaps in the no-more-data text and hides the
 * arrow. All three share the noMoreData flag: while it is true, state changes and finish results
 * leave the title alone.
 */
package com.app.base.widget.refreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.app.base.R;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.classics.ArrowDrawable;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class CommonFooterView extends ClassicsAbstract<CommonFooterView> implements RefreshFooter {

    /**
     * When non-null, these static overrides replace the built-in string resources for footers
     * constructed afterwards; an XML attribute on the view still takes priority.
     */
    public static String defaultPullingText;
    public static String defaultReleaseText;
    public static String defaultLoadingText;
    public static String defaultRefreshingText;
    public static String defaultFinishText;
    public static String defaultFailedText;
    public static String defaultNothingText;

    /**
     * These per-instance texts are resolved once in the constructor. onStateChanged reads them on
     * each call, so a reassignment takes effect at the next state change rather than on the
     * current title.
     */
    public String pullingText;
    public String releaseText;
    public String refreshingText;
    public String finishText;
    public String failedText;
    public String loadingText;
    public String nothingText;
    /**
     * Starts false, so a first setNoMoreData(false) changes nothing and setNoMoreData(true)
     * switches the view.
     */
    public boolean noMoreData = false;

    public CommonFooterView(Context context) {
        this(context, null);
    }

    public CommonFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_common_footer_view, this);
        ImageView mArrowView = findViewById(R.id.srl_classics_arrow);
        // The base class drives its arrow, progress and title through these protected fields, so
        // they must point at views from this layout before the attributes below are applied.
        super.mArrowView = mArrowView;
        ImageView mProgressView = findViewById(R.id.srl_classics_progress);
        super.mProgressView = mProgressView;
        super.mTitleText = findViewById(R.id.srl_classics_title);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) mArrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
        // A single margin value, 20dp by default, is applied to the right of both icons.
        lpArrow.rightMargin = lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlDrawableMarginRight, SmartUtil.dp2px(20.0F));

        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.height);
        // The generic size attribute is read after the arrow-specific and progress-specific ones,
        // so when it is set it overrides both. Each read falls back to the value already in the
        // params, keeping the layout's size when no attribute is given.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.height);

        mFinishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, mFinishDuration);
        // The attribute is an index into SpinnerStyle.values and defaults to the ordinal of the
        // current style.
        mSpinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];
        // An explicit drawable attribute wins. Otherwise a grey built-in arrow is created, but
        // only when the layout gave the view no image; the progress icon follows the same rule
        // below.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableArrow)) {
            mArrowView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableArrow));
        } else if (mArrowView.getDrawable() == null) {
            mArrowDrawable = new ArrowDrawable();
            mArrowDrawable.setColor(0xff666666);
            mArrowView.setImageDrawable(mArrowDrawable);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableProgress)) {
            mProgressView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableProgress));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xff666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }
        // The size is applied as raw pixels, because getDimensionPixelSize has already converted
        // it.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlTextSizeTitle, SmartUtil.dp2px(16.0F)));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
            super.setAccentColor(ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0));
        }
        // Every status text is resolved in the same order: XML attribute, then the static default
        // if it is non-null, then the string resource. Example: with no srlTextPulling attribute
        // and defaultPullingText set, that string is used and the resource is never read.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextPulling)) {
            pullingText = ta.getString(R.styleable.ClassicsFooter_srlTextPulling);
        } else if (defaultPullingText != null) {
            pullingText = defaultPullingText;
        } else {
            pullingText = context.getString(R.string.srl_footer_pulling);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextRelease)) {
            releaseText = ta.getString(R.styleable.ClassicsFooter_srlTextRelease);
        } else if (defaultReleaseText != null) {
            releaseText = defaultReleaseText;
        } else {
            releaseText = context.getString(R.string.srl_footer_release);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextLoading)) {
            loadingText = ta.getString(R.styleable.ClassicsFooter_srlTextLoading);
        } else if (defaultLoadingText != null) {
            loadingText = defaultLoadingText;
        } else {
            loadingText = context.getString(R.string.srl_footer_loading);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextRefreshing)) {
            refreshingText = ta.getString(R.styleable.ClassicsFooter_srlTextRefreshing);
        } else if (defaultRefreshingText != null) {
            refreshingText = defaultRefreshingText;
        } else {
            refreshingText = context.getString(R.string.srl_footer_refreshing);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextFinish)) {
            finishText = ta.getString(R.styleable.ClassicsFooter_srlTextFinish);
        } else if (defaultFinishText != null) {
            finishText = defaultFinishText;
        } else {
            finishText = context.getString(R.string.srl_footer_finish);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextFailed)) {
            failedText = ta.getString(R.styleable.ClassicsFooter_srlTextFailed);
        } else if (defaultFailedText != null) {
            failedText = defaultFailedText;
        } else {
            failedText = context.getString(R.string.srl_footer_failed);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextNothing)) {
            nothingText = ta.getString(R.styleable.ClassicsFooter_srlTextNothing);
        } else if (defaultNothingText != null) {
            nothingText = defaultNothingText;
        } else {
            nothingText = context.getString(R.string.srl_footer_nothing);
        }
        // The no-more-data text is always the fixed one below
        nothingText = "已经全部加载完毕";

        ta.recycle();

        mProgressView.animate().setInterpolator(null);

        // In the layout editor the footer previews its loading look, with the loading text and the
        // arrow hidden. At runtime it starts in its pulling look, with the progress icon hidden.
        mTitleText.setText(isInEditMode() ? loadingText : pullingText);

        if (isInEditMode()) {
            mArrowView.setVisibility(GONE);
        } else {
            mProgressView.setVisibility(GONE);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Views are touched only when the flag actually changes, so repeated calls with the same
        // value do nothing. The method returns true on every path.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            ImageView arrowView = mArrowView;
            // Clearing the flag restores the pulling text and the arrow, because onStateChanged
            // ignored every state while the flag was set.
            if (noMoreData) {
                mTitleText.setText(nothingText);
                arrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(pullingText);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        ImageView mArrowView = this.mArrowView;
        // While no-more-data is set, every state is ignored, so the nothing text stays on screen.
        if (noMoreData) {
            return;
        }
        switch (newState) {
            // None falls through into PullUpToLoad: returning to idle makes the arrow visible
            // again, then applies the pulling text and rotation.
            case None:
                mArrowView.setVisibility(View.VISIBLE);
            case PullUpToLoad:
                mTitleText.setText(pullingText);
                // The arrow turns to 180 while pulling and back to 0 at ReleaseToLoad, so its
                // direction flips at the release threshold.
                mArrowView.animate().rotation(180);
                break;
            case Loading:
            case LoadReleased:
                mArrowView.setVisibility(View.GONE);
                mTitleText.setText(loadingText);
                break;
            case ReleaseToLoad:
                mTitleText.setText(releaseText);
                mArrowView.animate().rotation(0);
                break;
            case Refreshing:
                mTitleText.setText(refreshingText);
                mArrowView.setVisibility(View.GONE);
                break;
            // The refresh-release states leave the footer's views unchanged.
            case ReleaseToRefresh:
                break;
            case RefreshReleased:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The base class's finish handling runs first, and its returned delay is passed back
        // unchanged. The title switches to finish or failed text only when the footer is not in
        // the no-more-data state.
        int duration = super.onFinish(layout, success);
        if (!noMoreData) {
            mTitleText.setText(success ? finishText : failedText);
        }
        return duration;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Primary colours are passed on only for SpinnerStyle.FixedBehind. In every other style the call
        // does nothing.
        if (mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }
}
