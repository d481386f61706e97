/*
 * Shows a check-in day count as a horizontal row of single-digit flip views, one per decimal
 * digit. dayViews holds the digits least significant first, and addViewsReversed rebuilds the
 * layout children from that list so the ones digit ends up on the right. setDay grows or trims the
 * list to fit the number, then hands each digit to its view.
 */
package com.module.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义View，显示签到天数
 */
public class AttendDayView extends LinearLayout {

    /**
     * Digit views ordered ones, tens, hundreds, thousands; index 0 is the rightmost child.
     */
    private List<AttendSingleDayView> dayViews;

    public AttendDayView(Context context) {
        this(context, null);
    }

    public AttendDayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttendDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /* 初始化View*/
    private void initViews() {
        setOrientation(HORIZONTAL);
        dayViews = new ArrayList<>();

        // Two digit views exist from the start, so a count under 10 shows a leading zero.
        addDayView();
        addDayView();
        addViewsReversed();
    }

    /* 按倒序添加子View，个位显示在最右边 */
    private void addViewsReversed() {
        // Clearing first lets this run again after the list changes without adding any view twice.
        removeAllViews();

        for (int i = 0; i < dayViews.size(); i++) {
            addView(dayViews.get(dayViews.size() - 1 - i));
        }
    }

    /* 添加子View */
    private void addDayView() {
        AttendSingleDayView view = new AttendSingleDayView(getContext());

        dayViews.add(view);
    }


    /*
     *  -------数字动态变化处理 start
     */

    /**
     * 设置签到天数
     *
     * @param day 签到天数
     */
    public void setDay(int day) {
        // Drops the hundreds and thousands views when the count falls back below 100.
        if (day < 100 && dayViews.size() > 2) {
            dayViews.subList(2, dayViews.size()).clear();
            addViewsReversed();
        }
        if (day < 10) {
            dayViews.get(0).setDay(day);
            dayViews.get(1).setDay(0);
        } else if (day < 100) {
            dayViews.get(0).setDay(day % 10);
            dayViews.get(1).setDay(day / 10);
        } else if (day < 1000) {
            while (dayViews.size() < 3) {
                addDayView();
            }
            addViewsReversed();
            dayViews.get(0).setDay(day % 10);
            dayViews.get(1).setDay(day % 100 / 10);
            dayViews.get(2).setDay(day / 100);
        } else if (day < 10000) {
            while (dayViews.size() < 4) {
                addDayView();
            }
            addViewsReversed();
            dayViews.get(0).setDay(day % 10);
            dayViews.get(1).setDay(day % 100 / 10);
            dayViews.get(2).setDay(day % 1000 / 100);
            dayViews.get(3).setDay(day / 1000);
        }
    }

    /*
     *  -------数字动态变化处理 end
     */

}
