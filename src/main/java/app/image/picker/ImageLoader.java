/*
 * Implements the picker's image engine with Glide, loading each Uri straight into the given
 * ImageView. Full images are sized to resizeX by resizeY with high priority and fitCenter, so the
 * whole image fits without cropping. GIFs go through asGif() to keep their animation, which
 * supportAnimatedGif() reports by returning true. Thumbnails, GIF ones included, decode asBitmap()
 * into a square of resize pixels with centerCrop and show the placeholder until loaded, so GIF
 * thumbnails stay still.
 */
package app.image.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader implements com.dics.imgselector.matisse.engine.ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter()).into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).asGif().load(uri).apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter()).into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri).apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Issues the same request as loadThumbnail().
        Glide.with(context).asBitmap().load(uri).apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
