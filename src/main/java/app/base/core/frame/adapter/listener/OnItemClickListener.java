package app.base.core.frame.adapter.listener;

import app.ui.listener.ItemClickListener;

/**
 * Item click callbacks for an adapter; the same callbacks as ItemClickListener, each an empty
 * default.
 */
public abstract class OnItemClickListener extends ItemClickListener {
}
