package com.basic.core.widget.dialog;

/**
 * What CommonDialog shows. An empty title or message hides that line. buttonType 1 shows only
 * the cancel button, 0 only the sure button, any other value both.
 */
public class DialogConfig {
    public CharSequence title;
    public CharSequence message;
    public int buttonType;
    public String sureText;
    public String cancelText;
}
