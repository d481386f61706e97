/*
 * Renders one row of a level/experience table. A LevelBean with level -1 is the header row and
 * shows bold column titles. Level 0 shows dashes in both experience columns, and every other level
 * shows its required and total experience as numbers.
 */
package com.module.mine.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.mine.R;

import app.data.bean.LevelBean;

import java.util.Locale;

public class ExpTableAdapter extends AdapterPresenter<LevelBean> {
  public ExpTableAdapter(@NonNull Context context) {
    super(context);
  }

  @Override
  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(parent, R.layout.item_exp_lv, viewType);
  }

  public static class ViewHolder extends BaseViewHolder<LevelBean> {

    private TextView levelText;
    private TextView expNeedText;
    private TextView expTotalText;

    public ViewHolder(ViewGroup parent, int res, int viewType) {
      super(parent, res, viewType);
      levelText = get(R.id.tv_level_position);
      expNeedText = get(R.id.tv_exp_need);
      expTotalText = get(R.id.tv_exp_total);
    }

    @Override
    public void bindData(LevelBean item) {
      // Level -1 marks the header row rather than a real level.
      if (item.getLevel() == -1) {
        // Both branches set the typeface explicitly because holders are recycled. A header row's
        // bold text would otherwise stick to a data row reusing the same holder.
        levelText.setTypeface(Typeface.DEFAULT_BOLD);
        expNeedText.setTypeface(Typeface.DEFAULT_BOLD);
        expTotalText.setTypeface(Typeface.DEFAULT_BOLD);

        levelText.setText("等级");
        expNeedText.setText("升级所需经验值");
        expTotalText.setText("累计经验值");
      } else {
        levelText.setTypeface(Typeface.DEFAULT);
        expNeedText.setTypeface(Typeface.DEFAULT);
        expTotalText.setTypeface(Typeface.DEFAULT);

        // Level 0 has no experience values, so dashes replace the numbers.
        if (item.getLevel() == 0) {
          levelText.setText(String.format(Locale.getDefault(), "%1$d", item.getLevel()));
          expNeedText.setText("-");
          expTotalText.setText("-");
        } else {
          levelText.setText(String.format(Locale.getDefault(), "%1$d", item.getLevel()));
          expNeedText.setText(String.valueOf(item.getExp_need()));
          expTotalText.setText(String.valueOf(item.getExp_total()));
        }
      }
    }
  }
}
