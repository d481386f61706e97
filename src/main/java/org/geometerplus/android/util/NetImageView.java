/*
 * An image view that hands a URL to Glide, which fetches the picture and sets it on the view.
 */
package org.geometerplus.android.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/** An image view that loads its picture from a URL. */
public class NetImageView extends AppCompatImageView {
    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        // Glide.with(this) ties the load to this view's lifecycle. A later call replaces any
        // earlier load into the same view.
        Glide.with(this).load(url).into(this);
    }
}
