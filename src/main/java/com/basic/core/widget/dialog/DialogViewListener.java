package com.basic.core.widget.dialog;

import android.widget.TextView;

/**
 * Called once CommonDialog has applied its DialogConfig, with the views to restyle.
 */
public interface DialogViewListener {
    void onBindViews(TextView title, TextView message, TextView sure, TextView cancel);
}
