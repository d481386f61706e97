/*
 * Lists books with a cover, name, author and abstract. Glide loads the cover with 4dp rounded
 * corners and shows the default cover while loading or on failure. setTextOrDefault fills each
 * text, trimming filled values to one line.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import reading.task.model.BookInfo;
import app.ui.widget.LineLimiter;
import app.base.core.util.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TestBooksAdapter extends AdapterPresenter<BookInfo> {

    public TestBooksAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BookItemHolder(parent, R.layout.item_test_books, viewType);
    }

    public static class BookItemHolder extends BaseViewHolder<BookInfo> {
        public ImageView coverView;
        public TextView nameView;
        public TextView authorView;
        public TextView descView;

        public BookItemHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            this.coverView = (ImageView) get(R.id.iv_cover);
            this.nameView = (TextView) get(R.id.tv_book_name);
            this.authorView = (TextView) get(R.id.tv_book_author);
            this.descView = (TextView) get(R.id.tv_des);
        }

        @Override
        public void bind(BookInfo item) {
            // The corner radius is converted from dp to pixels so it looks the same at any screen
            // density.
            Glide.with(getContext())
                    .load(item.coverUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(4.0F)))).placeholder(R.drawable.ic_default_cover)
                    .error(R.drawable.ic_default_cover).into(coverView);
            setTextOrDefault(nameView, item.bookName, "");
            // Only the author falls back to a fixed label. The name and abstract fall back to
            // empty text.
            setTextOrDefault(authorView, item.author, "佚名");
            setTextOrDefault(descView, item.contentAbstract, "");
        }

        /**
         * An empty or null text shows the default without any line limit. Real text is limited to
         * one line through LineLimiter.
         */
        private void setTextOrDefault(TextView view, String text, String defaultText) {
            if (TextUtils.isEmpty(text)) {
                view.setText(defaultText);
            } else {
                view.setText(text);
                LineLimiter.ellipsize(view, 1);
            }
        }
    }
}
