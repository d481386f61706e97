/*
 * Search popup for the reader. runSearchDisplay stores a key and shows or hides the popup through
 * the ZLApplication. show_ inflates the search panel into the host layout once per activity and,
 * for a non-empty key, runs the search and fills the key field. hide_ clears the text view's
 * search and hides the menu window, and removeWindow detaches the window for a matching activity.
 * setReaderAndLayout must be called before show_, or no panel is created.
 */
package app.action;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.log.Logger;
import core.reader.ReaderApp;
import reader.core.text.view.model.BookPosition;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.MenuWindow;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

public final class SearchPopupPanel extends ZLApplication.PopupPanel {
    private static final String POPUP_ID = "SearchPopup";
    public static final String POPUP_ID_PUBLIC = "SearchPopup";
    /**
     * Set by setReaderAndLayout and read in show_. It is volatile, as are layout and window, so a
     * value written on one thread is seen on another.
     */
    private volatile FBReader reader;
    private volatile RelativeLayout layout;
    private volatile MenuWindow window;
    /**
     * Captures the text view's position at the first show through runSearchDisplay; later calls
     * keep that first value.
     */
    private BookPosition popupPanel;
    private String searchKey = "";
    private final ReaderApp bookModel;

    public SearchPopupPanel(ReaderApp fbreader) {
        super(fbreader);
        bookModel = fbreader;
    }

    public void setReaderAndLayout(FBReader reader, RelativeLayout layout) {
        this.reader = reader;
        this.layout = layout;
    }

    private void createPanel(FBReader activity, RelativeLayout root) {
        // The window is reused only when it belongs to the same activity. Otherwise the layout is
        // inflated into root again and the new panel replaces the reference.
        if (window != null && activity == window.getContext()) {
            Logger.log(POPUP_ID, "[createPanel] myWindow already");
        } else {
            activity.getLayoutInflater().inflate(R.layout.search_panel, root);
            window = (MenuWindow) root.findViewById(R.id.search_panel);
        }
        final TextView searchText = (TextView) window.findViewById(R.id.search_key);
        final ImageView closeButton = (ImageView) window.findViewById(R.id.search_close);
        // The listener is set again on each show, replacing the previous one. Closing hides the
        // popup and runs the selectionClear and clearFindResults actions.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == closeButton) {
                    getApplication(SearchPopupPanel.this).hideActivePopup();
                    getPanelApplication(SearchPopupPanel.this).runAction("selectionClear");
                    getPopupApplication(SearchPopupPanel.this).runAction("clearFindResults");
                }
            }
        });
        // An empty key skips the search. Otherwise the key is saved as the search pattern and
        // searched in the text view, and zero matches run findResultsIsNull with findCurrent.
        if (!"".equals(searchKey)) {
            searchText.setText(searchKey);
            Application.runAction("selectionClear");
            bookModel.searchOptions.pattern.setValue(searchKey);
            int count = bookModel.getTextView().search(searchKey, true, false, false, false);
            Logger.log(POPUP_ID, "[createPanel] search count: " + count);
            if (count == 0) {
                Application.runAction("findResultsIsNull", "findCurrent");
            }
        }
    }

    public final void removeWindow(Activity a) {
        if (window != null) {
            // Only the activity that owns the window may remove it. The window is hidden, detached
            // from its parent and dropped, so the next show inflates a fresh one.
            if (a == window.getContext()) {
                ViewGroup parent = (ViewGroup) window.getParent();
                window.hideMenu();
                parent.removeView(window);
                window = null;
            }
        }
    }

    @Override
    public boolean isVisible() {
        if (window != null) {
            return window.isMenuVisible();
        }
        return false;
    }

    @Override
    public void update() {
    }

    @Override
    public void show_() {
        Logger.log(POPUP_ID, "[show_]");
        if (reader != null) {
            Logger.log(POPUP_ID, "[show_] createPanel");
            createPanel(reader, layout);
        }
        if (window != null) {
            Logger.log(POPUP_ID, "[show_] show");
            window.showMenu();
        }
    }

    public void runSearchDisplay(String searchKey) {
        Logger.log(POPUP_ID, "[runSearchDisplay] myWindow: " + window + ", search key: " + searchKey);
        this.searchKey = searchKey;
        // This call toggles: it shows the popup when the window is missing or gone, and hides it
        // otherwise.
        if (window == null || window.getVisibility() == View.GONE) {
            if (popupPanel == null) {
                popupPanel = new BookPosition(bookModel.getTextView().getCurrentPosition());
            }
            Logger.log(POPUP_ID, "[runSearchDisplay] search popup show");
            Application.showPopup("SearchPopup");
            return;
        }
        Logger.log(POPUP_ID, "[runSearchDisplay] search popup hide");
        Application.hideActivePopup();
    }

    @Override
    public String getId() {
        return "SearchPopup";
    }

    @Override
    public void hide_() {
        // The search is cleared even when no window exists.
        bookModel.getTextView().clearSearch();
        if (window != null) {
            window.hideMenu();
        }
    }

    /**
     * These three accessors all return the same Application field; the anonymous close listener
     * uses them to reach it.
     */
    public static ZLApplication getApplication(SearchPopupPanel panel) {
        return panel.Application;
    }

    public static ZLApplication getPanelApplication(SearchPopupPanel panel) {
        return panel.Application;
    }

    public static ZLApplication getPopupApplication(SearchPopupPanel panel) {
        return panel.Application;
    }
}
