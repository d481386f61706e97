/*
 * Adds five text lines in code in a fixed order. Every setter goes through setDetails, which
 * prefixes each value with a fixed Chinese caption and hides any line whose value is null or
 * empty.
 */
package com.module.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The details of an order, one labelled line each: amount, payment, goods, time and e-mail. A line
 * without a value is hidden.
 */
public class OrderDetailsView extends LinearLayout {
    private final TextView priceView;
    private final TextView payTypeView;
    private final TextView bookNameView;
    private final TextView dateView;
    private final TextView emailView;

    public OrderDetailsView(Context context) {
        this(context, null);
    }

    public OrderDetailsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The order of these calls is the top-to-bottom order on screen.
        priceView = line();
        payTypeView = line();
        bookNameView = line();
        dateView = line();
        emailView = line();
    }

    private TextView line() {
        TextView view = new TextView(getContext());
        addView(view);
        return view;
    }

    public void setDetails(String price, String payType, String bookName, String date, String email) {
        // The captions read order amount, payment method, product name, order time and e-mail.
        show(priceView, "订单金额：", price);
        show(payTypeView, "支付方式：", payType);
        show(bookNameView, "商品名称：", bookName);
        show(dateView, "下单时间：", date);
        show(emailView, "电子邮箱：", email);
    }

    public void setOrderDetails(String price, String payType, String bookName, String date, String email) {
        setDetails(price, payType, bookName, date, email);
    }

    public void setOrderInfo(String price, String payType, String bookName) {
        // Leaves date and e-mail null, so those two lines are hidden.
        setDetails(price, payType, bookName, null, null);
    }

    private static void show(TextView view, String label, String value) {
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        // The caption is joined to the value with no space: a price of "12.00" shows as
        // 订单金额：12.00.
        view.setText(TextUtils.isEmpty(value) ? "" : label + value);
    }
}
