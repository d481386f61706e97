/*
 * Replaces a ViewPager's internal scroller with an InstantScroller by reflection. It then makes
 * page jumps of more than one step instant, while moves to a neighboring page animate normally.
 */
package banner.scroll;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ScrollerController {

    public InstantScroller scroller;
    public ViewPager viewPager;

    public ScrollerController(ViewPager viewPager) {
        this.viewPager = viewPager;
        initScroller();
    }

    // 设置 ViewPager 滚动动画
    private void initScroller() {
        scroller = new InstantScroller(viewPager.getContext());
        try {
            // This sets the private mScroller field. If the field is missing or cannot be
            // accessed, the error is only printed and the pager keeps its own scroller, so the
            // instant flag then has no effect.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public InstantScroller getScroller() {
        return scroller;
    }


    // 过度滑动则设置即时滚动
    public void setCurrentItem(int item) {
        setCurrentItemAnimated(item, true);
    }

    public void setCurrentItemAnimated(int item, boolean smoothScroll) {
        // For example, going from page 5 to page 8 gives a difference of 3, so it is instant,
        // while going from 5 to 6 animates. The flag is turned back off right after the call, so
        // later scrolls animate again.
        if ((Math.abs(viewPager.getCurrentItem() - item)) > 1) {
            scroller.setInstantScroll(true);
            viewPager.setCurrentItem(item, smoothScroll);
            scroller.setInstantScroll(false);
        } else {
            scroller.setInstantScroll(false);
            viewPager.setCurrentItem(item, smoothScroll);
        }
    }

}
