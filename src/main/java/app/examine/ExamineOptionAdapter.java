/*
 * Backs the option list of one question, keeping a selection flag per option index next to the
 * options themselves. setOptions must run first: it sets the choice mode, replaces the options and
 * preselects each option whose orderNo is contained in the stored user answer. toggleOption then
 * changes the selection, clearing all others when choiceMode is 0 and flipping one flag otherwise.
 * getSelectedOrderNos and getCorrectOrderNos give comma-joined orderNo strings for the picked and
 * the correct options. Each row shows the order, the content and a check image whose style depends
 * on the choice mode.
 */
package app.examine;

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

import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestionOption;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 提问中选项的adapter
 */
public class ExamineOptionAdapter extends BaseAdapter {
    /**
     * Indices in selections match indices in this list; setOptions writes a flag for every index.
     */
    private List<ExamineQuestionOption> options;
    // 标志哪些选项已经选中
    private Map<Integer, Boolean> selections;
    // 0 means single choice
    private int choiceMode;
    private Context context;

    public ExamineOptionAdapter(Context context) {
        this.context = context;
        this.options = new ArrayList<>();
        this.selections = new HashMap<>();
    }

    public void setOptions(List<ExamineQuestionOption> options, ExamineAnswer answer, int choiceMode) {
        this.choiceMode = choiceMode;
        this.selections.clear();
        this.options.clear();
        this.options.addAll(options);
        for (int i = 0; i < this.options.size(); i++) {
            selections.put(i, false);
            // Every index first gets false, so the unboxing reads in getSelectedOrderNos,
            // hasSelection and getView find a value for each option.
            if (answer != null && answer.getUserAnswer().contains(this.options.get(i).orderNo)) {
                selections.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    public String getSelectedOrderNos() {
        // Each match is prefixed with a comma, and the first one is cut off at the end: selected
        // options with orderNo x and y build ",x,y" and return "x,y"; with no selection the result
        // is "".
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < options.size(); i++) {
            if (selections.get(i)) {
                builder.append(",");
                builder.append(options.get(i).orderNo);
            }
        }
        if (builder.length() > 0) {
            return builder.substring(1);
        }
        return "";
    }

    /**
     * Built the same way as getSelectedOrderNos, but from each option's isCorrect flag instead of
     * the user's selection.
     */
    public String getCorrectOrderNos() {
        StringBuilder builder = new StringBuilder("");
        for (ExamineQuestionOption option : options) {
            if (option.isCorrect()) {
                builder.append(",");
                builder.append(option.orderNo);
            }
        }
        if (builder.length() > 0) {
            return builder.substring(1);
        }
        return "";
    }

    public boolean hasSelection() {
        for (int i = 0; i < options.size(); i++) {
            if (selections.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns this so the caller can chain further calls.
     */
    public ExamineOptionAdapter toggleOption(int index) {
        if (choiceMode == 0) {
            // Single choice: every flag is cleared before the picked one is set, so at most one
            // option stays selected.
            for (int i = 0; i < options.size(); i++) {
                selections.put(i, false);
            }
            selections.put(index, true);
        } else {
            // Multiple choice: reading a missing key returns null, and unboxing it throws; the
            // catch then treats that option as unselected before toggling and sets it to true.
            try {
                selections.put(index, !selections.get(index));
            } catch (Exception e) {
                selections.put(index, true);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_examine_item, parent, false);
            holder = new OptionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OptionHolder) convertView.getTag();
        }
        holder.bind(options.get(position), selections.get(position));

        return convertView;
    }

    public class OptionHolder {
        private ImageView checkImage;
        private TextView orderView;
        private TextView contentView;

        public OptionHolder(@NonNull View itemView) {
            checkImage = itemView.findViewById(R.id.iv_check_box);
            orderView = itemView.findViewById(R.id.tv_order_no);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        public void bind(ExamineQuestionOption option, boolean selected) {
            orderView.setText(option.orderNo);
            contentView.setText(option.content);
            if (selected) {
                // Mode 0 uses the answer_check drawables and any other mode uses the
                // answer_checkbox ones, for selected and unselected states alike.
                checkImage.setImageResource(getChoiceMode(ExamineOptionAdapter.this) == 0 ? R.drawable.answer_check_yes : R.drawable.answer_checkbox_yes);
            } else {
                checkImage.setImageResource(getChoiceMode(ExamineOptionAdapter.this) == 0 ? R.drawable.answer_check_no : R.drawable.answer_checkbox_no);
            }
        }

    }

    /**
     * Static accessor through which the inner OptionHolder reads the adapter's current choice
     * mode.
     */
    public static int getChoiceMode(ExamineOptionAdapter adapter) {
        return adapter.choiceMode;
    }
}
