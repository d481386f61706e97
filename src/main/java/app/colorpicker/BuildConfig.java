package app.colorpicker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "yuku.ambilwarna";
  public static final String BUILD_TYPE = "release";
}
