/*
 * Shows the sign-in reward tiers as list rows. Each row has the cumulative day count, the
 * star-coin amount and a status label. AwardStyle maps the item's status code to a background and
 * text colours, which bindView applies. Only rows whose status is 1 register the award area for
 * clicks.
 */
package com.module.mine.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.mine.R;

import app.data.bean.AttendAward;

import java.util.Locale;

public class AttendAwardAdapter extends AdapterPresenter<AttendAward> {

  public AttendAwardAdapter(@NonNull Context context) {
    super(context);
  }

  @Override
  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(parent, R.layout.item_attend_item, viewType);
  }

  public class ViewHolder extends BaseViewHolder<AttendAward> {

    /**
     * Positional %1$d formats, filled with Locale.CHINA so the digits come out as plain ASCII
     * numbers.
     */
    private static final String DAYS_FORMAT = "累计签到%1$d天";
    private static final String STAR_COIN_FORMAT = "%1$d星币";
    private LinearLayout awardLayout;
    private TextView daysText;
    private TextView starCoinText;
    private TextView statusText;

    public ViewHolder(ViewGroup parent, int res, int viewType) {
      super(parent, res, viewType);
      awardLayout = get(R.id.ll_award);
      daysText = get(R.id.tv_days);
      starCoinText = get(R.id.tv_star_coin);
      statusText = get(R.id.tv_status);
    }

    @Override
    public void bindView(int pos) {
      // Binding happens here by position, reading dataList directly, so bindData is left empty.
      AttendAward item = dataList.get(pos);

      daysText.setText(String.format(Locale.CHINA, DAYS_FORMAT, item.getDays()));
      starCoinText.setText(String.format(Locale.CHINA, STAR_COIN_FORMAT, item.getScoin()));

      // A fresh style object is made for each bind, so colours from a recycled row cannot carry
      // over. For a status outside 0–2 all three fields stay 0. That clears the background and
      // gives fully transparent text.
      AwardStyle style = new AwardStyle();
      style.update(item.getStatus());
      awardLayout.setBackgroundResource(style.background);
      daysText.setTextColor(style.textColor);
      starCoinText.setTextColor(style.starCoinColor);
      statusText.setTextColor(style.textColor);

      if (item.getStatus() == 0) {
        statusText.setText("未达标");
      } else if (item.getStatus() == 1) {
        statusText.setText("领取星币");
        // Click registration happens only for status 1, so only the "领取星币" row reacts to taps on
        // ll_award.
        addOnClickIds(new int[]{R.id.ll_award});
      } else if (item.getStatus() == 2) {
        statusText.setText("已领取");
      }
    }

    @Override
    public void bindData(AttendAward item) {

    }
  }

  public static class AwardStyle {
    public int background;
    public int textColor;
    public int starCoinColor;

    private void update(int status) {
      if (status == 0) {
        background = R.drawable.ic_attend_award_not;
        // The #AARRGGBB strings give the day and status labels a partly transparent version of the
        // coin amount's colour.
        textColor = Color.parseColor("#B3333333");
        starCoinColor = Color.parseColor("#333333");
      } else if (status == 1) {
        background = R.drawable.ic_attend_award_not_get;
        textColor = Color.parseColor("#B3FFFFFF");
        starCoinColor = Color.parseColor("#FFFFFF");
      } else if (status == 2) {
        background = R.drawable.ic_attend_award_got;
        textColor = Color.parseColor("#B3FFFFFF");
        starCoinColor = Color.parseColor("#FFFFFF");
      }
    }
  }

  public interface ItemClickListener {
    void onItemClick(ViewHolder viewHolder, int pos);
  }
}
