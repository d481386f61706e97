/*
 * Shows the details of one book order. `start` passes the order id in the "order_id" extra, and
 * `init` reads it back and asks `BookBuyModel` to load it. Whatever result the model delivers is
 * handed unchanged to the `OrderInfoFragment` delegate, which the base presenter builds from the
 * class getters.
 */
package com.module.mine.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;

import app.account.BookBuyModel;
import app.mine.ui.OrderInfoFragment;

/**
 * 订单详情
 */
public class OrderInfoActivity extends ActivityPresenter<BookBuyModel, OrderInfoFragment> {
    /**
     * 启动页面
     *
     * @param activity
     */
    public static void start(Activity activity, String bookOrderId) {
        Intent intent = new Intent(activity, OrderInfoActivity.class);
        // The key must match the one read in `init`; without this extra, `loadBookInfo` receives a
        // null id.
        intent.putExtra("order_id", bookOrderId);
        activity.startActivity(intent);
    }

    @Override
    public Class<BookBuyModel> getModelClass() {
        return BookBuyModel.class;
    }

    @Override
    public Class<OrderInfoFragment> getDelegateClass() {
        return OrderInfoFragment.class;
    }

    @Override
    public void init(final Bundle savedInstanceState) {
        String order_id = getIntent().getStringExtra("order_id");
        getModel().loadBookInfo(order_id);
    }

    @Override
    public <T> void onResult(T result) {
        getDelegate().onDataLoaded(result);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }
}
