package app.image.request;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.DecodeFormat;
import d.d.a.q.g_2;

/**
 * {@link RequestOptions} subclass with static factories. Each factory with arguments creates a
 * new instance; the argument-free factories return a shared, cached instance.
 */
public final class ImageOptions extends RequestOptions implements Cloneable {
  /**
   * These are shared instances for the argument-free factories. Each is built lazily on first
   * call, without locking, and then the same object goes to every later caller.
   */
  private static ImageOptions centerCropOptions;
  private static ImageOptions fitCenterOptions;
  private static ImageOptions noAnimationOptions;
  private static ImageOptions noTransformOptions;
  private static ImageOptions centerInsideOptions;
  private static ImageOptions dontAnimateOptions;


  @CheckResult
  @NonNull
  public static ImageOptions withOpacity(@IntRange(from = 0, to = 100) int value) {
    // Every factory with arguments starts from a new instance, so callers never change one
    // another's options.
    return new ImageOptions().H(value);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withPlaceholderResource(@DrawableRes int id) {
    return new ImageOptions().J(id);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withPlaceholderDrawable(@Nullable Drawable drawable) {
    return new ImageOptions().L(drawable);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withDontTransform() {
    if (noTransformOptions == null) {
      noTransformOptions = new ImageOptions().P().b();
    }
    return noTransformOptions;
  }

  @CheckResult
  @NonNull
  public static ImageOptions withDiskCacheStrategy(@NonNull DecodeFormat strategy) {
    return new ImageOptions().Q(strategy);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withTimeout(@IntRange(from = 0) long value) {
    // Passes the value to frame(), which in Glide sets the time, in microseconds, of the video
    // frame to decode. @IntRange keeps it non-negative.
    return new ImageOptions().frame(value);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withDontAnimate() {
    if (noAnimationOptions == null) {
      noAnimationOptions = new ImageOptions().C().b();
    }
    return noAnimationOptions;
  }

  @CheckResult
  @NonNull
  public static ImageOptions withNoFadeIn() {
    if (dontAnimateOptions == null) {
      dontAnimateOptions = new ImageOptions().D().b();
    }
    return dontAnimateOptions;
  }


  @CheckResult
  @NonNull
  public static <T> ImageOptions withOptionValue(@NonNull Option<T> option,
      @NonNull T value) {
    return new ImageOptions().set(option, value);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withOverrideSize(int size) {
    return new ImageOptions().h3(size);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withOverrideDimensions(int width, int height) {
    // Width and height are target sizes in pixels. Target.SIZE_ORIGINAL for either keeps that
    // dimension at the source size.
    return new ImageOptions().override(width, height);
  }


  @CheckResult
  @NonNull
  public static ImageOptions withErrorResource(@DrawableRes int id) {
    return new ImageOptions().j3(id);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withErrorDrawable(@Nullable Drawable drawable) {
    return new ImageOptions().k3(drawable);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withTransformation(
      @NonNull Transformation<Bitmap> transformation) {
    return new ImageOptions().w3(transformation);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withPriority(@NonNull Priority priority) {
    return new ImageOptions().priority(priority);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withCenterCrop() {
    if (centerCropOptions == null) {
      centerCropOptions = new ImageOptions().q().b();
    }
    return centerCropOptions;
  }
  @CheckResult
  @NonNull
  public static ImageOptions withFitCenter() {
    if (fitCenterOptions == null) {
      fitCenterOptions = new ImageOptions().s().b();
    }
    return fitCenterOptions;
  }

  @CheckResult
  @NonNull
  public static ImageOptions withOption(@NonNull g_2 option) {
    return new ImageOptions().r3(option);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withCenterInside() {
    if (centerInsideOptions == null) {
      centerInsideOptions = new ImageOptions().t().b();
    }
    return centerInsideOptions;
  }

  @CheckResult
  @NonNull
  public static ImageOptions withSizeMultiplier(
      @FloatRange(from = 0, to = 1) float value) {
    // Glide scales the target size by this factor; for example, 0.5 on a 400x200 target loads a
    // 200x100 image. A value outside 0 to 1 is rejected.
    return new ImageOptions().sizeMultiplier(value);
  }


  @CheckResult
  @NonNull
  public static ImageOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return new ImageOptions().t3(onlyRetrieveFromCache);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withResourceClass(@NonNull Class<?> resourceClass) {
    // Sets the resource class the load decodes into, such as Bitmap.
    return new ImageOptions().decode(resourceClass);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withMaxRetries(@IntRange(from = 0) int value) {
    return new ImageOptions().v3(value);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withDownsample(@NonNull DiskCacheStrategy value) {
    // Sets the disk cache strategy from the argument.
    return new ImageOptions().diskCacheStrategy(value);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withCircleCrop(@NonNull DownsampleStrategy circleCrop) {
    // Sets the downsample strategy, which controls how the image is scaled down while decoding.
    return new ImageOptions().downsample(circleCrop);
  }

  @CheckResult
  @NonNull
  public static ImageOptions withCompressFormat(@NonNull Bitmap.CompressFormat value) {
    // Sets the format used to encode bitmaps written to the cache.
    return new ImageOptions().encodeFormat(value);
  }

  /**
   * The overrides below narrow the return type to ImageOptions so chained calls keep the subclass.
   * Each cast relies on the superclass returning this object or a copy of it.
   */
  @NonNull
  @Override
  @CheckResult
  public ImageOptions H(@IntRange(from = 0, to = 100) int opacity) {
    return (ImageOptions) super.H(opacity);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions J(@DrawableRes int placeholderResourceId) {
    return (ImageOptions) super.J(placeholderResourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions L(@Nullable Drawable placeholderDrawable) {
    return (ImageOptions) super.L(placeholderDrawable);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions M(@DrawableRes int fallbackResourceId) {
    return (ImageOptions) super.M(fallbackResourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions N(@Nullable Drawable fallbackDrawable) {
    return (ImageOptions) super.N(fallbackDrawable);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions P() {
    return (ImageOptions) super.P();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions Q(@NonNull DecodeFormat strategy) {
    return (ImageOptions) super.Q(strategy);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions frame(@IntRange(from = 0) long timeout) {
    return (ImageOptions) super.frame(timeout);
  }

  @NonNull
  @Override
  public ImageOptions S2() {
    return (ImageOptions) super.S2();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions V2(boolean skip) {
    return (ImageOptions) super.V2(skip);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions W2() {
    return (ImageOptions) super.W2();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions a3() {
    return (ImageOptions) super.a3();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions b3() {
    return (ImageOptions) super.b3();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions c3() {
    return (ImageOptions) super.c3();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions e3(@NonNull Transformation<Bitmap> transformation) {
    return (ImageOptions) super.e3(transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public <Y> ImageOptions g3(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return (ImageOptions) super.g3(resourceClass, transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions h3(int overrideSize) {
    return (ImageOptions) super.h3(overrideSize);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions override(int width, int height) {
    return (ImageOptions) super.override(width, height);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions j3(@DrawableRes int errorResourceId) {
    return (ImageOptions) super.j3(errorResourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions k3(@Nullable Drawable errorDrawable) {
    return (ImageOptions) super.k3(errorDrawable);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions apply(@NonNull BaseRequestOptions<?> other) {
    // Merges the other options into this one; values explicitly set in other replace those already
    // here.
    return (ImageOptions) super.apply(other);
  }

  @NonNull
  @Override
  public ImageOptions b() {
    return (ImageOptions) super.b();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions priority(@NonNull Priority priority) {
    return (ImageOptions) super.priority(priority);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions q() {
    return (ImageOptions) super.q();
  }

  @NonNull
  @Override
  @CheckResult
  public <T> ImageOptions set(@NonNull Option<T> option, @NonNull T value) {
    // Stores the value under the option key and replaces any earlier value for the same key.
    return (ImageOptions) super.set(option, value);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions s() {
    return (ImageOptions) super.s();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions r3(@NonNull g_2 options) {
    return (ImageOptions) super.r3(options);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions t() {
    return (ImageOptions) super.t();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions sizeMultiplier(
      @FloatRange(from = 0, to = 1) float sizeMultiplier) {
    return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @Override
  public ImageOptions clone() {
    // The cast holds because Object.clone keeps the runtime class, so a copy of an ImageOptions is
    // an ImageOptions.
    return (ImageOptions) super.clone();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions t3(boolean onlyRetrieveFromCache) {
    return (ImageOptions) super.t3(onlyRetrieveFromCache);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions decode(@NonNull Class<?> resourceClass) {
    return (ImageOptions) super.decode(resourceClass);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions theme(@Nullable Resources.Theme theme) {
    // Sets the theme used to resolve resource drawables such as placeholders.
    return (ImageOptions) super.theme(theme);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions z() {
    return (ImageOptions) super.z();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions v3(@IntRange(from = 0) int maxRetries) {
    return (ImageOptions) super.v3(maxRetries);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    // Controls which of the source and transformed data Glide writes to the disk cache.
    return (ImageOptions) super.diskCacheStrategy(strategy);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions w3(@NonNull Transformation<Bitmap> transformation) {
    return (ImageOptions) super.w3(transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions C() {
    return (ImageOptions) super.C();
  }

  @NonNull
  @Override
  @CheckResult
  public <Y> ImageOptions z3(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return (ImageOptions) super.z3(resourceClass, transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions D() {
    return (ImageOptions) super.D();
  }

  @SafeVarargs
  @NonNull
  @Override
  @CheckResult
  public final ImageOptions B3(@NonNull Transformation<Bitmap>... transformations) {
    return (ImageOptions) super.B3(transformations);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions downsample(@NonNull DownsampleStrategy circleCrop) {
    return (ImageOptions) super.downsample(circleCrop);
  }

  @SafeVarargs
  @NonNull
  @Override
  @Deprecated
  @CheckResult
  public final ImageOptions C3(@NonNull Transformation<Bitmap>... transformations) {
    return (ImageOptions) super.C3(transformations);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions D3(boolean enabled) {
    return (ImageOptions) super.D3(enabled);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
    return (ImageOptions) super.encodeFormat(compressFormat);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions E3(boolean enabled) {
    return (ImageOptions) super.E3(enabled);
  }


}
