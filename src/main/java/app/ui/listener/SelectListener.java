/*
 * Single callback that receives the id of a selected item.
 */
package app.ui.listener;

public interface SelectListener {
     void onSelected(String id);
}
