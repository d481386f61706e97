package org.geometerplus.android.fbreader.bookrating;

import android.view.View;
import android.widget.Toast;

import app.bookrating.BookRatingManager;
import app.bookrating.HttpResult;

import org.geometerplus.zlibrary.ui.android.R;

//回调中更新UI
public class MarkerRatingCallback implements BookRatingManager.RatingCallback {

    public final MarkerClickListener listener;
    public final View view;

    public MarkerRatingCallback(MarkerClickListener listener, View v) {
        this.listener = listener;
        this.view = v;
    }

    @Override
    public void onResult(HttpResult result) {
        // On success the item is updated in place and the rows are bound again, so the marked
        // state shows on whichever row holds the item now. On failure the view is re-enabled so
        // the tap can be retried.
        if (result != null && result.success) {
            listener.item.counts.shares++;
            listener.item.counts.replies = 1;
            listener.holder.adapter.notifyDataSetChanged();
        } else {
            view.setEnabled(true);
            Toast.makeText(listener.holder.adapter.getContext(), R.string.book_rating_marker_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
