/*
 * Scroller that can start scrolls with zero duration while its public instantScroll flag is set.
 * Otherwise it keeps the duration it is given and eases with a quintic curve.
 */
package banner.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class InstantScroller extends Scroller {

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // The curve is (t-1)^5 + 1, an ease-out that maps 0 to 0 and 1 to 1. For example, t =
            // 0.5 gives 1 - 0.03125 = 0.96875, so most of the motion happens early.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * 是否跳过滚动动画（即时滚动）
     */
    public boolean instantScroll;

    public InstantScroller(Context context) {
        this(context, INTERPOLATOR);
    }

    public InstantScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setInstantScroll(boolean flag) {
        this.instantScroll = flag;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Only the duration changes. The start point and distance stay the same, so an instant
        // scroll still lands on the same offset.
        if (instantScroll)
            super.startScroll(startX, startY, dx, dy, 0);
        else
            super.startScroll(startX, startY, dx, dy, duration);
    }
}
