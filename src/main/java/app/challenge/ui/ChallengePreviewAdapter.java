/*
 * Lists answered questions for review, one row per question, each showing a tagged title, an
 * optional digest, a result line and the question's options. setQuestions replaces the whole list
 * and redraws. Each row holder owns a DialogExamineAdapter, which it refills with the options and
 * the answer record on every bind, so recycled rows show the current question's marks.
 */
package app.challenge.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.challenge.utils.LinearLayoutForListView;
import org.geometerplus.zlibrary.ui.android.R;

import app.challenge.data.BookQuestions;

public class ChallengePreviewAdapter extends BaseAdapter {

    private Context context;
    private List<BookQuestions.QuestionData.QuestionItem> questions;

    public ChallengePreviewAdapter(Context context) {
        this.context = context;
        this.questions = new ArrayList<>();
    }

    public void setQuestions(List<BookQuestions.QuestionData.QuestionItem> questions) {
        this.questions.clear();
        this.questions.addAll(questions);
        this.notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        PreviewItemHolder holder = null;
        if(convertView == null) {
            // The new row gets a holder that builds its own option adapter from the context; the
            // holder is kept in the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.challenge_preview_item, parent, false);
            holder = new PreviewItemHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (PreviewItemHolder) convertView.getTag();
        }
        holder.bind(questions.get(position));
        return convertView;
    }

    public class PreviewItemHolder {

        private TextView titleView;
        private LinearLayoutForListView optionListView;
        private TextView resultView;
        private TextView digestView;

        /**
         * Created once per holder and reused across binds instead of once per question.
         */
        private DialogExamineAdapter examineAdapter;

        public PreviewItemHolder(@NonNull View itemView, Context context) {
            this.examineAdapter = new DialogExamineAdapter(context);
            this.titleView = itemView.findViewById(R.id.tv_examine_title);
            this.optionListView = itemView.findViewById(R.id.lv_examine_item);
            this.resultView = itemView.findViewById(R.id.tv_answer_result);
            this.digestView = itemView.findViewById(R.id.book_examine_dialog_content);
        }

        public void bind(BookQuestions.QuestionData.QuestionItem questionItem) {
            // isSingleChoice picks which bracketed tag goes before the text; orderNo goes through
            // %d, so it has to be an integer type or format throws.
            if(questionItem.isSingleChoice()) {
                titleView.setText(String.format(Locale.getDefault(), "%d.【多选】%s",
                        questionItem.orderNo, questionItem.content));
            } else {
                titleView.setText(String.format(Locale.getDefault(), "%d.【单选】%s",
                        questionItem.orderNo, questionItem.content));
            }

            // isEmpty treats null and empty alike; visibility is set in both branches because a
            // reused row may still hold the previous question's state.
            if(TextUtils.isEmpty(questionItem.bookdigestText)) {
                digestView.setVisibility(View.GONE);
            } else {
                digestView.setVisibility(View.VISIBLE);
                digestView.setText(questionItem.bookdigestText);
            }


            // A wrong answer shows correctAnswer and userAnswer as stored; answerBean is
            // dereferenced here, so it must not be null even though setData accepts null.
            if(questionItem.answerBean.isAnswerCorrect()) {
                resultView.setText("回答正确");
            } else {
                resultView.setText(String.format("正确选项为:%s，你的选项为：%s",
                        questionItem.answerBean.correctAnswer,
                        questionItem.answerBean.userAnswer));
            }
            // setData marks correct options 1 and wrong user picks -1; isChoices becomes the
            // option adapter's mode, which chooses the icon set.
            examineAdapter.setData(questionItem.optionList, questionItem.answerBean, questionItem.isChoices);
            optionListView.setAdapter(examineAdapter);
        }
    }
}
