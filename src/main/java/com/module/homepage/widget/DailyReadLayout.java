/*
 * Shows a date card with the day, a year.month line, the Chinese-calendar date and a tip text,
 * inflated from a layout into this frame. At construction the card fills itself with today's date
 * so it is never blank. setDateInfo later replaces the date with the bean's timestamp and the tip
 * with its title. setDailyReadTip writes to the same tip view, so whichever of the two runs last
 * decides the tip text. Click handling is attached to the inner content layout only, not to this
 * frame.
 */
package com.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.module.homepage.R;

import app.base.lib.util.ChineseCalendarHelper;
import app.data.bean.DailyReadBean;

import java.util.Calendar;

/**
 * 每日一读布局
 **/
public class DailyReadLayout extends FrameLayout {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 布局
     */
    private RelativeLayout contentLayout;

    /**
     * 天
     */
    private TextView dayText;

    /**
     * 月
     */
    private TextView monthText;

    /**
     * 阴历时间
     */
    private TextView chineseDateText;

    /**
     * 提示文字
     */
    private TextView tipText;

    public DailyReadLayout(@NonNull Context context) {
        this(context, null);
    }

    public DailyReadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation and the initial date fill happen once
     * for every construction path.
     */
    public DailyReadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as parent but attachToRoot false gives the root view layout params
        // from this frame, and addView then attaches it exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_daily_read, this, false);
        addView(view);
        contentLayout = view.findViewById(R.id.daily_read_card_view_content);
        dayText = view.findViewById(R.id.tv_date_day);
        monthText = view.findViewById(R.id.tv_date_month);
        chineseDateText = view.findViewById(R.id.tv_china_date);
        tipText = view.findViewById(R.id.tv_daily_read_tip);
        // Today's date stays on screen until setDateInfo is called with a bean.
        updateDate();
    }

    /**
     * 更新时间
     */
    private void updateDate() {
        Calendar date = Calendar.getInstance();
        int day = date.get(Calendar.DAY_OF_MONTH);
        // Pads single-digit days to two characters, e.g. day 7 becomes "07" and day 15 stays "15".
        if (day < 10) {
            dayText.setText("0" + day);
        } else {
            dayText.setText("" + day);
        }
        String text = date.get(Calendar.YEAR) + ".";
        // Calendar.MONTH is zero-based, so March (2) becomes 3 and the line reads e.g. "2024.03".
        int m = (date.get(Calendar.MONTH) + 1);
        if (m < 10) {
            text += "0" + m;
        } else {
            text += m;
        }
        monthText.setText(text);
        chineseDateText.setText(new ChineseCalendarHelper(date).getChineseDate());
    }

    /**
     * 设置内容点击事件
     */
    public void setContentClickListener(View.OnClickListener listener) {
        contentLayout.setOnClickListener(listener);
    }

    public void setDailyReadTip(String tip) {
        tipText.setText(tip);
    }

    /**
     * 设置日期信息
     */
    public void setDateInfo(DailyReadBean bean) {
        // 更新日期
        Calendar date = Calendar.getInstance();
        // The bean time is epoch milliseconds, read in the device's default time zone, so the
        // shown day can differ from the server's day near midnight.
        date.setTimeInMillis(bean.getCurrentTime());

        int day = date.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            dayText.setText("0" + day);
        } else {
            dayText.setText("" + day);
        }
        String text = date.get(Calendar.YEAR) + ".";
        int m = (date.get(Calendar.MONTH) + 1);
        if (m < 10) {
            text += "0" + m;
        } else {
            text += m;
        }
        monthText.setText(text);
        chineseDateText.setText(new ChineseCalendarHelper(date).getChineseDate());

        // Overwrites any tip set earlier through setDailyReadTip.
        tipText.setText(bean.getTitle());
    }
}
