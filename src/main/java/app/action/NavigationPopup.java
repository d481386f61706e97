package app.action;

import android.app.Activity;

import org.geometerplus.zlibrary.core.application.ZLApplication;

/** A page-navigation panel kept by an activity: it shows over the page and is let go with it. */
public abstract class NavigationPopup extends ZLApplication.PopupPanel {
    protected NavigationPopup(ZLApplication application) {
        super(application);
    }

    /** Drops the panel's window when it belongs to that activity. */
    public abstract void releaseWindow(Activity activity);
}
