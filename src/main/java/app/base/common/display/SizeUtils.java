package app.base.common.display;

import app.base.core.util.DensityUtil;

/**
 * Text sizes in sp to pixels.
 */
public class SizeUtils {

    public static int toPx(float sp) {
        return DensityUtil.spToPx(sp);
    }
}
