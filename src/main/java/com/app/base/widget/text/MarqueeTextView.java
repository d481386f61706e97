/*
 * Single-line TextView that marquees its text without end and always reports itself focused, so
 * the scroll runs without real focus.
 */
package com.app.base.widget.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that scrolls sideways when it does not fit, without needing focus.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        // Chains with the platform textViewStyle so theme text styles still apply.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
    }

    public void setContent(String content) {
        setText(content);
    }

    public void startScroll() {
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // The marquee runs while the view reports focus or selection, so always returning true
        // keeps it going without either.
        return true;
    }
}
