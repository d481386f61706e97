/*
 * Lists hot-search books with a rank badge. HotSearchViewHolder writes the book name, derives the
 * rank from the holder's adapter position, and picks a circle background by rank.
 */
package com.module.search.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.search.R;

import app.api.response.SearchResultResponse;

import java.util.Locale;

public class HotSearchAdapter extends AdapterPresenter<SearchResultResponse.SearchResultData.SearchBookItem> {
    public HotSearchAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new HotSearchViewHolder(parent, R.layout.item_hot_search, viewType);
    }

    public static class HotSearchViewHolder extends BaseViewHolder<SearchResultResponse.SearchResultData.SearchBookItem> {
        private TextView nameView;
        private TextView rankView;


        public HotSearchViewHolder(ViewGroup parent, int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
            nameView = (TextView) get(R.id.tv_hot_search_name);
            rankView = (TextView) get(R.id.tv_order_no);
        }

        @Override
        public void bindData(SearchResultResponse.SearchResultData.SearchBookItem data) {
            // Positions are zero-based, so the first row shows 1; position 3 gives rank 4, which
            // falls through to the gray background.
            int no = getAdapterPosition() + 1;
            nameView.setText(data.bookName);
            // Locale.CHINA only sets how the integer's digits are formatted.
            rankView.setText(String.format(Locale.CHINA, "%d", no));
            // Each branch sets a background, so a reused row never keeps the color of the rank it
            // showed before.
            if (no == 1) {
                rankView.setBackgroundResource(R.drawable.shape_circle_bg_red);
            } else if (no == 2) {
                rankView.setBackgroundResource(R.drawable.shape_circle_bg_yellow);
            } else if (no == 3) {
                rankView.setBackgroundResource(R.drawable.shape_circle_bg_blue);
            } else {
                rankView.setBackgroundResource(R.drawable.shape_circle_bg_gray);
            }
        }
    }
}
