/*
 * Builds animators that slide a view or resize it through its layout params, without starting
 * them; callers start them and may combine them.
 */
package app.book;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.base.core.util.DensityUtil;

public class AnimatorUtils {
    /**
     * All three duration constants are 200 ms.
     */
    public static final int DURATION_DEFAULT = 200;
    public static final int DURATION_MEDIUM = 200;
    public static final int DURATION_LONG = 200;
    /**
     * Converted once at class load through DensityUtil, so these values reflect the density at
     * that moment.
     */
    public static final int WIDTH_156_DP = DensityUtil.dp2px(156);
    public static final int HEIGHT_90_DP = DensityUtil.dp2px(90);

    public static ObjectAnimator animateTranslation(View target, boolean horizontal, long duration, float... distance) {
        ObjectAnimator animator;
        if (horizontal) {
            // With one distance value the animation runs from the current translation to it; with
            // two, from the first to the second.
            animator = ObjectAnimator.ofFloat(target, "translationX", distance);
        } else {
            animator = ObjectAnimator.ofFloat(target, "translationY", distance);
        }
        animator.setDuration(duration);
        return animator;

    }

    public static ValueAnimator animateSize(final View target, final boolean isWidth, long duration, int... value) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(value);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            if(isWidth) {
                // Each frame writes the animated int into width or height and reassigns the params
                // so the view lays out again.
                layoutParams.width = (int) animation.getAnimatedValue();
            } else {
                layoutParams.height = (int) animation.getAnimatedValue();
            }
            target.setLayoutParams(layoutParams);
        });
        return valueAnimator;
    }
}
