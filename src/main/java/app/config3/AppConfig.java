/*
 * Holds static constants: a debug flag, a build-type label, port strings that include their
 * leading colon, and base URLs.
 */
package app.config3;

public final class AppConfig {

    public final static boolean debug = false;

    public final static String loginModule = "com.module.login";

    public final static String buildType = "release";

    public final static String authPort = ":9001";

    public final static String readerPort = ":9010";

    public final static String bookPort = ":8001";

    public final static String mediaPort = ":9006";

    /**
     * baseUrl and fallbackBaseUrl hold the same address; prodBaseUrl differs.
     */
    public static final String baseUrl = "https://app.example";
    public static final String fallbackBaseUrl = "https://app.example";
    public static final String prodBaseUrl = "https://prod.app.example";
    
}
