/*
 * Glide request options that keep their own type across chained calls. Every override calls the
 * RequestOptions method and casts the result back. The cast holds because Glide returns either
 * this object or, on an auto-cloning object, a copy made through clone(), whose runtime type stays
 * ImageOptions. The argument-free factories build their object once into a static field and finish
 * it with autoClone. Callers therefore share it, and any setter called on it returns a changed
 * copy while the shared one stays as built.
 */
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
import com.bumptech.glide.load.Key;

/**
 * {@link RequestOptions} subclass with static factories. Each factory with arguments creates a
 * new instance; the argument-free factories return a shared, cached instance.
 */
public final class ImageOptions extends RequestOptions implements Cloneable {
  /**
   * Each field is null until its factory first runs, then holds that one locked instance; nothing
   * in this class resets it.
   */
  private static ImageOptions centerCropOptions;
  private static ImageOptions centerInsideOptions;
  private static ImageOptions noAnimationOptions;
  private static ImageOptions fitCenterOptions;
  private static ImageOptions circleCropOptions;
  private static ImageOptions noTransformOptions;


  @CheckResult
  @NonNull
  public static ImageOptions encodeQualityOf(@IntRange(from = 0, to = 100) int quality) {
    // Factories with an argument start from a fresh, unlocked ImageOptions, so the returned object
    // can be changed further in place. quality is the 0 to 100 compression level Glide uses when
    // it encodes bitmaps for its disk cache.
    return new ImageOptions().encodeQuality(quality);
  }

  @CheckResult
  @NonNull
  public static ImageOptions errorOf(@DrawableRes int id) {
    // The drawable resource is shown in place of the image when the load fails.
    return new ImageOptions().error(id);
  }

  @CheckResult
  @NonNull
  public static ImageOptions errorOf(@Nullable Drawable drawable) {
    return new ImageOptions().error(drawable);
  }

  @CheckResult
  @NonNull
  public static ImageOptions fitCenterTransform() {
    if (fitCenterOptions == null) {
      // autoClone must come last in the chain: it locks the object after fitCenter has been
      // applied to it. If it came first, the following fitCenter would run on a clone, and Glide
      // clears the lock and auto-clone flags on clones. The cached object would then be an
      // unlocked copy that any caller could change for everyone.
      fitCenterOptions = new ImageOptions().fitCenter().autoClone();
    }
    return fitCenterOptions;
  }

  @CheckResult
  @NonNull
  public static ImageOptions formatOf(@NonNull DecodeFormat format) {
    return new ImageOptions().format(format);
  }

  @CheckResult
  @NonNull
  public static ImageOptions frameOf(@IntRange(from = 0) long frameTimeMicros) {
    // frameTimeMicros picks the video frame to decode, in microseconds; 1500000 asks for the frame
    // at 1.5 seconds.
    return new ImageOptions().frame(frameTimeMicros);
  }

  @CheckResult
  @NonNull
  public static ImageOptions noAnimation() {
    if (noAnimationOptions == null) {
      // Turns off the transition animation when the image is shown; it is cached and locked like
      // fitCenterTransform.
      noAnimationOptions = new ImageOptions().dontAnimate().autoClone();
    }
    return noAnimationOptions;
  }

  @CheckResult
  @NonNull
  public static ImageOptions noTransformation() {
    if (noTransformOptions == null) {
      // Clears every transformation set so far and marks the options as allowing none.
      noTransformOptions = new ImageOptions().dontTransform().autoClone();
    }
    return noTransformOptions;
  }


  @CheckResult
  @NonNull
  public static <T> ImageOptions option(@NonNull Option<T> option,
      @NonNull T value) {
    // Stores value under option; Glide reads it by key while loading, and a later set with the
    // same option replaces it.
    return new ImageOptions().set(option, value);
  }

  @CheckResult
  @NonNull
  public static ImageOptions overrideOf(int size) {
    // One size sets both width and height: overrideOf(200) loads for a 200 by 200 target
    // regardless of the view's size.
    return new ImageOptions().override(size);
  }

