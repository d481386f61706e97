/*
 * Lists QuestionInfo rows that each have a checkbox for choosing questions, rendered like the
 * preview: numbered title, optional digest, nested options, correct answer and dimension. Tapping
 * the content area or any option flips that question's selection. The new state is decided from
 * checkedMap by question id, not from the recycled checkbox. setSelectedQuestions and
 * setCheckedIds load state from outside, and addData ignores empty lists.
 */
package com.module.task.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.task.R;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.data.bean.QuestionInfo;
import app.data.bean.QuestionOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Selectable question list. Selection is kept twice: checkedMap by question id drives the
 * checkboxes, and selectedQuestions holds the QuestionInfo objects. setChecked updates both, and
 * the listener gets the size of selectedQuestions after each toggle.
 */
public class TaskQuestionSAdapter extends AdapterPresenter<QuestionInfo> {
    /**
     * Option adapter for one question; each row shows the order number and content joined by ". ".
     */
    public static class AnswerSAdapter extends AdapterPresenter<QuestionOption> {
        public class AnswerSViewHolder extends BaseViewHolder<QuestionOption> {
            private TextView answerView;

            public AnswerSViewHolder(ViewGroup itemView, int layoutId, int itemType) {
                super(itemView, layoutId, itemType);
                answerView = get(R.id.tv_question_answer);
            }

            @Override
            public void bindData(QuestionOption questionOption) {
                answerView.setText(questionOption.getOrderNo() + ". " + questionOption.getContent());
            }
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            return new AnswerSViewHolder(parent, R.layout.item_question_answers, viewType);
        }

        public AnswerSAdapter(Context context) {
            super(context);
        }
    }

    public class TaskQuestionSViewHolder extends BaseViewHolder<QuestionInfo> {
        private CheckBox checkBox;
        private TextView titleView;
        private TextView digestView;
        private RecyclerView answersView;
        private AnswerSAdapter answerAdapter;
        private TextView correctAnswerView;
        private TextView capacityView;
        private RelativeLayout contentLayout;

        public TaskQuestionSViewHolder(ViewGroup itemView, int layoutId, int itemType) {
            super(itemView, layoutId, itemType);
            checkBox = get(R.id.check_box);
            titleView = get(R.id.tv_question_title);
            digestView = get(R.id.tv_digest);
            answersView = get(R.id.recycler_view_answers);
            correctAnswerView = get(R.id.tv_correct_answer);
            capacityView = get(R.id.tv_capacity);
            contentLayout = get(R.id.rl_content_view);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            answersView.setLayoutManager(layoutManager);
        }

        @Override
        public void bindPosition(int pos) {
            // The 0-based position becomes the visible number, so position 2 gives "3. ".
            QuestionInfo questionInfo = dataList.get(pos);
            String titleTip = (pos + 1) + ". ";
            // An isChoices value of 0 is labelled single choice; any other value is labelled
            // multiple choice.
            if (questionInfo.getIsChoices() == 0) {
                titleTip += "【单选题】 ";
            } else {
                titleTip += "【多选题】 ";
            }

            String title = titleTip + questionInfo.getContent();

            titleView.setText(title);

            bindData(dataList.get(pos));
        }

        /**
         * The new state is the opposite of the stored one. setChecked then updates both the map
         * and the list. listener is called without a null check, so the adapter must be built with
         * a listener.
         */
        private void onCheckClicked(QuestionInfo questionInfo, View v) {
            if (isChecked(questionInfo.getQuestionId())) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            setChecked(questionInfo, checkBox.isChecked());

            listener.onSelectionChanged(selectedQuestions.size());
        }

