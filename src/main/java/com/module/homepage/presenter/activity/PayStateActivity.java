/*
 * Shows the outcome of a paper book order and, when an order id is passed in, fills an invoice
 * summary from the loaded order. Callers launch it through start or startWithContent, both with
 * request code 100. startWithContent also packs the order id and buyer details, which inCreate
 * reads back. inCreate picks the view state and asks BookBuyModel for the order. onDataLoaded then
 * merges the returned OrderResponse with the stored buyer details into an InvoiceResponse for the
 * view.
 */
package com.module.homepage.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.homepage.R;

import app.log.LogUtils;
import app.api.response.InvoiceResponse;
import app.api.response.OrderResponse;
import homepage.model.BookBuyModel;
import app.order.ui.PaperBookBuyActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PayStateActivity extends ActivityPresenter<BookBuyModel, app.order.ui.PayStateActivity> {
    /**
     * Buyer details from the launching intent. They are read in inCreate only when an order id is
     * present, and onDataLoaded uses them to fill the invoice.
     */
    private PaperBookBuyActivity.BuyerInfo payInfo;

    public static void start(Activity activity) {
        Log.e("test", "PayStateActivity newInstance");
        Intent intent = new Intent(activity, PayStateActivity.class);
        // The launch is wrapped so that an exception from startActivityForResult is logged instead
        // of reaching the caller.
        try {
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            LogUtils.e("test", e.toString() + "," + e.getMessage());
        }
    }

    public static void startWithContent(Activity activity, String query, PaperBookBuyActivity.BuyerInfo payInfo) {
        Intent intent = new Intent(activity, PayStateActivity.class);
        intent.putExtra("order_id", query);
        intent.putExtra("content", payInfo);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public Class<BookBuyModel> getModelClass() {
        return BookBuyModel.class;
    }

    @Override
    public Class<app.order.ui.PayStateActivity> getViewClass() {
        return app.order.ui.PayStateActivity.class;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void inCreate(Bundle bundle) {
        Log.e("test", "PayStateActivity inCreate");
        String orderId = getIntent().getStringExtra("order_id");
        // With no order id there is nothing to load: the view gets state 1, no model request is
        // made and payInfo stays null.
        if (TextUtils.isEmpty(orderId)) {
            getViewDelegate().setPayState(1);
        } else {
            payInfo = (PaperBookBuyActivity.BuyerInfo) getIntent().getSerializableExtra("content");
            getViewDelegate().setPayState(0);
            // The order is requested by id, and onDataLoaded is where an OrderResponse result is
            // handled.
            getModel().loadBuyInfo(orderId);
        }
        bindClickIds(R.id.pay_fail_back);
    }

    @Override
    public <T> void onDataLoaded(T result) {
        if (result instanceof OrderResponse) {
            OrderResponse or = (OrderResponse) result;
            InvoiceResponse invoice = new InvoiceResponse();
            // Payment type, book name and email come from the buyer details, while price and
            // creation time come from the server order.
            invoice.data.payType = payInfo.payType;
            invoice.data.bookName = payInfo.bookName;
            invoice.data.email = payInfo.email;
            invoice.data.price = or.data.totalSalePrice;
            // The 1000L factor makes the product a long, so 3,000,000 seconds becomes
            // 3,000,000,000 ms without passing the int limit of 2,147,483,647. The formatter then
            // renders that as yyyy.MM.dd HH:mm.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINESE);
            // createTime is given in seconds
            invoice.data.createTime = format.format(or.data.createTime * 1000L);
            getViewDelegate().bindOrderDetails(invoice);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_fail_back) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("test", "[onPause]");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("test", "onResume");
        // Result code 101 is set on every resume, so it is already in place when the back button
        // calls finish and the caller that used request code 100 gets it.
        setResult(101);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("test", "[onStart]");
    }
}
