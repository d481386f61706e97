/*
 * Lists answered questions for review, one row per question. Each row shows the question text
 * tagged as multiple or single choice and the examine's text unless the examine is at a chapter
 * end. It also shows a right or wrong verdict with the correct answer, and a nested option list.
 * Each row holder owns one ExamineOptionAdapter that is refilled with the row's options and stored
 * answer on every bind, so the user's earlier choices appear preselected.
 */
package app.examine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 查看题目的适配器
 */
public class ExaminePreviewAdapter extends BaseAdapter {
    private List<ExamineQuestion> questions;
    private Context context;

    public ExaminePreviewAdapter(Context context) {
        this.context = context;
        this.questions = new ArrayList<>();
    }

    public void setQuestions(List<ExamineQuestion> questions) {
        this.questions.clear();
        this.questions.addAll(questions);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.examine_preview_item, parent, false);
            holder = new QuestionHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (QuestionHolder) convertView.getTag();
        }
        holder.bind(questions.get(position));
        return convertView;
    }

    public class QuestionHolder {
        private ExamineOptionAdapter optionAdapter;
        private TextView titleView;
        private ListView optionList;
        private TextView answerView;
        private TextView contentView;

        public QuestionHolder(@NonNull View itemView, Context context) {
            // One option adapter per holder, reused by whichever question the recycled row shows
            // next.
            optionAdapter = new ExamineOptionAdapter(context);
            titleView = itemView.findViewById(R.id.tv_examine_title);
            optionList = itemView.findViewById(R.id.lv_examine_item);
            answerView = itemView.findViewById(R.id.tv_answer_result);
            contentView = itemView.findViewById(R.id.book_examine_dialog_content);
        }

        public void bind(ExamineQuestion question) {
            // The multiple-choice flag only picks the title tag here; the selection behaviour
            // comes from isChoices passed to setOptions below.
            if (question.isMuliteChoices()) {
                titleView.setText(String.format(Locale.getDefault(), "【多选】%s", question.content));
            } else {
                titleView.setText(String.format(Locale.getDefault(), "【单选】%s", question.content));
            }
            if (question.getExamine().isChapterEnd()) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(question.getExamine().getText());
            }
            // Expects every question given to this adapter to carry an answer, since the verdict
            // is read from it without a null check.
            if (question.getAnswer().isCorrect()) {
                answerView.setText("回答正确");
            } else {
                answerView.setText(String.format("回答错误，正确选项为:%s", question.getAnswer().getCorrectAnswer()));
            }
            // Taps in the nested list go to toggleOption, so the shown selection can be changed in
            // this view without touching the stored answer.
            optionList.setAdapter(optionAdapter);
            optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    optionAdapter.toggleOption(position);
                }
            });
            // Runs after the adapter is attached; setOptions notifies the list, which then redraws
            // with the preselected options.
            optionAdapter.setOptions(question.getOptionList(), question.getAnswer(), question.isChoices);
        }
    }
}
