package core.base.frame.ui.adapter.listener;

import app.ui.listener.ItemChildClickListener;

/**
 * Child view click callbacks for an adapter; the same callbacks as ItemChildClickListener, each an
 * empty default.
 */
public abstract class OnItemChildClickListener extends ItemChildClickListener {
}
