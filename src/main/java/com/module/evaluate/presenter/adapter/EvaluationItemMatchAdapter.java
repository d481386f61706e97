/*
 * Shows one row per question, with the row's title and message above a horizontal inner list of
 * EvaluationMinItemAdapter choices. Every row's choices come from the list passed to the
 * constructor. When a choice is tapped, the row calls onTextChanged with its own position and the
 * choice's title. The adapter stores "questionTitle:choiceTitle" under that position. Once every
 * row has an entry, it sends the whole answer list to the ListCallback. setData clears the
 * collected answers.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.data.bean.NoticeItem;
import app.data.bean.QuestionBodyBean;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import evaluate.callback.ListCallback;
import evaluate.callback.TextCallback;

import java.util.ArrayList;
import java.util.List;

public class EvaluationItemMatchAdapter extends AdapterPresenter<QuestionBodyBean> implements TextCallback {
    private int viewType;
    private ListCallback listener;
    /**
     * Answers are keyed by outer row position. A second tap in the same row replaces that row's
     * entry, so the map size equals the number of answered rows.
     */
    private ArrayMap<Integer, String> selectedTexts;
    /**
     * This list feeds every row's inner choice list. It is separate from the row data that setData
     * installs.
     */
    private List<QuestionBodyBean> items;

    public EvaluationItemMatchAdapter(Context cxt, List<QuestionBodyBean> items,ListCallback listener) {
        super(cxt);
        this.items = items;
        this.listener = listener;

        selectedTexts = new ArrayMap<>();
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new MatchContentHolder(parent, R.layout.item_evaluation_match_content, viewType);
    }

    @Override
    public void onBindHolder(@NonNull BaseViewHolder viewHolder, int position) {
        MatchContentHolder a = (MatchContentHolder) viewHolder;
        a.setItems(items);
        // Binding goes through bindItem rather than the base bind, and this adapter is passed as
        // the callback for choice taps.
        a.bindItem(dataList.get(position),position, this);
    }

    @Override
    public void onTextChanged(int position, String selectedText) {
        QuestionBodyBean question = getItem(position);
        // For example, row 0 titled "Q1" with the choice "A" tapped stores "Q1:A".
        selectedTexts.put(position,question.title+":"+selectedText);
        // The list is null until every row is answered, so with 3 rows and 2 answers nothing is
        // sent.
        if (getSelectedTexts() != null) {
            listener.onListChanged(position, getSelectedTexts());
        }
    }

    @Override
    public void setData(List<QuestionBodyBean> adapterData) {
        super.setData(adapterData);
        // Cleared after the new data is set, so answers to the previous questions cannot count
        // toward completing the new ones.
        selectedTexts.clear();
    }

    /**
     * Returns the chosen answers once every row has one, otherwise null.
     */
    public List<String> getSelectedTexts() {
        if (selectedTexts.size() == getItemCount()) {
            // ArrayMap keeps entries sorted by key hash, and an Integer's hash is its value, so
            // the answers come back in row order.
            return new ArrayList<>(selectedTexts.values());
        }
        return null;
    }

    /**
     * Rows are filled by bindItem. The NoticeItem bind below is left empty.
     */
    public static class MatchContentHolder extends BaseViewHolder<NoticeItem> {
        public List<QuestionBodyBean> items;
        public RecyclerView innerRecycler;
        public TextView indexView;
        public TextView contentView;

        public MatchContentHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            this.indexView = (TextView) get(R.id.tv_title_index);
            this.contentView = (TextView) get(R.id.tv_title_content);
            this.innerRecycler = (RecyclerView) get(R.id.recycler_content_view);
            this.innerRecycler.setHasFixedSize(true);
        }

        @Override
        public void bind(NoticeItem item) {

        }

        /**
         * Must run before bindItem, which hands this list to the inner adapter.
         */
        public void setItems(List<QuestionBodyBean> items) {
            this.items = items;
        }

        public void bindItem(QuestionBodyBean item,int position,TextCallback listener) {
            this.indexView.setText(item.title);
            this.contentView.setText(item.message);

            // A new layout manager and inner adapter are built on every bind, so a recycled row
            // starts with no choice shown as selected.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
            EvaluationMinItemAdapter minAdapter = new EvaluationMinItemAdapter(getContext(), 1);
            this.innerRecycler.setLayoutManager(layoutManager);
            this.innerRecycler.setAdapter(minAdapter);
            // The listener captures this bind's outer position, which tells the callback which
            // question was answered.
            minAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseViewHolder holder, int itemPosition) {
                    minAdapter.selectItem(itemPosition);

                    QuestionBodyBean question = minAdapter.getItem(itemPosition);
                    // Reports the tapped choice's title, not its message.
                    listener.onTextChanged(position,question.title);
                }
            });

            DividerItemDecoration dividerDec = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider_1_white_0f0);
            // The divider is added only when the list has none yet, because decorations accumulate
            // and a recycled holder is bound again and again.
            if (drawable != null && this.innerRecycler.getItemDecorationCount() == 0) {
                dividerDec.setDrawable(drawable);
                this.innerRecycler.addItemDecoration(dividerDec);
            }
            // The data is set last. The inner setData also resets its selection to none.
            minAdapter.setData(items);
        }
    }
}
