/*
 * Pairs an action name with a key code in two public, mutable fields.
 */
package app.core.util;

public class ActionEntry
{
    public String action;
    public int keyCode;

    public ActionEntry(String action, int keyCode) {
        this.action = action;
        this.keyCode = keyCode;
    }
}
