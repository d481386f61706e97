/*
 * Shows a question's options with marks taken from a recorded answer, so a review can show which
 * options were right and which picks were wrong. setData must run first: it stores the options and
 * mode and gives every position a mark from the answer record, which getView and
 * getSelectedOrderNos unbox. toggleSelection changes marks on a tap. The two getters join option
 * order numbers into comma strings.
 */
package app.challenge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.zlibrary.ui.android.R;

import app.challenge.data.AnswerBean;
import app.challenge.data.BookQuestions;

public class DialogExamineAdapter extends BaseAdapter {

    private Context context;

    private List<BookQuestions.QuestionData.QuestionItem.OptionItem> items;
    /**
     * Maps position to mark: 1 correct or marked, 0 unmarked, -1 a user pick that is not correct.
     */
    private Map<Integer, Integer> selected;
    private int mode;

    public DialogExamineAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.selected = new HashMap<>();
    }

    public static int getMode(DialogExamineAdapter adapter) {
        return adapter.mode;
    }

    /**
     * Joins the orderNo of options that report themselves correct: A and C give ",A,C", and
     * substring(1) returns "A,C"; with none correct it returns "".
     */
    public String getCheckedOrderNos() {
        String result = "";
        StringBuilder length = new StringBuilder(result);
        for (BookQuestions.QuestionData.QuestionItem.OptionItem optionItem : this.items) {
            if (optionItem.isCorrectOption()) {
                length.append(",").append(optionItem.orderNo);
            }
        }
        if (length.length() > 0) {
            result = length.substring(1);
        }
        return result;
    }

    /**
     * Only marks of exactly 1 count, so -1 wrong picks are left out.
     */
    public String getSelectedOrderNos() {
        String result = "";
        StringBuilder length = new StringBuilder(result);
        for (int i = 0; i < this.items.size(); i++) {
            if (selected.get(i) == 1) {
                length.append(",").append(this.items.get(i).orderNo);
            }
        }
        if (length.length() > 0) {
            result = length.substring(1);
        }
        return result;
    }

    /**
     * Example: if the correct answer holds A and C and the user answer holds B and C, options A to
     * D get marks 1, -1, 1, 0. A correct option is never shown as wrong, even when the user also
     * picked it. A null answerBean leaves every mark 0.
     */
    public void setData(List<BookQuestions.QuestionData.QuestionItem.OptionItem> items, AnswerBean answerBean, int mode) {
        this.mode = mode;
        this.selected.clear();
        this.items.clear();
        this.items.addAll(items);
        for (int i = 0; i < this.items.size(); i++) {
            this.selected.put(i, 0);
            boolean isRight = false;
            // isRight lets the correct mark win over the user-pick check below.
            if (answerBean != null && answerBean.getCorrectAnswer().contains(this.items.get(i).orderNo)) {
                this.selected.put(i, 1);
                isRight = true;
            }
            if (answerBean != null && answerBean.getUserAnswer().contains(this.items.get(i).orderNo) && !isRight) {
                this.selected.put(i, -1);
            }
        }
        this.notifyDataSetChanged();
    }

    public void toggleSelection(int index) {
        // Single choice: all marks are reset, then only the tapped index is set to 1.
        if(mode == 0) {
            for(int i = 0; i < items.size();i++) {
                selected.put(i, 0);
            }
            selected.put(index, 1);
        } else {
            int oldVal;
            try {
                // 0 becomes 1 and any other value, including -1, becomes 0; a missing entry
                // unboxes null and the catch marks it 1.
                oldVal = selected.get(index);
                if(oldVal == 0) {
                    selected.put(index,1);
                } else {
                    selected.put(index,0);
                }
            } catch (Exception e) {
                selected.put(index, 1);
            }
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamineItemHolder holder = null;
        // Inflate only when no recycled row is given; the holder in the tag avoids repeated
        // findViewById calls.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_examine_item, parent, false);
            holder = new ExamineItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExamineItemHolder) convertView.getTag();
        }
        holder.bind(items.get(position), selected.get(position));
        return convertView;
    }

    public class ExamineItemHolder {

        private ImageView checkBox;
        private TextView orderNoView;
        private TextView contentView;

        public ExamineItemHolder(@NonNull View itemView) {
            checkBox = itemView.findViewById(R.id.iv_check_box);
            orderNoView = itemView.findViewById(R.id.tv_order_no);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        public void bind(BookQuestions.QuestionData.QuestionItem.OptionItem item, int selected) {
            orderNoView.setText(item.orderNo);
            contentView.setText(item.content);

            // The icon set follows mode, 0 single-choice and otherwise checkbox; any mark besides
            // 1 and -1 shows the unmarked icon.
            if(selected == 1) {
                checkBox.setImageResource(mode == 0 ?
                        R.drawable.answer_check_yes : R.drawable.answer_checkbox_yes);
            } else if(selected == -1) {
                checkBox.setImageResource(mode == 0 ?
                        R.drawable.answer_check_failer : R.drawable.answer_checkbox_failer);
            } else {
                checkBox.setImageResource(mode == 0 ?
                        R.drawable.answer_check_no : R.drawable.answer_checkbox_no);
            }
        }
    }
}
