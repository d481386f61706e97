package app.ui.listener;

import com.app.base.frame.base.BaseViewHolder;

/**
 * Abstract, but both callbacks are empty defaults; subclasses override only what they use.
 */
public abstract class ItemClickListener {

    public void onItemClick(BaseViewHolder holder, int position){}

    public  void onItemLongClick(BaseViewHolder holder, int position){}
}
