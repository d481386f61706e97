package common.base.core.decoration;

import app.base.core.util.ScreenUtil;

/**
 * Spacing for a horizontal item list: edgeSpacing before the first and after the last item,
 * itemSpacing between neighbours, itemCount items in all (all in pixels).
 */
public class ItemSpacing {

    public static class Spacing {
        public int edgeSpacing;
        public int itemSpacing;
        public int itemCount;
    }

    /**
     * Spacing for a row that shows visibleCount items (a half counts) across the screen after the
     * leading edge; each item takes itemRatio of its share of the width and the rest is the gap.
     */
    public static class Config extends Spacing {

        public Config(float visibleCount, int edgeSpacing, int itemCount, float itemRatio) {
            this.edgeSpacing = edgeSpacing;
            this.itemCount = itemCount;
            float share = (ScreenUtil.getScreenWidth() - edgeSpacing) / visibleCount;
            this.itemSpacing = Math.round(share * (1 - itemRatio));
        }
    }
}
