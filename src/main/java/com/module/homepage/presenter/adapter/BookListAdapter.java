/*
 * Adapter that shows BookItem entries as a cover image plus a title, inflating item_home_book_list
 * for every view type.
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
import app.data.bean.BookItem;
import app.image.request.ImageRequests;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class BookListAdapter extends AdapterPresenter<BookItem> {
    public BookListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // viewType is passed through to the holder, but it never changes the layout chosen here.
        return new BookListViewHolder(parent, R.layout.item_home_book_list, viewType);
    }

    /**
     * Finds the cover and title views once at construction. The title is shown in the view with id
     * tv_video_name.
     */
    public static class BookListViewHolder extends BaseViewHolder<BookItem> {
        public ImageView coverView;
        public TextView titleView;

        public BookListViewHolder(ViewGroup container, @LayoutRes int res, int viewType) {
            super(container, res, viewType);
            coverView = (ImageView) get(R.id.iv_cover);
            titleView = (TextView) get(R.id.tv_video_name);
        }

        @Override
        public void bindData(BookItem data) {
            // The base class bindData is called before this holder fills its own views.
            super.bindData(data);
            // The image source is getAttachId() rather than a cover URL field. 4 dp is converted
            // to pixels before reaching RoundedCorners, and ic_default_cover_16_7 is given to both placeholder and error.
            ImageRequests.with(getContext()).load(data.getAttachId())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4f)))
                            .placeholder(R.drawable.ic_default_cover_16_7)
                            .error(R.drawable.ic_default_cover_16_7))
                    .into(coverView);
            // The title comes from getTitle() and is set on every bind, so a reused holder does
            // not keep the previous item's text.
            titleView.setText(data.getTitle());
        }
    }
}
