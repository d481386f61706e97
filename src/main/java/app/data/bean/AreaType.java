/*
 * Integer constants for area kinds: TOWN is 1 and COUNTRYSIDE is 2.
 */
package app.data.bean;

public class AreaType {

    public static final int TOWN = 1;
    public static final int COUNTRYSIDE = 2;
}
