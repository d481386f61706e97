package banner.transform;

import android.os.Build;
import android.view.View;

import com.view.banner.BannerLayout;

public class CornerTransformer extends PageTransformer {

    private final int radius;


    public CornerTransformer(int radius) {
        this.radius = radius;
    }

    private void applyOutline(View view, int radius) {
        OutlineHelper helper = new OutlineHelper(view);
        // Outline clipping needs API 21. On older devices the pager is left with square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            helper.roundCorners(radius);
    }

    @Override
    public void transform(BannerLayout banner) {
        applyOutline(banner.getViewPager(), radius);
    }

    public int getRadius() {
        return radius;
    }
}
