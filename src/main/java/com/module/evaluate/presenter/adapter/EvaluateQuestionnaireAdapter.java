/*
 * Drives a mixed questionnaire, choosing a holder by question type and collecting one
 * QuestionResult per position in answerMap. Radio and match holders report through the
 * QuestionCallback that this adapter implements. Input holders are tracked in inputHolders by the
 * position they show. Because RecyclerView reuses holders, onBindHolder saves a field's text under
 * its old position before rebinding and restores any saved text for the new one. getAnswers
 * returns the map only when every position has an answer.
 */
package com.module.evaluate.presenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.app.base.widget.et.CommonEditText;
import com.module.evaluate.R;

import app.util.KeyboardUtils;
import app.data.bean.QuestionBean;
import app.data.bean.QuestionOptionBean;
import app.data.bean.QuestionResult;
import app.input.MaxLengthFilter;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import evaluate.callback.ListCallback;
import evaluate.callback.QuestionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Questionnaire that mixes radio, match and input questions. Radio and match answers arrive
 * through onItemChanged as the user picks. Input answers are read from their text fields when
 * getAnswers runs, and kept when a field is reused for another question.
 */
public class EvaluateQuestionnaireAdapter extends AdapterPresenter<QuestionBean> implements QuestionCallback {
    /**
     * Values returned by getItemViewType and matched by onCreateHolder to pick a layout.
     */
    public static final int TYPE_RADIO = 0, TYPE_MATCH = 1, TYPE_INPUT = 2;
    /**
     * Keyed by adapter position; a position counts as answered once it has an entry.
     */
    private ArrayMap<Integer, QuestionResult> answerMap = new ArrayMap<>();
    /**
     * Maps an input question's position to the holder showing it, with at most one entry per
     * holder, so getAnswers can read live text.
     */
    private final ArrayMap<Integer, InputBoxViewHolder> inputHolders = new ArrayMap<>();

    public EvaluateQuestionnaireAdapter(Context context) {
        super(context);
    }


    @Override
    public void onItemChanged(int position, QuestionResult result) {
        // Called by radio and match holders; a later pick for the same position replaces the
        // earlier result.
        answerMap.put(position, result);
    }

    @Override
    public int getItemViewType(int position) {
        // An item that is null or whose questionType isn't one of the three strings gets -1, for
        // which onCreateHolder returns null.
        if (getItem(position) != null) {
            String qt = getItem(position).questionType;
            if (TextUtils.equals("RADIO", qt)) {
                return TYPE_RADIO;
            } else if (TextUtils.equals("MATCH", qt)) {
                return TYPE_MATCH;
            } else if (TextUtils.equals("INPUTBOX", qt)) {
                return TYPE_INPUT;
            }
        }
        return -1;
    }

    @Override
    public void onBindHolder(@NonNull BaseViewHolder holder, int position) {
        // The base bind runs first; the type-specific bind then fills the title and answer
        // widgets.
        super.onBindHolder(holder, position);
        if (holder instanceof EvaluateQuestionnaireAdapter.RadioViewHolder) {
            RadioViewHolder radioHolder = (RadioViewHolder) holder;
            radioHolder.bindItem(dataList.get(position), position, this);
        } else if (holder instanceof EvaluateQuestionnaireAdapter.MatchViewHolder) {
            MatchViewHolder matchViewHolder = (EvaluateQuestionnaireAdapter.MatchViewHolder) holder;
            matchViewHolder.bindItem(dataList.get(position), position, this);
        } else if (holder instanceof EvaluateQuestionnaireAdapter.InputBoxViewHolder) {
            // The loop walks backwards so removeAt doesn't shift entries not yet visited. It
            // catches this holder's old position and any other holder last showing this position,
            // reading their text before setText below overwrites it. For example, a holder that
            // showed question 4 with text abc and now binds question 9 stores abc for 4.
            InputBoxViewHolder inputBoxViewHolder = (EvaluateQuestionnaireAdapter.InputBoxViewHolder) holder;
            // Text typed into a reused field is kept as the answer of the question it belonged to.
            for (int i = inputHolders.size() - 1; i >= 0; i--) {
                InputBoxViewHolder h = inputHolders.valueAt(i);
                if (h == inputBoxViewHolder || inputHolders.keyAt(i) == position) {
                    keepInput(inputHolders.keyAt(i), h.getInputText());
                    inputHolders.removeAt(i);
                }
            }
            inputBoxViewHolder.bindItem(dataList.get(position),position);
            // Restores the first saved result string for this position or empties the field, so
            // text from the holder's previous question doesn't show here.
            QuestionResult kept = answerMap.get(position);
            inputBoxViewHolder.inputEdit.setText(kept != null && kept.questResults != null && !kept.questResults.isEmpty() ? kept.questResults.get(0) : "");
            // Registered after restoring so getAnswers reads this holder for this position.
            inputHolders.put(position, inputBoxViewHolder);
        }
    }

