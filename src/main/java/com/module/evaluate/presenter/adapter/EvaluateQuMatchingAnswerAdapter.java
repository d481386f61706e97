/*
 * Shows a matching question as rows, each with its own five-column grid of choices from a nested
 * EvaluateQuMatchingAnswerContentAdapter. A tap in a row's grid selects that choice there. It also
 * stores a title:choice string for the row in answerMap under the row's position. getAnswers later
 * returns the stored strings, and setData starts a fresh map so answers never carry over to a new
 * list.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.data.bean.QuestionOptionGroup;
import app.data.bean.OptionBody;

import java.util.ArrayList;
import java.util.List;

public class EvaluateQuMatchingAnswerAdapter extends AdapterPresenter<QuestionOptionGroup> {
    /**
     * Only rows the user has tapped have an entry; a later tap in the same row overwrites it.
     */
    private ArrayMap<Integer, String> answerMap = new ArrayMap<>();

    public EvaluateQuMatchingAnswerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new MatchingAnswerViewHolder(parent, R.layout.item_evaluate_qu_matching_answer, viewType);
    }

    private void putAnswer(int position, String answer) {
        if (answerMap == null) answerMap = new ArrayMap<>();
        answerMap.put(position, answer);
    }

    @Override
    public void setData(List<QuestionOptionGroup> d) {
        super.setData(d);
        // The map is replaced after the data so entries keyed by the old list's positions are
        // dropped.
        answerMap = new ArrayMap<>();
    }

    /**
     * Returns only answered rows, in the map's key order, so the list can be shorter than the item
     * count and doesn't record which row each answer came from.
     */
    public List<String> getAnswers() {
        List<String> answers = new ArrayList<>();
        for (Integer key : answerMap.keySet()) {
            answers.add(answerMap.get(key));
        }
        return answers;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, and holders are made non-recyclable, so every row
        // keeps a holder of its own.
        return position;
    }


    public class MatchingAnswerViewHolder extends BaseViewHolder<QuestionOptionGroup> {

        private RecyclerView contentRecycler;
        private TextView orderText;

        public MatchingAnswerViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
            setIsRecyclable(false);
            orderText = (TextView) get(R.id.tv_order);
            contentRecycler = (RecyclerView) get(R.id.recycler_view);
        }

        @Override
        public void bindPosition(final int position) {
            final QuestionOptionGroup question = getItem(position);
            orderText.setText(String.format("%s.", question.title));
            // Vertical scrolling is off so the grid lays out fully inside the outer list instead
            // of scrolling on its own.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            contentRecycler.setLayoutManager(layoutManager);
            final EvaluateQuMatchingAnswerContentAdapter contentAdapter = new EvaluateQuMatchingAnswerContentAdapter(getContext());
            contentRecycler.setAdapter(contentAdapter);
            contentAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseViewHolder viewHolder, int pos) {
                    super.onItemClick(viewHolder, pos);
                    contentAdapter.selectPosition(pos);
                    // getSelectedItems holds only the choice just selected, so the loop yields
                    // that choice's content, e.g. title 3 and choice B give the answer 3:B.
                    StringBuilder selectTitle = new StringBuilder();
                    for (int i = 0; i < contentAdapter.getSelectedItems().size(); i++) {
                        OptionBody item = contentAdapter.getSelectedItems().get(i);
                        if (i>0){
                            selectTitle.append(",");
                            selectTitle.append(item.content);
                        }else{
                            selectTitle = new StringBuilder(item.content);
                        }
                    }
                    setAnswer(EvaluateQuMatchingAnswerAdapter.this, position, String.format("%s:%s", question.title, selectTitle));
                }
            });
            // The listener is set before the data; clear resets the new adapter's check table and
            // setData then fills it for this question's options.
            contentAdapter.clear();
            contentAdapter.setData(question.optionBodyList);
        }

        @Override
        public void bindData(QuestionOptionGroup data) {

        }
    }

    /**
     * Static route into the private putAnswer, used by the holder's click listener.
     */
    public static void setAnswer(EvaluateQuMatchingAnswerAdapter adapter, int position, String answer) {
        adapter.putAnswer(position, answer);
    }

    public interface OnAnswerSelectedListener {
        void onSelected(int position);
    }
}
