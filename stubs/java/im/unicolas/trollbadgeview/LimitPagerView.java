// Stand-in for TrollBadgeView's LimitPagerView (not served by any registry): the page view under the message centre's tabs.
package im.unicolas.trollbadgeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LimitPagerView extends ViewPager {
    public LimitPagerView(Context context) {
        super(context);
    }

    public LimitPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
