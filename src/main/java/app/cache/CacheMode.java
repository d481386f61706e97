/*
 * Plain int constants naming three cache modes, valued 1, 2 and 3.
 */
package app.cache;

/**
 * Cache mode.
 */

public final class CacheMode {

  public static final int MODE_ONE = 1;

  public static final int MODE_TWO = 2;

  public static final int MODE_THREE = 3;
}
