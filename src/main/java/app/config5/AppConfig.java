/*
 * Compile-time constants for build flags, port suffixes and server addresses; each port string
 * begins with a colon so it can be appended directly to a host.
 */
package app.config5;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String MODULE_NAME = "com.module.task";
    public static final String BUILD_TYPE = "release";

    public static final String PORT_9001 = ":9001";
    public static final String PORT_9010 = ":9010";
    public static final String PORT_8001 = ":8001";
    public static final String PORT_9006 = ":9006";
    public static final String BASE_URL = "https://app.example";
    /**
     * API_URL has the same value as BASE_URL, so requests built from either go to the same host.
     */
    public static final String API_URL = BASE_URL;

    //生产环境
    public static final String PROD_URL = "https://prod.app.example";
}
