/*
 * Lists scale questions, with each row showing the order number, the question text, a 正确率 label
 * with the question's scale value, and a nested list of its options. Each ReadAccuracyRateHolder
 * creates one AccuracyRateOptionsAdapter in its constructor. That adapter is reused for whichever
 * question the recycled holder binds next.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import reading.task.model.ScaleQuestion;

public class AccompanyReadAccuracyRateListAdapter extends AdapterPresenter<ScaleQuestion> {

    public AccompanyReadAccuracyRateListAdapter(Context host) {
        super(host);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ReadAccuracyRateHolder(parent, R.layout.item_accompany_read_accuracy_rate_list, viewType);
    }

    public static class ReadAccuracyRateHolder extends BaseViewHolder<ScaleQuestion> {

        private TextView orderView;
        private TextView accuracyView;
        private TextView questionView;
        private RecyclerView recyclerView;

        private AccuracyRateOptionsAdapter optionsAdapter;

        public ReadAccuracyRateHolder(ViewGroup itemView, int layoutId, int viewType) {
            super(itemView, layoutId, viewType);
            orderView = (TextView) get(R.id.tv_order_no);
            accuracyView = (TextView) get(R.id.tv_accuracy);
            questionView = (TextView) get(R.id.tv_question_title);
            recyclerView = (RecyclerView) get(R.id.recycler_view);

            // Vertical scrolling is turned off on the inner list's layout manager, so vertical
            // scrolling is left to the outer list.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            optionsAdapter = new AccuracyRateOptionsAdapter(getContext());
            recyclerView.setAdapter(optionsAdapter);
        }

        @Override
        public void bindData(ScaleQuestion itemData) {
            // Concatenating with "" makes sure setText receives a string.
            orderView.setText(itemData.orderNo+"");
            questionView.setText(itemData.content);
            accuracyView.setText(String.format("正确率%s", itemData.scale));
            // Clearing before addAll keeps a recycled holder from showing the previous question's
            // options alongside the new ones.
            optionsAdapter.clear();
            optionsAdapter.addAll(itemData.optionList);
        }
    }
}
