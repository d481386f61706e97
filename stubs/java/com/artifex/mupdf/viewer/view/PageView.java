// Stand-in for the MuPDF viewer's page view (not served by any registry): a plain page that shows
// its number of the page count and the page's text instead of a rendering.
package com.artifex.mupdf.viewer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class PageView extends TextView {
    public PageView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.BLACK);
    }

    public void setPage(int index, int count, String text) {
        setText((index + 1) + " / " + count + "\n" + text);
    }

    public void recycle() {
        setText("");
    }
}
