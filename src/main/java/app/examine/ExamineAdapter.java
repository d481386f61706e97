/*
 * Shows examine questions in a ListView, one row per question, each row with its own nested option
 * list. getView builds a QuestionViewHolder the first time a position is shown and keeps it in a
 * map keyed by position, so each position keeps its row view and selections. Tapping an option
 * toggles it in that row's option adapter. checkAllAnswered checks that every position has a
 * holder with a selection, then reveals every row's result and saves an answer for any question
 * not answered before.
 */
package app.examine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.zlibrary.ui.android.R;

public class ExamineAdapter extends BaseAdapter {

    /**
     * Row holders keyed by list position: filled by getView, emptied by updateQuestions, and read
     * by checkAllAnswered for positions 0 to size minus one.
     */
    private Map<Integer, QuestionViewHolder> holders;
    private List<ExamineQuestion> questions;
    private Context context;

    public ExamineAdapter(Context context) {
        this.context = context;
        questions = new ArrayList<>();
        holders = new HashMap<>();

    }

    /**
     * Returns false without changing anything unless every question's row has been built and has a
     * selection. For example, with three questions but only two rows built, the sizes differ and
     * it stops at once. Results are revealed only after all checks pass, so no row is graded while
     * another is still unanswered.
     */
    public boolean checkAllAnswered() {
        if ( holders.size() != questions.size()){
            return false;
        }

        for (int i = 0; i < holders.size(); i++) {
            if ( ! holders.containsKey(i)) {
                return false;
            }
            if (!holders.get(i).optionAdapter.hasSelection()) {
                return false;
            }
        }
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).showResult();
        }
        return true;
    }

    /**
     * Holders are keyed by position and bound to the old question there, so they are cleared too.
     * notifyDataSetChanged then makes the list call getView again and build fresh rows.
     */
    public void updateQuestions(List<ExamineQuestion> lists) {
        holders.clear();
        questions.clear();
        questions.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder = holders.get(position);
        // A position without a holder gets its own row and holder, bound to this position's
        // question and stored under the same position; a position with one shows its own row.
        if (holder != null) {
            convertView = holder.itemView;
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.selection_examine_item, parent, false);
            holder = new QuestionViewHolder(convertView, context, position);
            // Binding right after creation shows a stored answer at once, because bindQuestion
            // grades the row when the question already has one.
            holder.bindQuestion(questions.get(position));
            holders.put(position, holder);
        }
        return convertView;
    }


    public class QuestionViewHolder {
        private View itemView;
        private TextView titleView;
        private ListView optionList;
        private ExamineOptionAdapter optionAdapter;
        private ExamineQuestion question;
        private LinearLayout resultLayout;
        private TextView resultText;
        private TextView correctText;


        public void bindQuestion(ExamineQuestion question) {
            this.question = question;
            // The title gets a multiple-choice or single-choice label before the question text,
            // chosen by isMuliteChoices.
            if (question.isMuliteChoices()) {
                titleView.setText(String.format(Locale.getDefault(), "【多选】%s", this.question.content));
            } else {
                titleView.setText(String.format(Locale.getDefault(), "【单选】%s", this.question.content));
            }
            optionAdapter.setOptions(this.question.getOptionList(), question.getAnswer(), this.question.isChoices);

            // A question answered before opens graded and read-only. Otherwise the result area is
            // hidden and the options accept taps.
            if (question.getAnswer() != null) {
                showResult();
            } else {
                resultLayout.setVisibility(View.GONE);
                optionList.setEnabled(true);
            }

        }

        /**
         * Grades by comparing the correct and selected order-number strings from the option
         * adapter; TextUtils.equals counts two nulls as equal. The option list is disabled so the
         * graded choice cannot change.
         */
        private void showResult() {
            boolean isCorrect = false;
            resultLayout.setVisibility(View.VISIBLE);
            optionList.setEnabled(false);
            String correctOrderNos = optionAdapter.getCorrectOrderNos();
            String selectedOrderNos = optionAdapter.getSelectedOrderNos();
            if (TextUtils.equals(correctOrderNos, selectedOrderNos)) {
                isCorrect = true;
                resultText.setText("太棒了，这道题答对了！");
                correctText.setVisibility(View.GONE);
            } else {
                isCorrect = false;
                correctText.setText(String.format("正确选项：%s", correctOrderNos));
                resultText.setText("很可惜，这道题答错了！");
            }
            // A new answer is saved only when the question has none, and it is then attached to
            // the question. Calling this again, as checkAllAnswered can, grades without saving a
            // second record.
            if (question.getAnswer() == null) {
                ExamineAnswer answer = new ExamineAnswer(question.questionId, FBReader.mSyncBook.getUserId());
                answer.setCorrectAnswer(correctOrderNos);
                answer.setUserAnswer(selectedOrderNos);
                if (isCorrect) {
                    answer.setIsCorrect(1);
                } else {
                    answer.setIsCorrect(0);
                }
                answer.save();
                question.setAnswer(answer);
            }
        }


        private QuestionViewHolder(@NonNull View itemView, Context context, final int index) {
            this.itemView = itemView;
            optionAdapter = new ExamineOptionAdapter(context);
            titleView = itemView.findViewById(R.id.tv_examine_title);
            optionList = itemView.findViewById(R.id.lv_examine_item);
            resultLayout = itemView.findViewById(R.id.ll_result_content);
            resultText = itemView.findViewById(R.id.tv_answer_result);
            correctText = itemView.findViewById(R.id.tv_correct_option);
            optionList.setAdapter(optionAdapter);
            optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    optionAdapter.toggleOption(position);
                    // Stores this holder again under the position it was built for after each tap.
                    holders.put(index, QuestionViewHolder.this);
                }
            });
        }

    }


}
