/*
 * Binds ReadTaskTemplate items into rows built from item_accompany_read_book. onCreateHolder makes
 * one ReadBookViewHolder per row, and its constructor looks up the five child views once. bindData
 * then fills them for each item: the cover through Glide, the name, author and abstract through
 * setTextOrHide, and the grade range as formatted text.
 */
package com.module.search.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.search.R;

import app.ui.widget.LineLimiter;
import reading.task.model.ReadTaskTemplate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

public class AccompanyReadBookAdapter extends AdapterPresenter<ReadTaskTemplate> {

    public AccompanyReadBookAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ReadBookViewHolder(parent, R.layout.item_accompany_read_book, viewType);
    }

    public static class ReadBookViewHolder extends BaseViewHolder<ReadTaskTemplate> {
        private ImageView coverView;
        private TextView nameView;
        private TextView authorView;
        private TextView gradeView;
        private TextView descView;

        /**
         * View lookups happen once per holder, so bindData, which runs again each time the holder
         * is reused, only assigns values.
         */
        public ReadBookViewHolder(ViewGroup parent, int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
            coverView = (ImageView) get(R.id.iv_cover);
            nameView = (TextView) get(R.id.tv_book_name);
            authorView = (TextView) get(R.id.tv_book_author);
            gradeView = (TextView) get(R.id.tv_class);
            descView = (TextView) get(R.id.tv_des);
        }

        /**
         * When text is null or empty, the given default is set and the ellipsis call is skipped;
         * otherwise the text is set and LineLimiter.ellipsize is called with 1. The view's
         * visibility is not changed here.
         */
        private void setTextOrHide(TextView view, String text, String defaultText) {
            if (TextUtils.isEmpty(text)) {
                view.setText(defaultText);
            } else {
                view.setText(text);
                LineLimiter.ellipsize(view, 1);
            }

        }

        @Override
        public void bindData(ReadTaskTemplate bookInfo) {
            // A failed load shows ic_default_cover; no placeholder is set for the time while the
            // request runs.
            Glide.with(getContext())
                    .load(bookInfo.coverUrl)
                    .apply(new RequestOptions().error(R.drawable.ic_default_cover))
                    .into(coverView);

            setTextOrHide(nameView, bookInfo.bookName, "");
            // Only the author gets a non-empty fallback; an empty name or abstract shows an empty
            // string.
            setTextOrHide(authorView, bookInfo.author, "\u4f5a\u540d");
            setTextOrHide(descView, bookInfo.contentAbstract, "");
            // The grades are ints that fill the two positional slots, so beginGrade 3 and endGrade
            // 5 give "推荐年级 : 3-5年级". Locale.getDefault() controls how the digits are written.
            gradeView.setText(String.format(Locale.getDefault(), "推荐年级 : %1$d-%2$d年级", bookInfo.beginGrade, bookInfo.endGrade));
        }
    }
}
