/*
 * Subclasses Glide's RequestBuilder so that the app's request manager returns this type for every
 * load.
 */
package app.image.request;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The app's {@link RequestBuilder}: every load through an {@link ImageRequestManager} builds one.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
  /**
   * Package-private, so new instances are made only inside this package.
   */
  ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @NonNull
  @Override
  public ImageRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
    // Narrows the inherited return type so chained calls keep the ImageRequestBuilder type.
    return (ImageRequestBuilder<TranscodeType>) super.error(resourceId);
  }
}
