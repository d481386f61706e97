/*
 * Tracks one selected flag; setSelected sets it true and setNormal clears it.
 */
package app.data.bean;

public class SelectableItem {
    public boolean selected;

    public void setSelected(){
        selected = true;
    }

    public void setNormal(){
        selected = false;
    }
}
