// Stand-in for the Matisse fork com.dics.imgselector (not served by any registry): the picker's
// settings; forResult starts the system picker for the chosen types.
package com.dics.imgselector.matisse;

import android.content.Intent;

import com.dics.imgselector.matisse.engine.ImageEngine;
import com.dics.imgselector.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    final List<Filter> filters = new ArrayList<>();

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /**
     * Argument ignored here, as in restrictOrientation, thumbnailScale, theme and imageEngine,
     * unlike Matisse.
     */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        boolean images = true;
        for (MimeType type : mimeTypes) images &= type.mimeType.startsWith("image/");
        intent.setType(images ? "image/*" : "*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Matisse.maxSelectable = maxSelectable;
        if (matisse.activity != null) {
            matisse.activity.startActivityForResult(intent, requestCode);
        } else {
            matisse.fragment.startActivityForResult(intent, requestCode);
        }
    }
}
