/*
 * Child-view click and long-click callbacks for list items; both are empty defaults that
 * subclasses override.
 */
package app.ui.listener;

import android.view.View;

import com.app.base.frame.base.BaseViewHolder;

public class ItemChildClickListener {

    public void onItemChildClick(BaseViewHolder holder, int position, View view){}

    public  void onItemChildLongClick(BaseViewHolder holder, int position, View view){

    }
}
