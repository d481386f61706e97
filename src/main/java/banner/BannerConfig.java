/*
 * Compile-time constants for the banner module: a debug flag, a package name and a build type
 * string.
 */
package banner;

public final class BannerConfig {

    public static final boolean DEBUG = false;
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.view.banner";

    /**
     * 构建版本
     */
    public static final String BUILD_TYPE = "release";

}
