/*
 * Compile-time constants for the bookshelf module: a debug flag, application and build-type
 * identifiers, port suffix strings and base API URLs, all public static final and read by other
 * code.
 */
package app.bookshelf;

public final class BookShelfConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.module.bookshelf";
  public static final String BUILD_TYPE = "release";
  /**
   * Each port suffix starts with a colon so it can be appended straight after a host.
   */
  public static final String PORT_SUFFIX_9001 = ":9001";
  public static final String PORT_SUFFIX_9010 = ":9010";
  public static final String PORT_SUFFIX_8001 = ":8001";
  public static final String PORT_SUFFIX_9006 = ":9006";
  public static final String BASE_URL = "https://books.example";
  public static final String API_URL = "https://books.example";
  public static final String PROD_API_URL = "https://prod.books.example";
}