  @CheckResult
  @NonNull
  public static ImageOptions overrideOf(int width, int height) {
    return new ImageOptions().override(width, height);
  }


  @CheckResult
  @NonNull
  public static ImageOptions placeholderOf(@DrawableRes int id) {
    return new ImageOptions().placeholder(id);
  }

  @CheckResult
  @NonNull
  public static ImageOptions placeholderOf(@Nullable Drawable drawable) {
    return new ImageOptions().placeholder(drawable);
  }

  @CheckResult
  @NonNull
  public static ImageOptions bitmapTransform(
      @NonNull Transformation<Bitmap> transformation) {
    // A single bitmap transformation replaces Glide's default ones; for several, use the varargs
    // transform on an instance.
    return new ImageOptions().transform(transformation);
  }

  @CheckResult
  @NonNull
  public static ImageOptions priorityOf(@NonNull Priority priority) {
    return new ImageOptions().priority(priority);
  }

  @CheckResult
  @NonNull
  public static ImageOptions centerCropTransform() {
    if (centerCropOptions == null) {
      // Same build-then-autoClone order as fitCenterTransform; center crop fills the target and
      // cuts off whatever overflows.
      centerCropOptions = new ImageOptions().centerCrop().autoClone();
    }
    return centerCropOptions;
  }
  @CheckResult
  @NonNull
  public static ImageOptions centerInsideTransform() {
    if (centerInsideOptions == null) {
      centerInsideOptions = new ImageOptions().centerInside().autoClone();
    }
    return centerInsideOptions;
  }

  @CheckResult
  @NonNull
  public static ImageOptions signatureOf(@NonNull Key signature) {
    return new ImageOptions().signature(signature);
  }

  @CheckResult
  @NonNull
  public static ImageOptions circleCropTransform() {
    if (circleCropOptions == null) {
      circleCropOptions = new ImageOptions().circleCrop().autoClone();
    }
    return circleCropOptions;
  }

  @CheckResult
  @NonNull
  public static ImageOptions sizeMultiplierOf(
      @FloatRange(from = 0, to = 1) float value) {
    // value scales the target size: 0.5 on a 400 by 300 target loads the image at 200 by 150.
    return new ImageOptions().sizeMultiplier(value);
  }


