/*
 * Lists, by label, every installed activity that handles the plugin RUN intent action, as plain
 * text rows with no click handling.
 */
package org.geometerplus.android.fbreader;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** The reader's plugins: the apps that answer the plugin RUN action. */
public class PluginListActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        // Flags 0 applies no extra filtering; each matching activity gives its own row, and no
        // matches leave the list empty.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(new Intent("android.fbreader.action.plugin.RUN"), 0)) {
            names.add(String.valueOf(info.loadLabel(getPackageManager())));
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
