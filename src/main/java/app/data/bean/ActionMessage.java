/*
 * Pairs an integer type code with an action string; the constructor takes type first.
 */
package app.data.bean;

public class ActionMessage {
    public String action;
    public int type;

    public ActionMessage(int type,String action) {
        this.action = action;
        this.type = type;
    }
}
