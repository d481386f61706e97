/*
 * Renders one answer option of a notebook question. The integer status set by NoteBookListAdapter
 * chooses the look. Status 0 gets a dark-blue background and bold white text, status 1 gets a red
 * background and bold white text, and status 2 gets no background and normal dark-grey text.
 */
package com.module.mine.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.mine.R;

import app.data.bean.StudentAnswer;

public class NoteBookOptionAdapter extends AdapterPresenter<StudentAnswer> {
  public NoteBookOptionAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    return new OptionViewHolder(parent, R.layout.item_note_book_option, viewType);
  }

  /**
   * Uses the position itself as the stable id, so ids follow list order rather than option
   * identity.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  public static class OptionViewHolder extends BaseViewHolder<StudentAnswer> {

    public TextView orderNoText;
    public LinearLayout answerBackground;
    public TextView answerContentText;

    public OptionViewHolder(ViewGroup parent, int res, int viewType) {
      super(parent, res, viewType);
      orderNoText = get(R.id.tv_order_no);
      answerBackground = get(R.id.ll_answer_bg);
      answerContentText = get(R.id.tv_answer_content);
    }

    /**
     * Every branch sets the background, colours and typeface of both text views, because a
     * recycled holder keeps whatever the last bind set. A status outside 0–2 changes only the two
     * texts and keeps the previous styling.
     */
    @Override
    public void bindData(StudentAnswer item) {
      answerContentText.setText(item.content);
      orderNoText.setText(item.orderNo);
      if (item.status == 0) {
        answerBackground.setBackgroundResource(R.drawable.shape_round_dark_blue_bg_4);
        answerContentText.setTextColor(Color.WHITE);
        answerContentText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        orderNoText.setTextColor(Color.WHITE);
        orderNoText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      } else if (item.status == 1) {
        answerBackground.setBackgroundResource(R.drawable.shape_round_red_bg_4);
        answerContentText.setTextColor(Color.WHITE);
        answerContentText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        orderNoText.setTextColor(Color.WHITE);
        orderNoText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      } else if (item.status == 2) {
        answerBackground.setBackground(null);
        answerContentText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
        answerContentText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        orderNoText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
        orderNoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      }
    }
  }
}
