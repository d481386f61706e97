package app.image.picker;

import android.content.Context;
import android.graphics.Point;

import com.dics.imgselector.matisse.internal.entity.Item;

import com.dics.imgselector.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Applies a size check to picker items. The item types it names are returned by constraintTypes().
 */
public class GifSizeFilter extends com.dics.imgselector.matisse.filter.Filter {

    private int minWidth;
    private int minHeight;
    private int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public Set<com.dics.imgselector.matisse.MimeType> constraintTypes() {
        return new HashSet<com.dics.imgselector.matisse.MimeType>() {{
            add(com.dics.imgselector.matisse.MimeType.GIF);
            add(com.dics.imgselector.matisse.MimeType.MP4);
        }};
    }

    @Override
    public com.dics.imgselector.matisse.internal.entity.IncapableCause filter(Context context, Item item) {
        // When needFiltering() is false, null is returned and the item passes without any size check.
        if (!needFiltering(context, item)) {
            return null;
        }
        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // Null means no error: both sides must reach the minimum and item.size must not exceed
        // maxSize. Any other case returns the "err_gif" error.
        if (size.x >= minWidth && size.y >= minHeight && item.size <= maxSize) {
            return null;
        }
        return new com.dics.imgselector.matisse.internal.entity.IncapableCause(1, "err_gif");
    }

}
