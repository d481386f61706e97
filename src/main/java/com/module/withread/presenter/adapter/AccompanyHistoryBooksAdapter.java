/*
 * Binds book entries into rows that show a rounded cover image, book name, author, class name and
 * a progress bar. onCreateHolder inflates item_accompany_history_book into a HistoryBookHolder,
 * which looks up its views once in its constructor. bindData then fills those views for each
 * BookBean: it loads the cover through Glide and passes the current and total resource counts to
 * the MarkProgressBar.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.widget.MarkProgressBar;
import com.module.withread.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.base.core.util.DensityUtil;
import app.data.bean.BookBean;

public class AccompanyHistoryBooksAdapter extends AdapterPresenter<BookBean> {

    public AccompanyHistoryBooksAdapter(Context host) {
        super(host);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new HistoryBookHolder(parent, R.layout.item_accompany_history_book, viewType);
    }

    public static class HistoryBookHolder extends BaseViewHolder<BookBean> {

        public ImageView coverView;
        public TextView bookNameView;
        public TextView authorView;
        public TextView classNameView;
        public MarkProgressBar progressBar;

        public HistoryBookHolder(ViewGroup itemView, int layoutId, int viewType) {
            super(itemView, layoutId, viewType);
            coverView = (ImageView) get(R.id.iv_cover);
            bookNameView = (TextView) get(R.id.tv_book_name);
            authorView = (TextView) get(R.id.tv_book_author);
            classNameView = (TextView) get(R.id.tv_class);
            progressBar = (MarkProgressBar) get(R.id.mark_progress_bar);
        }

        /**
         * Writes an empty string when content is null or empty, so a recycled row never keeps the
         * previous book's text and null never reaches setText.
         */
        private void bindText(TextView textView, String content){
            if(TextUtils.isEmpty(content)){
                textView.setText("");
            }else {
                textView.setText(content);
            }
        }

        @Override
        public void bindData(BookBean itemData) {
            // Corners are rounded by 2dp converted to pixels, and ic_default_cover is shown if the
            // cover fails to load.
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.ic_default_cover)
                    .transform(new RoundedCorners(DensityUtil.dpToPx(2.0F)));
            // The request is scoped to coverView, and into(coverView) replaces any earlier load
            // still pending on this recycled view.
            Glide.with(coverView)
                    .load(itemData.coverUrl)
                    .apply(requestOptions)
                    .into(coverView);
            // 书名
            bindText(bookNameView, itemData.bookName);
            // 作者
            bindText(authorView, itemData.author);
            // 所属班级
            bindText(classNameView, itemData.className);
            // 当前资源、总资源
            progressBar.updateProgress(itemData.nowResource, itemData.sumResource);
        }
    }
}
