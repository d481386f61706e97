/*
 * Holds two String constants, "on" and "down", for a toggle's two positions.
 */
package app.data.bean;

public class ToggleState {
    public static final String ON = "on";
    public static final String DOWN = "down";
}
