/*
 * Shows a user's saved search history rows and lets each row be removed in place. Each
 * HistoryViewHolder binds the row's content text and wires its delete icon. The click removes
 * matching rows from the LitePal database through deleteHistory, drops the item from the adapter's
 * dataList and redraws. It then reports the new size to the optional OnCountChangedListener set
 * through setListener, so the count passed on is the list size after the removal.
 */
package com.module.search.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.data.db.DBSearchHistory;
import com.module.search.R;
import com.module.search.presenter.activity.SearchActivity;

import app.config.UserSession;

import java.util.List;

import org.litepal.LitePal;

public class HistorySearchAdapter extends AdapterPresenter<DBSearchHistory> {
    /**
     * Set only when the constructing context is a SearchActivity; for any other context it stays
     * null.
     */
    private SearchActivity activity;
    private OnCountChangedListener listener;

    public HistorySearchAdapter(@NonNull Context context) {
        super(context);
        if (context instanceof SearchActivity) {
            activity = (SearchActivity) context;
        }
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(parent, R.layout.item_history_search, viewType);
    }

    /**
     * An inner, non-static class, so the click handler can reach the adapter's dataList, listener
     * and notifyDataSetChanged.
     */
    public class HistoryViewHolder extends BaseViewHolder<DBSearchHistory> {
        private TextView titleView;
        private ImageView deleteView;

        public HistoryViewHolder(ViewGroup parent, int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
            titleView = (TextView) get(R.id.tv_search_book_name);
            deleteView = (ImageView) get(R.id.iv_delete);
        }

        @Override
        public void bindData(DBSearchHistory data) {
            titleView.setText(data.getContent());
            // The lambda captures the item from this bind, so a reused holder gets a new listener
            // on each bind and deletes the item it currently shows.
            deleteView.setOnClickListener(v -> {
                deleteHistory(data.getContent(), data.getType());
                // remove(data) drops the first element equal to data; notifyDataSetChanged then
                // redraws every row rather than just the removed one.
                dataList.remove(data);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCountChanged(dataList.size());
                }
            });
        }

        /**
         * Deletes this user's rows of the given type whose content matches. It also deletes that
         * type's rows below its fifth-highest orderNo. For example, with orderNo 9,8,7,6,5,3 the
         * fifth value is 5, so row 3 goes too. With fewer than five rows, no stays 0 and only rows
         * with orderNo below 0 match besides the content.
         */
        public void deleteHistory(String content, int type) {
            String currentUserId = UserSession.getCurrentUser().getUserId();
            List<DBSearchHistory> histories = LitePal.where("userid = ? and type = ?",
                    UserSession.getCurrentUser().getUserId(), Integer.toString(type)).order("orderNo desc").limit(5).find(DBSearchHistory.class);
            int no = 0;
            if (histories != null && histories.size() == 5) {
                no = histories.get(4).getOrderNo();
            }
            // Every condition argument, the numeric bound included, is passed as a string, because
            // LitePal takes its condition values as strings.
            LitePal.deleteAll(DBSearchHistory.class, "userid = ? and type = ? and (content = ? or orderNo < ? )", currentUserId, Integer.toString(type), content, no + "");
        }
    }

    public void setListener(OnCountChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the list size after a delete; with no listener set, the delete still happens but
     * nothing is reported.
     */
    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

}
