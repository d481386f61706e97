package app.cache;

/**
 * Util class.
 * */
public final class Utils {
  private Utils() {
  }

}
