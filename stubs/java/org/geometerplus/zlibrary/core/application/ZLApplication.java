// Stands in for FBReader's org.geometerplus.zlibrary.core.application.ZLApplication: the running
// reader application with its actions by id and its popup panels, one active at a time.
package org.geometerplus.zlibrary.core.application;

import app.reader.core.application.Action;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ZLApplication {
    private static ZLApplication ourInstance;

    public static ZLApplication Instance() {
        return ourInstance;
    }

    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, PopupPanel> popups = new LinkedHashMap<>();
    private PopupPanel activePopup;

    protected ZLApplication() {
        ourInstance = this;
    }

    public final void addAction(String id, Action action) {
        actions.put(id, action);
    }

    public final Action getAction(String id) {
        return actions.get(id);
    }

    /** Runs the action of that id if it is registered and enabled. */
    public final void runAction(String id, Object... params) {
        Action action = actions.get(id);
        if (action != null && action.isEnabled()) {
            action.run(params);
        }
    }

    public final Collection<PopupPanel> popupPanels() {
        return popups.values();
    }

    public final PopupPanel getActivePopup() {
        return activePopup;
    }

    public final PopupPanel getPopupById(String id) {
        return popups.get(id);
    }

    public final boolean isPopupShown() {
        return activePopup != null;
    }

    public final void showPopup(String id) {
        hideActivePopup();
        activePopup = popups.get(id);
        if (activePopup != null) {
            activePopup.show_();
        }
    }

    public final void hideActivePopup() {
        if (activePopup != null) {
            PopupPanel p = activePopup;
            activePopup = null;
            p.hide_();
        }
    }

    public void refreshPopup() {
        if (activePopup != null) {
            activePopup.update();
        }
    }

    public abstract static class PopupPanel {
        protected final ZLApplication Application;

        protected PopupPanel(ZLApplication application) {
            application.popups.put(getId(), this);
            Application = application;
        }

        public abstract String getId();

        public abstract void update();

        public abstract void show_();

        public abstract void hide_();

        public boolean isVisible() {
            return Application.activePopup == this;
        }
    }
}
