/*
 * Adapter for audio book summaries. onCreateHolder inflates item_home_audio_book for every view
 * type, and each AudioBookViewHolder fills a cover, a name and an author from one BookSummary.
 */
package com.module.homepage.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.homepage.R;

import app.base.core.util.DensityUtil;
import app.data.book.BookSummary;
import app.image.request.ImageRequests;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class AudioBooksAdapter extends AdapterPresenter<BookSummary> {
    public AudioBooksAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // viewType is only passed on to the holder, and the same layout is used whatever its
        // value.
        return new AudioBookViewHolder(parent, R.layout.item_home_audio_book, viewType);
    }

    /**
     * Finds its three views once in the constructor, so bindData only sets values each time the
     * holder is reused for another item.
     */
    public static class AudioBookViewHolder extends BaseViewHolder<BookSummary> {
        public ImageView coverView;
        public TextView nameView;
        public TextView authorView;

        public AudioBookViewHolder(ViewGroup container, @LayoutRes int res, int viewType) {
            super(container, res, viewType);
            coverView = (ImageView) get(R.id.iv_cover);
            nameView = (TextView) get(R.id.tv_book_name);
            authorView = (TextView) get(R.id.tv_book_author);
        }

        @Override
        public void bindData(BookSummary data) {
            // The cover comes from coverUrl. 4 dp is converted to pixels for the current screen
            // density before being passed to RoundedCorners, and ic_default_cover is given to both placeholder and error.
            ImageRequests.with(getContext()).load(data.coverUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4f)))
                            .placeholder(R.drawable.ic_default_cover)
                            .error(R.drawable.ic_default_cover))
                    .into(coverView);

            // Name and author are set on every bind, which replaces any text left from the item
            // this holder showed before. Unlike some other home adapters, this bindData does not
            // call super.bindData.
            nameView.setText(data.bookName);
            authorView.setText(data.author);
        }
    }
}