        @Override
        public void bindData(QuestionInfo questionInfo) {
            if (TextUtils.isEmpty(questionInfo.getBookdigestText())) {
                digestView.setVisibility(View.GONE);
            } else {
                digestView.setVisibility(View.VISIBLE);
                digestView.setText(questionInfo.getBookdigestText());
            }

            // A new option adapter on every bind keeps a recycled holder from showing the previous
            // question's options.
            answerAdapter = new AnswerSAdapter(getContext());
            answersView.setAdapter(answerAdapter);
            answerAdapter.addData(questionInfo.getOptionList());

            correctAnswerView.setText(questionInfo.getCorrectAnswer());
            capacityView.setText(questionInfo.getResearchDimension());

            // The checkbox is restored from checkedMap on every bind, because holders are reused
            // for other questions.
            checkBox.setChecked(isChecked(questionInfo.getQuestionId()));


            // The lambda captures this bind's questionInfo, so a recycled row toggles the question
            // it now shows.
            contentLayout.setOnClickListener(v -> {
               onCheckClicked(questionInfo, v);
            });

            // Clicking an answer toggles the question's selection as well
            answerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseViewHolder holder, int viewType) {
                    super.onItemClick(holder, viewType);

                    // Same flip as onCheckClicked, so tapping an option and tapping the content
                    // area behave alike.
                    if (isChecked(questionInfo.getQuestionId())) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                    setChecked(questionInfo, checkBox.isChecked());

                    listener.onSelectionChanged(selectedQuestions.size());
                }
            });
        }
    }

    /**
     * Ordered by toggle time. setSelectedQuestions can replace it with the caller's own list.
     */
    private List<QuestionInfo> selectedQuestions = new ArrayList<>();
    /**
     * A key mapped to true means checked. Unchecking removes the key instead of storing false, so
     * keySet holds only checked ids.
     */
    private ArrayMap<String, Boolean> checkedMap = new ArrayMap<>();


    /**
     * A question with an empty id is logged and treated as unchecked; an id missing from the map
     * is unchecked as well.
     */
    private boolean isChecked(String questionId) {
        if (TextUtils.isEmpty(questionId)) {
            Log.e("test", "数据存在问题，问题id为空");
            return false;
        }

        // get returns a Boolean, so the null test comes before unboxing; without it an unknown id
        // would throw.
        if (checkedMap.get(questionId) == null) {
            return false;
        } else {
            return checkedMap.get(questionId);
        }
    }

    /**
     * Checking appends with no duplicate check, so callers toggle only after isChecked gave
     * false. Unchecking removes every entry with the same question id, even a different
     * QuestionInfo instance.
     */
    private void setChecked(QuestionInfo questionInfo, boolean isChecked) {
        if (isChecked) {
            checkedMap.put(questionInfo.getQuestionId(), true);
            selectedQuestions.add(questionInfo);
        } else {
            checkedMap.remove(questionInfo.getQuestionId());
            removeSelected(questionInfo);
        }
    }

    /**
     * Compares by question id and removes through the iterator, which avoids a
     * ConcurrentModificationException while deleting inside the loop.
     */
    private void removeSelected(QuestionInfo questionInfo) {
        Iterator<QuestionInfo> iterator = selectedQuestions.iterator();
        while (iterator.hasNext()) {
            QuestionInfo info = iterator.next();
            if (questionInfo.getQuestionId().equals(info.getQuestionId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<QuestionInfo> getSelectedQuestionList() {
        return selectedQuestions;
    }

    /**
     * Copies the keys into a new list whose order follows the map, not necessarily the order of
     * selection.
     */
    public List<String> getCheckedQuestionIds() {
        return new ArrayList<String>(checkedMap.keySet());
    }

    /**
     * Adopts the given list itself, so later toggles change the caller's list. The map is rebuilt
     * from its ids, so both views of the selection match.
     */
    public void setSelectedQuestions(List<QuestionInfo> selectedQuestions) {
        this.selectedQuestions = selectedQuestions;
        if (checkedMap == null) {
            checkedMap = new ArrayMap<>();
        } else {
            checkedMap.clear();
        }

        for (QuestionInfo questionInfo : selectedQuestions) {
            checkedMap.put(questionInfo.getQuestionId(), true);
        }
    }

    /**
     * Only the map is replaced. selectedQuestions is left as it is, so the count sent to the
     * listener reflects that list alone.
     */
    public void setCheckedIds(List<String> checkedIds) {
        checkedMap.clear();
        for (String id : checkedIds) {
            checkedMap.put(id, true);
        }
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TaskQuestionSViewHolder(parent, R.layout.item_task_questions, viewType);
    }

    private OnSelectionChangedListener listener;

    public TaskQuestionSAdapter(Context context, OnSelectionChangedListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * An empty list returns early without a refresh; otherwise the items are appended and every
     * row is rebound.
     */
    @Override
    public void addData(List<QuestionInfo> list) {
        if (list.isEmpty()) {
            return;
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedNum);
    }
}
