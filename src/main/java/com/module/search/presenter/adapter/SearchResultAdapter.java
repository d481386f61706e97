/*
 * Renders search-result BookInfo items as rows from item_search_result. onCreateHolder builds a
 * SearchResultViewHolder, which finds the cover, name, author and abstract views once. bindData
 * then loads a rounded cover through ImageRequests and copies the three text fields without
 * fallbacks, so a null value shows as empty text.
 */
package com.module.search.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.search.R;

import app.base.core.util.DensityUtil;
import app.image.request.ImageRequests;
import app.config.ServerConfig2;
import app.data.bean.BookInfo;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class SearchResultAdapter extends AdapterPresenter<BookInfo> {

    public SearchResultAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new SearchResultViewHolder(parent, R.layout.item_search_result, viewType);
    }

    /**
     * Static nested, so a holder keeps no reference to the adapter instance and reads everything
     * it shows from the bound BookInfo.
     */
    public static class SearchResultViewHolder extends BaseViewHolder<BookInfo> {
        private ImageView coverView;
        private TextView nameView;
        private TextView authorView;
        private TextView descView;

        /**
         * The four lookups run once per holder; bindData only assigns values to them.
         */
        public SearchResultViewHolder(ViewGroup parent, int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
            coverView = (ImageView) get(R.id.iv_book_cover);
            nameView = (TextView) get(R.id.tv_book_name);
            authorView = (TextView) get(R.id.tv_book_author);
            descView = (TextView) get(R.id.tv_book_des);
        }

        @Override
        public void bindData(BookInfo data) {
            // The cover path is passed through ServerConfig2.getCoverUrl before loading. The
            // default cover drawable is given to both placeholder and error. DensityUtil converts 4dp to pixels
            // for the current screen density.
            ImageRequests.withContext(getContext())
                    .load(ServerConfig2.getCoverUrl(data.getCoverUrl()))
                    .placeholder(R.drawable.ic_default_cover)
                    .error(R.drawable.ic_default_cover).apply(RequestOptions
                    .bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(4.0F))))
                    .into(coverView);

            nameView.setText(data.getBookName());
            authorView.setText(data.getAuthor());
            descView.setText(data.getContentAbstract());
            // Registers the cover view with the base holder as a clickable child on each bind, so
            // taps on the cover are reported separately from taps on the row.
            addOnClickListener(new int[]{R.id.iv_book_cover});
        }
    }
}
