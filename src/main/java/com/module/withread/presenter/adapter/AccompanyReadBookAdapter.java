/*
 * Renders read-task templates as book rows with a rounded cover, name, author, abstract and a
 * recommended grade range. ReadBookHolder finds its views once. bindData loads the cover through
 * Glide and routes each text field through bindText, which picks a fallback when the value is
 * empty.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.base.core.util.DensityUtil;
import app.ui.widget.LineLimiter;
import reading.task.model.ReadTaskTemplate;

import java.util.Locale;

public class AccompanyReadBookAdapter extends AdapterPresenter<ReadTaskTemplate> {

    public AccompanyReadBookAdapter(Context host) {
        super(host);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ReadBookHolder(parent, R.layout.item_accompany_read_book, viewType);
    }

    public static class ReadBookHolder extends BaseViewHolder<ReadTaskTemplate> {

        public ImageView coverView;
        public TextView bookNameView;
        public TextView authorView;
        public TextView gradeView;
        public TextView descView;

        public ReadBookHolder(ViewGroup itemView, int layoutId, int viewType) {
            super(itemView, layoutId, viewType);
            coverView = (ImageView) get(R.id.iv_cover);
            bookNameView = (TextView) get(R.id.tv_book_name);
            authorView = (TextView) get(R.id.tv_book_author);
            gradeView = (TextView) get(R.id.tv_class);
            descView = (TextView) get(R.id.tv_des);
        }

        /**
         * Null or empty content shows emptyReplace, such as 佚名 for a missing author; non-empty
         * content is set and then passed to LineLimiter.ellipsize with 1. Every call sets text, so
         * recycled rows don't keep old values.
         */
        private void bindText(TextView textView, String content, String emptyReplace) {
            if (TextUtils.isEmpty(content)) {
                textView.setText(emptyReplace);
            } else {
                textView.setText(content);
                LineLimiter.ellipsize(textView, 1);
            }
        }

        @Override
        public void bindData(ReadTaskTemplate itemData) {
            // Corners are rounded by 4dp in pixels; ic_default_cover shows while the cover loads
            // and again if the load fails.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(4.0F)));
            Glide.with(getContext())
                    .load(itemData.coverUrl)
                    .apply(requestOptions)
                    .placeholder(R.drawable.ic_default_cover)
                    .error(R.drawable.ic_default_cover)
                    .into(coverView);
            // 书名
            bindText(bookNameView, itemData.bookName, "");
            // 作者
            bindText(authorView, itemData.author, "佚名");
            // 简介
            bindText(descView, itemData.contentAbstract, "");
            // 学级信息 : 推荐年级 : 1-2年级
            String gradeRecommend = String.format(Locale.getDefault(), "推荐年级 : %1$d-%2$d年级",
                    itemData.beginGrade, itemData.endGrade);
            // %1$d and %2$d take beginGrade and endGrade in that order, in the device locale, and
            // the grade line is set on every bind even when both values are zero.
            gradeView.setText(gradeRecommend);
        }
    }
}
