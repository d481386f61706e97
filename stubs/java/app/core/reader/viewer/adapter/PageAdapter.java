// Stand-in for the MuPDF viewer's page adapter (not served by any registry): one plain page view per
// page of the document, showing its number and its text.
package app.core.reader.viewer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.mupdf.viewer.view.PageView;

import app.core.reader.viewer.model.MuDocument;

public class PageAdapter extends BaseAdapter {
    private final Context context;
    private final MuDocument document;

    public PageAdapter(Context context, MuDocument document) {
        this.context = context;
        this.document = document;
    }

    @Override
    public int getCount() {
        return document.countPages();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageView page = convertView instanceof PageView ? (PageView) convertView : new PageView(context);
        page.setPage(position, document.countPages(), document.getPageText(position));
        return page;
    }
}
