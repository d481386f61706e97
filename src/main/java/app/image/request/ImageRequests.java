package app.image.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points that forward to {@link Glide} and hand out {@link ImageRequestManager}s.
 */
public final class ImageRequests {
  private ImageRequests() {
    // there is no instance of ImageRequests
  }

  @NonNull
  public static ImageRequestManager with(@NonNull Context context) {
    // Same as withContext; Glide itself is built on first use.
    return withContext(context);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    return Glide.getPhotoCacheDir(context);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void setDefaultOptions(
      @NonNull Context context, @NonNull GlideBuilder imageLoaderBuilder) {
    Glide.init(context, imageLoaderBuilder);
  }

  /**
   * Installs the given {@link Glide} instance.
   */
  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void setSingleton(Glide builder) {
    Glide.init(builder);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    Glide.tearDown();
  }

  /**
   * Returns the request manager for the given {@link Activity}.
   */
  @NonNull
  public static ImageRequestManager withActivity(@NonNull Activity activity) {
    // Every with* cast below holds only if the installed Glide builds its request managers as
    // ImageRequestManager; otherwise it throws ClassCastException. Loads follow the activity's
    // lifecycle, and Glide rejects an activity that is already destroyed.
    return (ImageRequestManager) Glide.with(activity);
  }

  /**
   * Returns the request manager for the given framework {@link Fragment}.
   */
  @Deprecated
  @NonNull
  public static ImageRequestManager withFragment(@NonNull Fragment fragment) {
    return (ImageRequestManager) Glide.with(fragment);
  }

  /**
   * Returns the request manager for the given {@link Context}.
   */
  @NonNull
  public static ImageRequestManager withContext(@NonNull Context context) {
    // An application context, or any call off the main thread, yields the application-wide
    // manager, so its loads do not stop with a screen.
    return (ImageRequestManager) Glide.with(context);
  }

  /**
   * Returns the request manager for the given {@link View}.
   */
  @NonNull
  public static ImageRequestManager withView(@NonNull View view) {
    // Glide uses the manager of the fragment or activity that hosts the view.
    return (ImageRequestManager) Glide.with(view);
  }

  /**
   * Returns the request manager for the given {@link androidx.fragment.app.Fragment}.
   */
  @NonNull
  public static ImageRequestManager withSupportFragment(
      @NonNull androidx.fragment.app.Fragment fragment) {
    // Loads follow the fragment's lifecycle, and Glide rejects a fragment that is not yet attached
    // to an activity.
    return (ImageRequestManager) Glide.with(fragment);
  }

  /**
   * Returns the request manager for the given {@link
   * androidx.fragment.app.FragmentActivity}.
   */
  @NonNull
  public static ImageRequestManager withFragmentActivity(@NonNull FragmentActivity activity) {
    return (ImageRequestManager) Glide.with(activity);
  }
}
