/*
 * Lists, by name, the locally stored shelf books that carry a book URL, as a plain list without
 * click handling.
 */
package org.geometerplus.android.fbreader.network;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.module.base.data.bean.BookShelfBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/** The network library: the shelf's books that are read from the server. */
public class NetworkLibraryPrimaryActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        for (BookShelfBean b : LitePal.findAll(BookShelfBean.class)) {
            // TextUtils.isEmpty treats null and empty alike, so books with a null or empty URL are
            // both skipped.
            if (!TextUtils.isEmpty(b.getBookUrl())) {
                names.add(b.getBookName());
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
