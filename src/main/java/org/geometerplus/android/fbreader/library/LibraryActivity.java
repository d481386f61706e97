/*
 * Shows the name of every BookShelfBean row in the local LitePal database as a plain list without
 * click handling.
 */
package org.geometerplus.android.fbreader.library;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.module.base.data.bean.BookShelfBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/** The local library: the books on this device's shelf. */
public class LibraryActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        // findAll loads every row at once; an empty shelf gives an empty list.
        for (BookShelfBean b : LitePal.findAll(BookShelfBean.class)) {
            names.add(b.getBookName());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
