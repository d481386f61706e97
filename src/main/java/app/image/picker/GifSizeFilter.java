package app.image.picker;

import android.content.Context;
import android.graphics.Point;

import com.dics.imgselector.matisse.internal.entity.Item;

import d.g.a.b.f.d.d_2;

import java.util.HashSet;
import java.util.Set;

/**
 * Applies a size check to picker items. The item types it names are returned by a().
 */
public class GifSizeFilter extends d.g.a.b.e.a_2 {

    private int minWidth;
    private int minHeight;
    private int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public Set<d.g.a.b.b_2> a() {
        return new HashSet<d.g.a.b.b_2>() {{
            add(d.g.a.b.b_2.GIF);
            add(d.g.a.b.b_2.MP4);
        }};
    }

    @Override
    public d.g.a.b.f.a.b_2 b(Context context, Item item) {
        // When c() is false, null is returned and the item passes without any size check.
        if (!c(context, item)) {
            return null;
        }
        Point size = d_2.a(context.getContentResolver(), item.a());
        // Null means no error: both sides must reach the minimum and item.d_4 must not exceed
        // maxSize. Any other case returns the "err_gif" error.
        if (size.x >= minWidth && size.y >= minHeight && item.d_4 <= maxSize) {
            return null;
        }
        return new d.g.a.b.f.a.b_2(1, "err_gif");
    }

}