  @CheckResult
  @NonNull
  public static ImageOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    // true makes Glide neither read nor write its memory cache for this load.
    return new ImageOptions().skipMemoryCache(skipMemoryCache);
  }

  @CheckResult
  @NonNull
  public static ImageOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
    return new ImageOptions().decode(resourceClass);
  }

  @CheckResult
  @NonNull
  public static ImageOptions timeoutOf(@IntRange(from = 0) int timeout) {
    // Timeout in milliseconds for network fetches made through Glide's default HTTP loader.
    return new ImageOptions().timeout(timeout);
  }

  @CheckResult
  @NonNull
  public static ImageOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
    return new ImageOptions().diskCacheStrategy(strategy);
  }

  @CheckResult
  @NonNull
  public static ImageOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
    return new ImageOptions().downsample(strategy);
  }

  @CheckResult
  @NonNull
  public static ImageOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
    return new ImageOptions().encodeFormat(format);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
    return (ImageOptions) super.encodeQuality(quality);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions error(@DrawableRes int resourceId) {
    return (ImageOptions) super.error(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions error(@Nullable Drawable drawable) {
    return (ImageOptions) super.error(drawable);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions fallback(@DrawableRes int fallbackResourceId) {
    return (ImageOptions) super.fallback(fallbackResourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions fallback(@Nullable Drawable fallbackDrawable) {
    return (ImageOptions) super.fallback(fallbackDrawable);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions fitCenter() {
    return (ImageOptions) super.fitCenter();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions format(@NonNull DecodeFormat format) {
    return (ImageOptions) super.format(format);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions frame(@IntRange(from = 0) long frameTimeMicros) {
    return (ImageOptions) super.frame(frameTimeMicros);
  }

  @NonNull
  @Override
  public ImageOptions lock() {
    // Carries no @CheckResult because it changes this object in place and returns it. After
    // locking, a setter on an object without auto-clone throws IllegalStateException.
    return (ImageOptions) super.lock();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (ImageOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions optionalCenterCrop() {
    // The optional variants do not make the transformation required, so a resource type it cannot
    // handle loads without it instead of failing.
    return (ImageOptions) super.optionalCenterCrop();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions optionalCenterInside() {
    return (ImageOptions) super.optionalCenterInside();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions optionalCircleCrop() {
    return (ImageOptions) super.optionalCircleCrop();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions optionalFitCenter() {
    return (ImageOptions) super.optionalFitCenter();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (ImageOptions) super.optionalTransform(transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public <Y> ImageOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return (ImageOptions) super.optionalTransform(resourceClass, transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions override(int overrideSize) {
    return (ImageOptions) super.override(overrideSize);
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
  public ImageOptions placeholder(@DrawableRes int resourceId) {
    return (ImageOptions) super.placeholder(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions placeholder(@Nullable Drawable drawable) {
    return (ImageOptions) super.placeholder(drawable);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions apply(@NonNull BaseRequestOptions<?> other) {
    // Copies each option that other has explicitly set onto this object, so those values win;
    // options other leaves unset keep this object's values.
    return (ImageOptions) super.apply(other);
  }

  @NonNull
  @Override
  public ImageOptions autoClone() {
    // Locks the object and makes each later setter work on a clone; the cached static instances
    // depend on this.
    return (ImageOptions) super.autoClone();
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
  public ImageOptions centerCrop() {
    return (ImageOptions) super.centerCrop();
  }

  @NonNull
  @Override
  @CheckResult
  public <T> ImageOptions set(@NonNull Option<T> option, @NonNull T value) {
    return (ImageOptions) super.set(option, value);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions centerInside() {
    return (ImageOptions) super.centerInside();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions signature(@NonNull Key signature) {
    return (ImageOptions) super.signature(signature);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions circleCrop() {
    return (ImageOptions) super.circleCrop();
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
    // Returns an unlocked, non-auto-cloning copy with its own option and transformation maps, so
    // changes to the copy do not reach the source.
    return (ImageOptions) super.clone();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions skipMemoryCache(boolean skip) {
    return (ImageOptions) super.skipMemoryCache(skip);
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
    // Theme used when resolving drawable resources such as placeholder and error ids.
    return (ImageOptions) super.theme(theme);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions disallowHardwareConfig() {
    // Keeps decoded bitmaps out of Bitmap.Config.HARDWARE, for callers that must read or draw
    // pixels in software.
    return (ImageOptions) super.disallowHardwareConfig();
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions timeout(@IntRange(from = 0) int timeoutMs) {
    return (ImageOptions) super.timeout(timeoutMs);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (ImageOptions) super.diskCacheStrategy(strategy);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (ImageOptions) super.transform(transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions dontAnimate() {
    return (ImageOptions) super.dontAnimate();
  }

  @NonNull
  @Override
  @CheckResult
  public <Y> ImageOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return (ImageOptions) super.transform(resourceClass, transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions dontTransform() {
    return (ImageOptions) super.dontTransform();
  }

  @SafeVarargs
  @NonNull
  @Override
  @CheckResult
  public final ImageOptions transform(@NonNull Transformation<Bitmap>... transformations) {
    // Several bitmap transformations are combined and run in the order given.
    return (ImageOptions) super.transform(transformations);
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
  public final ImageOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
    return (ImageOptions) super.transforms(transformations);
  }

  @NonNull
  @Override
  @CheckResult
  public ImageOptions useAnimationPool(boolean enabled) {
    // true runs this load on Glide's animation executor instead of its usual source executor.
    return (ImageOptions) super.useAnimationPool(enabled);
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
  public ImageOptions useUnlimitedSourceGeneratorsPool(boolean enabled) {
    // true lets this load use Glide's unlimited source executor rather than the bounded one.
    return (ImageOptions) super.useUnlimitedSourceGeneratorsPool(enabled);
  }


}
