package com.basic.core.widget.dialog;

/**
 * CommonDialog's button taps: 0 for the sure button, 1 for cancel.
 */
public interface DialogClickListener {
    void onButtonClick(int position);
}
