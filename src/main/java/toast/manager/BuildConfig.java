package toast.manager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.github.johnpersano.supertoasts";
  public static final String BUILD_TYPE = "release";
}
