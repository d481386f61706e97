/*
 * Fixed build settings for the homepage module: a debug flag set to false alongside the release
 * build type, the module's package name, four process-name suffixes and three base hosts named for
 * API, web and production.
 */
package homepage.config;

public final class AppConfig {
    /**
     * 是否调试模式
     */
    public static final boolean isDebug = false;
    public static final String buildType = "release";
    public static final String modulePackage = "com.module.homepage";
    public static final String processSuffix9001 = ":9001";
    public static final String processSuffix9010 = ":9010";
    public static final String processSuffix8001 = ":8001";
    public static final String processSuffix9006 = ":9006";
    public static final String apiHost = "https://app-host.example";
    public static final String webHost = "https://app-host.example";
    public static final String prodHost = "https://prod.app-host.example";
}
