/*
 * Builds the text-selection popup panel from a layout into the reader's root view and places it at
 * the top, bottom or centre relative to the selection. Button taps become named reader actions.
 * Both updatePosition and onClick rely on popupWindow, which only buildPanel sets.
 */
package app.action;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.reader.core.application.FBReaderApp;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.SimplePopupWindow;
import org.geometerplus.zlibrary.ui.android.R;

public class SelectionPopupPanel extends BasePopupPanel implements View.OnClickListener {
    public static final String POPUP_ID = "SelectionPopup";

    public SelectionPopupPanel(FBReaderApp application) {
        super(application);
    }

    @Override
    public void buildPanel(FBReader activity, RelativeLayout root) {
        // The panel is inflated only once per activity; a repeat call for the same activity keeps
        // the existing views and listeners.
        if (popupWindow != null && activity == popupWindow.getContext()) {
            return;
        }
        activity.getLayoutInflater().inflate(R.layout.selection_panel, root);
        popupWindow = (SimplePopupWindow) root.findViewById(R.id.selection_panel);
        TextView bookNote = (TextView) popupWindow.findViewById(R.id.selection_panel_booknote);
        TextView bookDigest = (TextView) popupWindow.findViewById(R.id.selection_panel_bookdigest);
        TextView tts = (TextView) popupWindow.findViewById(R.id.selection_panel_tts);
        TextView translate = (TextView) popupWindow.findViewById(R.id.selection_panel_translate);
        TextView search = (TextView) popupWindow.findViewById(R.id.selection_panel_search);
        TextView share = (TextView) popupWindow.findViewById(R.id.selection_panel_share);

        bookNote.setOnClickListener(this);
        bookDigest.setOnClickListener(this);
        tts.setOnClickListener(this);
        translate.setOnClickListener(this);
        search.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void update() {
    }

    /**
     * selectionStartY serves as the free space above the selection, while the space below is the
     * parent height minus selectionEndY.
     */
    public void updatePosition(int selectionStartY, int selectionEndY) {
        if (popupWindow == null) {
            return;
        }
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int popMenuHeight = ((View) popupWindow.getParent()).getHeight() - selectionEndY;
        int rule = RelativeLayout.CENTER_VERTICAL;
        // Picks the larger side and docks there only if the popup plus a 20 px margin fits. For
        // example, a parent of 1000, a selection from 200 to 300 and a popup of 150 give 700
        // below, so the popup aligns to the bottom. Otherwise it stays vertically centred.
        if (popMenuHeight > selectionStartY) {
            if (popMenuHeight > (popupWindow.getHeight() + 20)) {
                rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
            }
        } else if (selectionStartY > (popupWindow.getHeight() + 20)) {
            rule = RelativeLayout.ALIGN_PARENT_TOP;
        }
        layoutParams.addRule(rule);
        popupWindow.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The popup is hidden before any action runs, for every button including text-to-speech.
        Application.hideActivePopup();
        if (v.getId() == R.id.selection_panel_booknote) {
            Application.runAction("selectionBooknote");
        }else if (v.getId() == R.id.selection_panel_bookdigest) {
            Application.runAction("selectionBookdigest");
        }else if (v.getId() == R.id.selection_panel_tts) {
            // the text-to-speech button triggers no action
        }else if (v.getId() == R.id.selection_panel_translate) {
            Application.runAction("selectionTranslate");
        }else if (v.getId() == R.id.selection_panel_search) {
            // Search is the only action that receives the selected text as an argument; the others
            // run by name alone.
            String selectedText = getApp().getReaderApp().getSelectedText().getText();
            Application.runAction("search", selectedText);
        }else if (v.getId() == R.id.selection_panel_share) {
            getApp().getReaderApp().getSelectedText().getText();
            Application.runAction("selectionShare");
        }
    }

    @Override
    public String getId() {
        return POPUP_ID;
    }
}
