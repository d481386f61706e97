// Stand-in for the MuPDF viewer's outline adapter (not served by any registry): the open document's
// outline, one page of entries at a time; getItem takes the index in the whole outline.
package app.core.reader.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.core.reader.viewer.DocumentController;
import app.core.util.ActionEntry;

public class OutlineAdapter extends BaseAdapter {
    private static final int PAGE_SIZE = 10;
    private final Context context;
    private final List<ActionEntry> entries;
    private int pageIndex;

    public OutlineAdapter(Context context) {
        this.context = context;
        entries = DocumentController.getInstance(context).getOutline();
    }

    public int getTotalItemCount() {
        return entries.size();
    }

    public int getTotalPageCount() {
        return (entries.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int index) {
        pageIndex = Math.max(0, Math.min(index, getTotalPageCount() - 1));
    }

    @Override
    public int getCount() {
        return Math.max(0, Math.min(PAGE_SIZE, entries.size() - pageIndex * PAGE_SIZE));
    }

    @Override
    public ActionEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ActionEntry entry = entries.get(pageIndex * PAGE_SIZE + position);
        view.setText(entry.action + "  " + (entry.keyCode + 1));
        view.setPadding(20, 20, 20, 20);
        return view;
    }
}
