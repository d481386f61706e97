/*
 * Compile-time build constants: a debug switch, a module package name, a build type, port suffixes
 * and base URLs.
 */
package app.config2;

public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String MODULE_PACKAGE = "com.module.evaluate";
    public static final String BUILD_TYPE = "release";

    /**
     * Each port value carries its leading colon, so it can be appended directly after a host.
     */
    public static final String PORT_9001 = ":9001";
    public static final String PORT_9010 = ":9010";
    public static final String PORT_8001 = ":8001";
    public static final String PORT_9006 = ":9006";
    public static final String BASE_URL = "https://app.example";
    public static final String WEB_URL = "https://app.example";
    public static final String PROD_URL = "https://prod.app.example";
}
