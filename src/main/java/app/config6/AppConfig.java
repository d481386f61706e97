/*
 * Holds compile-time constants for a release build: the package name, the debug flag, three host
 * URLs and four port suffixes. Each port value carries a leading colon, so it can be appended
 * directly to a host string.
 */
package app.config6;

public final class AppConfig {
    public static final String BUILD_TYPE = "release";

    public static final String PACKAGE_NAME = "com.module.withread";

    public static final boolean DEBUG = false;
    public static final String PROD_API_HOST = "https://prod.service.example";
    public static final String TEST_HOST = "https://service.example";
    public static final String API_HOST = "https://service.example";
    public static final String SOCKET_PORT = ":8001";
    public static final String PUSH_PORT = ":9010";
    public static final String CHAT_PORT = ":9001";
    public static final String STATS_PORT = ":9006";
}
