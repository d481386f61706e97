/*
 * Feeds a list of question groups to a list view, one row per group showing the group name and a
 * row of numbered circles, one per question in the group. Answered questions are drawn as filled
 * circles with white text and unanswered ones as outlined circles with black text. Tapping an
 * answered circle opens an ExamineDialog for that question. Tapping an unanswered one marks its
 * examine as accessed and reopens the current book at that examine. Rows are recycled through a
 * ResultHolder kept in each row view's tag.
 */
package app.examine;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.examine.question.ExamineQuestionGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import core.reader.ReaderApp;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

public class ExamineFinishAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: setItems copies the caller's elements into this list rather than
     * keeping the caller's list.
     */
    private List<ExamineQuestionGroup> items;
    private Context context;

    public ExamineFinishAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setItems(List<ExamineQuestionGroup> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ExamineQuestionGroup getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultHolder holder;
        if (convertView == null) {
            // Only runs for a fresh row; a recycled row already carries its holder in the tag, so
            // the lookups by id happen once per row view.
            convertView = LayoutInflater.from(context).inflate(R.layout.book_examine_finish_item, null);
            holder = new ResultHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ResultHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }


    public class ResultHolder {
        private TextView titleView;
        private LinearLayout resultLayout;

        public ResultHolder(@NonNull View itemView, final Context context) {
            titleView = itemView.findViewById(R.id.tv_chapter_title);
            resultLayout = itemView.findViewById(R.id.ll_examines_result);
        }

        /**
         * Rebuilds every circle on each bind, since a recycled row may show a group with a
         * different number of questions.
         */
        public void bind(ExamineQuestionGroup item) {
            titleView.setText(item.getName());
            // Without this, a recycled row would keep the circles of the group it showed before
            // and append new ones after them.
            resultLayout.removeAllViews();
            for (int position = 0; position < item.getQuestions().size(); ++position) {
                final ExamineQuestion question = item.getQuestions().get(position);
                // Uses the adapter's context field; the holder constructor's context parameter is
                // not stored.
                TextView questionBtn = new TextView(context);
                questionBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                questionBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (question.getAnswer() != null) {
                    questionBtn.setTextColor(context.getResources().getColor(R.color.white));
                    questionBtn.setBackground(context.getResources().getDrawable(R.drawable.selected_circle_shape));
                } else {
                    questionBtn.setTextColor(context.getResources().getColor(R.color.black));
                    questionBtn.setBackground(context.getResources().getDrawable(R.drawable.unselected_circle_shape));
                }

                questionBtn.setGravity(Gravity.CENTER);
                // LinearLayout.LayoutParams sizes and margins are raw pixels, so the circles do
                // not scale with screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(35, 35);
                params.setMargins(15, 5, 15, 5);

                // Labels are 1-based: the question at index 0 shows "1", index 4 shows "5".
                questionBtn.setText(String.format(Locale.getDefault(), "%d", position + 1));
                questionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookExamine bookExamine = question.getExamine();
                        // The answered state is checked again at click time, so the action follows
                        // the answer as it is then rather than as it was at bind time.
                        if (question.getAnswer() != null) {
                            // 已做过题，就显示答案
                            ExamineDialog examineDialog = new ExamineDialog(context, bookExamine, question);
                            examineDialog.show();
                        } else {
                            // 未做过题，就跳转到对应章节
                            bookExamine.markAsAccessed();
                            // The book comes from the application singleton; when no book is open,
                            // the tap only marks the examine as accessed.
                            Book book = ((ReaderApp) ZLApplication.Instance()).getCurrentBook();
                            if (book != null) {
                                FBReader.openBook(context, book, null, null, null, bookExamine);
                            }
                        }
                    }
                });
                resultLayout.addView(questionBtn, params);
            }
        }
    }
}
