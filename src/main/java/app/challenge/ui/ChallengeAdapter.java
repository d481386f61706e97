/*
 * Backs a list of answer options for one question and keeps a mark for each position that decides
 * each row's icon. setItems must run first: it stores the options and mode and seeds a 0 mark for
 * every position, which getView and getSelectedOrderNos unbox. toggleSelection changes marks on a
 * tap. The two getters join option order numbers into comma strings, either from each option's own
 * correctness or from the marks.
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

import app.challenge.data.BookQuestions;

public class ChallengeAdapter extends BaseAdapter {

    private Context context;
    private List<BookQuestions.QuestionData.QuestionItem.OptionItem> items;

    /**
     * Maps position to mark: 1 marked, 0 unmarked, -1 drawn with the wrong-answer icon; nothing in
     * this class stores -1.
     */
    private Map<Integer, Integer> selected;
    /**
     * 0 makes toggleSelection keep at most one mark and selects the single-choice icons; any other
     * value lets options toggle independently.
     */
    private int mode;

    public ChallengeAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.selected = new HashMap<>();
    }

    public static int getMode(ChallengeAdapter adapter) {
        return adapter.mode;
    }


    /**
     * Joins the orderNo of every option that reports itself correct, in list order: correct
     * options A and C build ",A,C", then substring(1) drops the leading comma to give "A,C"; with
     * none correct the result is "".
     */
    public String getCheckedOrderNos() {
        String result = "";
        StringBuilder length = new StringBuilder(result);
        for(BookQuestions.QuestionData.QuestionItem.OptionItem optionItem : items) {
            if(optionItem.isCorrectOption()) {
                length.append(",").append(optionItem.orderNo);
            }
        }
        if (length.length() > 0) {
            result = length.substring(1);
        }
        return result;
    }

    /**
     * Same joining, but keyed on marks: only positions marked exactly 1 count.
     */
    public String getSelectedOrderNos() {
        String result = "";
        StringBuilder length = new StringBuilder(result);
        for (int i = 0; i < this.items.size(); i++) {
            if (selected.get(i) == 1) {
                length.append(",").append(items.get(i).orderNo);
            }
        }
        if (length.length() > 0) {
            result = length.substring(1);
        }
        return result;
    }

    public void setItems(List<BookQuestions.QuestionData.QuestionItem.OptionItem> items, int mode) {
        this.mode = mode;
        // Clearing first drops marks left by a longer previous list before each new position is
        // seeded with 0.
        this.selected.clear();
        this.items.clear();
        this.items.addAll(items);
        for (int i = 0; i < this.items.size(); i++) {
            this.selected.put(i, 0);
        }
        this.notifyDataSetChanged();
    }

    public void toggleSelection(int index) {
        // Resetting every mark before setting the tapped one leaves only the tapped option marked.
        if(mode == 0) {
            for(int i = 0; i < items.size();i++) {
                selected.put(i, 0);
            }
            selected.put(index, 1);
        } else {
            int oldVal;
            try {
                // Flips 0 to 1 and any other value, such as 1 or -1, to 0; a position with no
                // entry unboxes null, and the catch marks it 1.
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
        ChallengeItemHolder holder = null;
        // Rows are inflated once and then reused; the holder kept in the view's tag spares
        // repeated findViewById calls.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_challenge_item, parent, false);
            holder = new ChallengeItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChallengeItemHolder) convertView.getTag();
        }
        holder.bind(items.get(position), selected.get(position));
        return convertView;
    }

    public class ChallengeItemHolder {

        private ImageView checkBox;
        private TextView orderNoView;
        private TextView contentView;

        public ChallengeItemHolder(@NonNull View itemView) {
            checkBox = itemView.findViewById(R.id.iv_check_box);
            orderNoView = itemView.findViewById(R.id.tv_order_no);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        public void bind(BookQuestions.QuestionData.QuestionItem.OptionItem item, int selected) {
            orderNoView.setText(item.orderNo);
            contentView.setText(item.content);
            // The icon set follows mode (0 single-choice, otherwise checkbox); marks other than 1
            // and -1 fall through to the unmarked icon.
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
