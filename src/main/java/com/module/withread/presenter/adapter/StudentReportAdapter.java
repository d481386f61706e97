/*
 * Renders one student's reading report row: rank badge, completion label, name, checkpoint score,
 * correct-answer rate, words read, reading hours and reading speed. Binding goes through bindAt,
 * which fetches the item from the enclosing adapter by position, while bindData stays empty.
 * showRank switches between a medal icon for ranks 1 to 3 and a plain number from rank 4 up.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import reading.task.model.UserReadRanking;

import java.util.Locale;

public class StudentReportAdapter extends AdapterPresenter<UserReadRanking> {

    public StudentReportAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new StudentReportViewHolder(parent, R.layout.item_student_report, viewType);
    }

    public class StudentReportViewHolder extends BaseViewHolder<UserReadRanking> {
        private TextView statusView;//完成情况，已完成，未完成
        private ImageView rankIconView;//排名icon
        private TextView rankView;//非前三名排名数值
        private TextView nameView;//名称
        private TextView degreeView;//知识点达标
        private TextView answerPercentView;//知识点测试后正答率
        private TextView wordsView;//阅读字数
        private TextView hoursView;//阅读时长
        private TextView speedView;//每分钟阅读字数

        public StudentReportViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            statusView = get(R.id.tv_student_read_book_status);
            rankIconView = get(R.id.iv_student_ranking);
            rankView = get(R.id.tv_student_ranking);
            nameView = get(R.id.tv_student_name);
            degreeView = get(R.id.tv_student_degree);
            answerPercentView = get(R.id.tv_student_answer_percent);
            wordsView = get(R.id.tv_student_read_words);
            hoursView = get(R.id.tv_student_read_hours);
            speedView = get(R.id.tv_student_read_speed);
        }

        /**
         * From rank 4 up, the number is shown as text and the icon is removed, so rank 12 shows
         * "12"; ranks 1 to 3 show the matching medal drawable instead.
         */
        private void showRank(int rank) {
            if (rank >= 4) {
                rankIconView.setVisibility(View.GONE);
                rankView.setVisibility(View.VISIBLE);
                rankView.setText(String.valueOf(rank));
            } else {
                // Both views get their visibility in each branch because a recycled holder may
                // arrive in the other state.
                rankIconView.setVisibility(View.VISIBLE);
                rankView.setVisibility(View.GONE);
                if (rank == 1) {
                    rankIconView.setImageResource(R.drawable.ic_student_first);
                } else if (rank == 2) {
                    rankIconView.setImageResource(R.drawable.ic_student_second);
                } else if (rank == 3) {
                    rankIconView.setImageResource(R.drawable.ic_student_third);
                }
            }
        }

        @Override
        public void bindData(UserReadRanking data) {

        }

        /**
         * Binds in bindAt rather than bindData and looks up the item through
         * StudentReportAdapter.this.getItem(position), which is why this holder is a non-static
         * inner class.
         */
        @Override
        public void bindAt(int position) {
            UserReadRanking item = StudentReportAdapter.this.getItem(position);
            showRank(item.getRank());
            // Completed students get a green "已完成" label on the gray shape, the others a red "未完成"
            // label on the red shape. Text, color and background are all reset on each bind.
            if (item.isCompleted()) {
                statusView.setText("已完成");
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorXLightGreen));
                statusView.setBackgroundResource(R.drawable.shape_book_report_student_label_gray);
            } else {
                statusView.setText("未完成");
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRed));
                statusView.setBackgroundResource(R.drawable.shape_book_report_student_label_red);
            }
            nameView.setText(item.getUserName());
            // Shows answered over total checkpoints, so 8 of 10 gives "8/10"; %d needs both
            // getters to return integer types.
            degreeView.setText(String.format(Locale.getDefault(), "%1$d/%2$d", item.getAnsCheckpointsNum(), item.getCheckpointsAllNum()));
            // %s prints the rate as supplied and %% adds a literal percent sign, so 85.5 becomes
            // "85.5%".
            answerPercentView.setText(String.format(Locale.getDefault(), "%s%%", item.getUserAnsPercent()));
            // The word count is printed as supplied, with the 万 unit (ten thousand) appended;
            // nothing is scaled here, so 3.2 shows as "3.2万字".
            wordsView.setText(String.format(Locale.getDefault(), "%s万字", item.getReadWordsNum()));
            hoursView.setText(String.format(Locale.getDefault(), "%s小时", item.getDayReadHoursByUserNum()));
            // %d needs an integer type here; 250 shows as "250字/分钟".
            speedView.setText(String.format(Locale.getDefault(), "%d字/分钟", item.getReadWordsNumByMinute()));
        }
    }
}