    /**
     * Empty text removes any saved answer, so clearing a field unanswers its question; otherwise
     * the text is stored as a one-string answer with the question's id and type.
     */
    private void keepInput(int position, final String text) {
        if (TextUtils.isEmpty(text)) {
            answerMap.remove(position);
            return;
        }
        QuestionResult result = new QuestionResult();
        result.questionId = dataList.get(position).questionId;
        result.questionType = dataList.get(position).questionType;
        result.questResults = new ArrayList<String>(){{add(text);}};
        answerMap.put(position, result);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_RADIO) {
            return new RadioViewHolder(parent, R.layout.item_evaluate_single_select, viewType);
        } else if (viewType == TYPE_MATCH) {
            return new MatchViewHolder(parent, R.layout.item_evaluate_select_user_idea, viewType);
        } else if (viewType == TYPE_INPUT) {
            return new InputBoxViewHolder(parent, R.layout.item_evaluate_input_box, viewType);
        }
        // Reached only for view type -1, giving a null holder.
        return null;
    }

    @Override
    public void setData(List<QuestionBean> d) {
        // Both maps are keyed by positions of the old list, so they are emptied around the data
        // swap.
        inputHolders.clear();
        super.setData(d);
        answerMap.clear();
    }

    /**
     * Registered input fields are read first: any empty field returns null at once, though fields
     * read before it have already written their answers. Then fewer entries than items also
     * returns null, e.g. 5 questions with 4 answers. Otherwise the live answerMap itself is
     * returned.
     */
    public ArrayMap<Integer,QuestionResult> getAnswers() {
        QuestionResult result;
        for (int position : inputHolders.keySet()) {
            final String studyCode = inputHolders.get(position).getInputText();
            if (TextUtils.isEmpty(studyCode)) {
                return null;
            }
            result = new QuestionResult();
            result.questionId = dataList.get(position).questionId;
            result.questionType = dataList.get(position).questionType;
            result.questResults = new ArrayList<String>(){{add(studyCode);}};
            answerMap.put(position, result);
        }
        if (answerMap.size() < getItemCount()) {
            return null;
        }
        return answerMap;
    }

    public static class InputBoxViewHolder extends BaseViewHolder<QuestionBean> {
        public TextView titleText = (TextView) get(R.id.tv_title);
        public CommonEditText inputEdit = (CommonEditText) get(R.id.input_et);

        public InputBoxViewHolder(ViewGroup parent, int res, int viewType) {
            super(parent, res, viewType);
        }

        /**
         * The text is trimmed, so a field holding only spaces counts as empty.
         */
        public String getInputText() {
            if (inputEdit.getText() == null) {
                return "";
            } else {
                return inputEdit.getText().toString().trim();
            }
        }

        public void bindItem(QuestionBean q, int position) {
            // Numbering is position + 1, e.g. position 0 with content Name shows 1.Name;
            // contentList needs at least one entry.
            String title = String.format(Locale.CHINA, "%d.%s", position + 1, q.contentList.get(0).content);
            titleText.setText(title);
            // The allowed characters come from a string resource; the filters and single-line
            // setting are applied again on every bind.
            inputEdit.setInputCharFilter(getContext().getString(R.string.digits_number_char));
            inputEdit.setFilters(new InputFilter[]{new MaxLengthFilter(20)});
            inputEdit.setSingleLine();
        }
    }

    public static class MatchViewHolder extends BaseViewHolder<QuestionBean> {
        public TextView titleText = (TextView) get(R.id.tv_title);
        public RecyclerView titleRecycler, contentRecycler;

        public MatchViewHolder(ViewGroup parent, int res, int viewType) {
            super(parent, res, viewType);
            titleRecycler = (RecyclerView) get(R.id.recycler_title_view);
            titleRecycler.setHasFixedSize(true);
            contentRecycler = (RecyclerView) get(R.id.recycler_content_view);
            contentRecycler.setHasFixedSize(true);
        }

        /**
         * Uses contentList entries 0, 1 and 2: the title text, the bodies shown in both the
         * horizontal title row and the match list, and the data set on the match list, so
         * contentList needs at least three entries. New adapters are created on every bind.
         */
        public void bindItem(final QuestionBean q, final int position, final QuestionCallback callback) {
            String title = String.format(Locale.CHINA, "%d.%s", position + 1, q.contentList.get(0).content);
            titleText.setText(title);
            // set adapter
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            titleRecycler.setLayoutManager(layoutManager);
            EvaluationMinItemAdapter adapter = new EvaluationMinItemAdapter(getContext(), 0);
            titleRecycler.setAdapter(adapter);

            DividerItemDecoration vline = new DividerItemDecoration(getContext(),LinearLayoutManager.HORIZONTAL);
            Drawable vLineDrawable = ContextCompat.getDrawable(getContext(),R.drawable.divider_1_white_0f0);
            if (vLineDrawable != null){
                vline.setDrawable(vLineDrawable);
                // Old decorations are removed before adding, so rebinding a reused holder doesn't
                // stack dividers; if the drawable is missing, the decorations are left unchanged.
                while (titleRecycler.getItemDecorationCount() > 0) {
                    titleRecycler.removeItemDecorationAt(0);
                }
                titleRecycler.addItemDecoration(vline);
            }

            adapter.setData(q.contentList.get(1).questionContentBodyList);
            layoutManager = new LinearLayoutManager(getContext());
            contentRecycler.setLayoutManager(layoutManager);

            EvaluationItemMatchAdapter adapter1 = new EvaluationItemMatchAdapter(getContext(), q.contentList.get(1).questionContentBodyList, new ListCallback() {
                @Override
                public void onListChanged(int itemPosition, List<String> selectList) {
                    // The holder's context is cast to Activity, so this list must be shown with an
                    // Activity context.
                    KeyboardUtils.hideKeyboard((Activity) getContext());
                    QuestionResult result = new QuestionResult();
                    result.questResults = selectList;
                    result.questionType = q.questionType;
                    result.questionId = q.questionId;
                    // Reports this question's whole selection list to the adapter, replacing its
                    // earlier result for the position.
                    callback.onItemChanged(position, result);
                }
            });
            contentRecycler.setAdapter(adapter1);

            DividerItemDecoration divider = new DividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(getContext(),R.drawable.divider_1_white_0f0_second);
            if (drawable != null){
                divider.setDrawable(drawable);
                while (contentRecycler.getItemDecorationCount() > 0) {
                    contentRecycler.removeItemDecorationAt(0);
                }
                contentRecycler.addItemDecoration(divider);
            }


            adapter1.setData(q.contentList.get(2).questionContentBodyList);
        }
    }

    public static class RadioViewHolder extends BaseViewHolder<QuestionBean> {
        public TextView titleText = (TextView) get(R.id.tv_title); // 题干
        public EvaluationItemRadioAdapter radioAdapter;

        public RadioViewHolder(ViewGroup parent, int res, int viewType) {
            super(parent, res, viewType);
            // The radio list and its adapter are made once per holder and reused; bindItem only
            // swaps the data and listener.
            RecyclerView recyclerView = (RecyclerView) get(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(radioAdapter = new EvaluationItemRadioAdapter(getContext()));
        }

        public void bindItem(final QuestionBean q, final int position, final QuestionCallback callback) {
            titleText.setText(String.format(Locale.CHINA, "%d.%s", position + 1, q.contentList.get(0).content));
            radioAdapter.setData(q.questionOptionList);
            // A new listener per bind captures this question and position, so a reused holder
            // reports for the question it currently shows.
            radioAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseViewHolder viewHolder, int pos) {
                    KeyboardUtils.hideKeyboard((Activity) RadioViewHolder.this.getContext());
                    radioAdapter.selectItem(pos);
                    // The item is read back through getSelectedPosition after selectItem, and its
                    // title is sent as the only answer string.
                    QuestionOptionBean item = radioAdapter.getItem(radioAdapter.getSelectedPosition());
                    QuestionResult result = new QuestionResult();
                    result.questionId = q.questionId;
                    result.questionType = q.questionType;
                    List<String> selectList = new ArrayList<>();
                    selectList.add(item.title);
                    result.questResults = selectList;
                    callback.onItemChanged(position, result);
                }
            });
        }
    }
}
