/*
 * Abstract strategy that applies a visual change to a whole BannerLayout.
 */
package banner.transform;

import com.view.banner.BannerLayout;

public abstract class PageTransformer {

    public abstract void transform(BannerLayout banner);
}
