/*
 * Holds build-wide constants that other code reads as static fields: a debug flag, a build type, a
 * module identifier, four port suffixes and three base addresses.
 */
package app.config4;

public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String SEARCH_MODULE = "com.module.search";
    public static final String MAIN_PORT = ":9001";
    /**
     * Each port value starts with a colon, so it reads as a suffix appended after a host name.
     */
    public static final String NOTE_PORT = ":9010";
    public static final String AUTH_PORT = ":8001";
    public static final String STAT_PORT = ":9006";
    public static final String BASE_URL = "https://books.example";
    public static final String BACKUP_BASE_URL = "https://books.example";
    public static final String PROD_BASE_URL = "https://prod.books.example";

}
