/*
 * Builds Glide's request managers as the app's ImageRequestManager type and passes Glide's four
 * arguments straight to its constructor, so each manager this factory returns is that subclass.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.request.ImageRequestManager;

/**
 * Returns an ImageRequestManager built from the four arguments, in the same order.
 */
public final class GeneratedRequestManagerFactory implements com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory {

    @NonNull
    @Override
    public com.bumptech.glide.RequestManager build(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new ImageRequestManager(glide, lifecycle, treeNode, context);
    }
}
