// Stand-in for the Matisse fork com.dics.imgselector (not served by any registry): a check on picked
// items of some types; null from filter means the item passes.
package com.dics.imgselector.matisse.filter;

import android.content.Context;

import com.dics.imgselector.matisse.MimeType;
import com.dics.imgselector.matisse.internal.entity.IncapableCause;
import com.dics.imgselector.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    /** True when the item's type is one this filter checks. */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.mimeType.equals(item.mimeType)) return true;
        }
        return false;
    }
}
