// Stand-in for TrollBadgeView's TabLayout (not served by any registry): Material's TabLayout with a fixed-width indicator.
package im.unicolas.trollbadgeview.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

public class TabLayout extends com.google.android.material.tabs.TabLayout {
    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The indicator is a bar of this width in pixels, centred under the selected tab. */
    public void setIndicatorWidth(int width) {
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(Color.WHITE);
        LayerDrawable indicator = new LayerDrawable(new Drawable[]{bar});
        indicator.setLayerWidth(0, width);
        indicator.setLayerGravity(0, Gravity.CENTER_HORIZONTAL | Gravity.FILL_VERTICAL);
        setSelectedTabIndicator(indicator);
    }
}
