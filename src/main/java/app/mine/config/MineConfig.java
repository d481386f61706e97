/*
 * Compile-time constants for the mine module, with the same debug flag, build type, port suffixes
 * and hosts as the message module's config but its own application id.
 */
package app.mine.config;

public final class MineConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.module.mine";
    public static final String BUILD_TYPE = "release";
    /**
     * Each port suffix begins with a colon, so it can be appended directly to a host string.
     */
    public static final String TEST_PORT_9001 = ":9001";
    public static final String TEST_PORT_9010 = ":9010";
    public static final String TEST_PORT_8001 = ":8001";
    public static final String TEST_PORT_9006 = ":9006";

    public static final String API_HOST = "https://books.example";
    public static final String WEB_HOST = "https://books.example";

    public static final String PROD_HOST = "https://prod.books.example";

}
