/*
 * Plain data holder for one banner page, typed as either a color or a URL.
 */
package banner.item;

import android.widget.ImageView;

public class BannerItem {

    public static final int TYPE_COLOR = 0;
    public static final int TYPE_URL = 1;

    public int banner_type;
    public String banner_url;
    public int banner_color;


    public void setImage(ImageView view) {
        // Only color items change the view. URL items leave it untouched here.
        if (banner_type == TYPE_COLOR)
            view.setBackgroundColor(banner_color);

    }


}
