/*
 * Abstract hook that fills an ImageView from a BannerItem's data.
 */
package banner.scroll;

import android.widget.ImageView;

import banner.item.BannerItem;

public abstract class ImageLoader {

    public abstract void load(ImageView image, BannerItem data);

}
