/*
 * Shows the base text style's font, font size and line spacing as read-only rows. The values come
 * from the running reader application, and the title comes from the screen name in the intent.
 */
package org.geometerplus.android.fbreader.preferences;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import app.action.preferences.PreferenceExtras;
import app.core.text.view.style.model.TextStyle;
import app.reader.core.application.FBReaderApp;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.core.application.ZLApplication;

/** The reader's settings now in force: font, size, line spacing; titled by the screen asked for. */
public class PreferenceActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String screen = getIntent().getStringExtra(PreferenceExtras.EXTRA_SCREEN);
        // Without the screen extra, the activity keeps its default title.
        if (screen != null) {
            setTitle(screen);
        }
        List<String> rows = new ArrayList<String>();
        FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
        // If no reader application instance exists, the list stays empty rather than failing.
        if (app != null) {
            TextStyle style = app.configHolder.getTextStyleCollection().getBaseStyle();
            // Each row shows the option's current value as text, for example "fontSize: 18".
            rows.add("font: " + style.fontTypeOption.getValue());
            rows.add("fontSize: " + style.fontSizeOption.getValue());
            rows.add("lineSpacing: " + style.lineSpaceOption.getValue());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
