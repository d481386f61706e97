/*
 * Keeps a content view's height equal to the bottom of the window's visible display frame, so the
 * view shrinks when that frame shrinks and grows back after. attach creates an instance whose
 * global layout listener calls adjustHeight on every layout pass; nothing else keeps a reference
 * to it. hasNavigationBar is a separate static check.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public class ContentHeightAdjuster {
    private ViewGroup.LayoutParams layoutParams;
    private View contentView;
    /**
     * Last height applied; it starts at 0, so the first pass with a nonzero bottom always sets the
     * height.
     */
    private int lastHeight;

    private ContentHeightAdjuster(View contentView) {
        this.contentView = contentView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshHeight(ContentHeightAdjuster.this);
            }
        });
        // Captured once; adjustHeight edits this same object instead of assigning new params.
        layoutParams = contentView.getLayoutParams();
    }

    public static void refreshHeight(ContentHeightAdjuster adjuster) {
        adjuster.adjustHeight();
    }

    public static void attach(View mainContent) {
        new ContentHeightAdjuster(mainContent);
    }

    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework's config_showNavigationBar resource, looked up by name in the
        // android package; an id of 0 means not found and leaves false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property, read through reflection, overrides the
            // resource: "1" means no bar and "0" means a bar; any other value, or a reflection
            // failure, keeps the resource result.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    private int getVisibleBottom() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // bottom is a coordinate, not a height, so the height set also includes any area above the
        // frame's top.
        return r.bottom;
    }

    private void adjustHeight() {
        int currentHeight = getVisibleBottom();
        // requestLayout triggers another layout pass and this listener again, so skipping
        // unchanged values keeps the passes from repeating endlessly.
        if (currentHeight != lastHeight) {
            layoutParams.height = currentHeight;
            contentView.requestLayout();
            lastHeight = currentHeight;
        }
    }
}
