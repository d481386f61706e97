/*
 * Handles taps on a row's marker area. For an item with zero replies it disables the tapped view
 * and sends a marker request through the adapter's rating manager, with the user id and the item's
 * updateTime. MarkerRatingCallback then updates the item or enables the view again, and taps on
 * items already marked are ignored.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.view.View;

import app.bookrating.CommentListResponse;

public class MarkerClickListener implements View.OnClickListener {
    public final BookRatingPageAdapter.BookRatingViewHolder holder;
    public final CommentListResponse.CommentListData.CommentItem item;

    public MarkerClickListener(BookRatingPageAdapter.BookRatingViewHolder holder, CommentListResponse.CommentListData.CommentItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        //点击按钮需要判断是否已经回复过了，如果回复了不处理。
        //如没有回复则提交请求，并在回调中更改UI
        boolean isMarker = item.counts.replies != 0;
        if (!isMarker) {
            v.setEnabled(false);
            //点击后需要改变该view ui状态
            holder.adapter.getRatingManager().emojiCommentOrDialog(holder.adapter.getUserId(), item.updateTime,
                    new MarkerRatingCallback(MarkerClickListener.this, v));

        }
    }
}
