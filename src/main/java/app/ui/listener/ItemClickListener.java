package app.ui.listener;

import android.view.View;

import com.app.base.frame.base.BaseViewHolder;

/**
 * Abstract, but every callback is an empty default; subclasses override only what they use.
 */
public abstract class ItemClickListener extends ItemChildClickListener {

    public void onItemClick(BaseViewHolder holder, int position){}

    // Adapters that pass the clicked view call this one; it falls back to the two-argument form.
    public void onItemClick(BaseViewHolder holder, int position, View view) {
        onItemClick(holder, position);
    }

    public  void onItemLongClick(BaseViewHolder holder, int position){}
}
