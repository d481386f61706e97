/*
 * Adapter for home page book briefs that keeps four placeholder slots visible until data arrives.
 * getItemCount pads an empty list to 4. HomePageBookViewHolder switches between a placeholder
 * background and the real cover layout, depending on whether bindData is given a book.
 */
package com.module.homepage.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.homepage.R;

import app.base.core.util.DensityUtil;
import app.data.book.BookBrief;
import app.image.request.ImageRequests;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class HomePageBookAdapter extends AdapterPresenter<BookBrief> {
    public HomePageBookAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Show placeholder items while there is no data
        if (dataList.size() == 0)
            return 4;
        // With any data the real size is used, for example 2 books give 2 rows, so placeholder
        // slots never mix with real items.
        return dataList.size();
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new HomePageBookViewHolder(parent, R.layout.item_home_page_book, viewType);
    }

    public static class HomePageBookViewHolder extends BaseViewHolder<BookBrief> {
        public ImageView coverView;
        public TextView infoView;
        public RelativeLayout coverLayout;
        public ImageView placeHolderView;

        public HomePageBookViewHolder(ViewGroup container, @LayoutRes int res, int viewType) {
            super(container, res, viewType);
            coverView = (ImageView) get(R.id.iv_cover);
            infoView = (TextView) get(R.id.tv_info);
            // The placeholder view is looked up by the id iv_place_hoder_bg, used as spelled.
            placeHolderView = (ImageView) get(R.id.iv_place_hoder_bg);
            coverLayout = (RelativeLayout) get(R.id.rl_book_cover);
        }

        @Override
        public void bindData(BookBrief data) {
            // A null book selects the placeholder state. Each branch sets the visibility of both
            // views, because a recycled holder may still be in the other state.
            if (data != null) {
                placeHolderView.setVisibility(View.GONE);
                coverLayout.setVisibility(View.VISIBLE);
                infoView.setText(data.bookName);
                // The cover comes from coverUrl. 4 dp is converted to pixels before reaching RoundedCorners,
                // and ic_default_cover is given to both placeholder and error.
                ImageRequests.with(getContext()).load(data.coverUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4f)))
                                .placeholder(R.drawable.ic_default_cover)
                                .error(R.drawable.ic_default_cover))
                        .into(coverView);
            } else {
                // No cover request is made here, so coverView keeps whatever image it had. Hiding
                // coverLayout keeps that image out of sight.
                placeHolderView.setVisibility(View.VISIBLE);
                coverLayout.setVisibility(View.GONE);
            }
        }
    }
}
