/*
 * Collects buyer details for a paper copy of a book and pays for it by Alipay or WeChat. Saved
 * buyer input for the book is loaded into the form and kept in OrderInputCache, with the cached
 * copy used when the model reports none. Tapping pay validates the form into orderInput, and
 * submitOrder sends an Order through PaymentFlow with a PayResultHandler, whose messages reach
 * handlePayResult. A 300 message stores the order id that a later EventBus success event needs;
 * success clears the cached input and opens PayStateActivity.
 */
package com.module.homepage.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.data.db.DBOrderInput;
import com.module.base.presenter.dialog.SelectPlaceDialog;
import com.module.homepage.R;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import app.config.ServerConfig;
import app.config.UserSession;
import app.data.bean.EBook;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.log.LogUtils;
import app.order.OrderInputCache;
import app.order.ui.PaperBookBuyActivity.BuyerInfo;
import app.pay.model.Order;
import app.pay.model.PaymentFlow;
import homepage.model.BookBuyModel;
import payment.config.PayConfig;
import app.base.core.util.ToastUtils;

import java.lang.ref.WeakReference;

public class PaperBookBuyActivity extends ActivityPresenter<BookBuyModel, app.order.ui.PaperBookBuyActivity> {
    /**
     * Last form that passed validation; getOrderInput hands it to the success screen.
     */
    private BuyerInfo orderInput;
    /**
     * Set only by a 300 payment message; a success event without it ends the screen with a toast.
     */
    private String orderId;
    private SelectPlaceDialog placeDialog;
    private PaymentFlow payHelper;
    private EBook bookInfo;

    /**
     * The book travels as a serializable extra under "book_info", which onInit reads back.
     */
    public static void start(Activity activity, EBook bookInfo) {
        Intent intent = new Intent(activity, PaperBookBuyActivity.class);
        intent.putExtra("book_info", bookInfo);
        activity.startActivity(intent);
    }

    @Override
    public Class<BookBuyModel> getModelClass() {
        return BookBuyModel.class;
    }

    @Override
    public Class<app.order.ui.PaperBookBuyActivity> getDelegateClass() {
        return app.order.ui.PaperBookBuyActivity.class;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        bookInfo = (EBook) getIntent().getSerializableExtra("book_info");

        getViewDelegate().bindOrder(bookInfo);
        // 启用订单信息缓存
        OrderInputCache.setEnabled(true);
        // The cache is enabled before loading, so either result branch in onSuccess can fill and
        // use it.
        getModel().loadOrderInput(bookInfo.id);

        setOnClickListeners(R.id.btn_pay, R.id.tv_place, R.id.rl_alipay, R.id.rl_wechat_pay);

        PayConfig.getInstance().setMode(UserSession.getCurrentUser().isTea() ? "tea" : "stu");
        // getAppId is read after setMode, so the WeChat API is created for the mode just set.
        payHelper = new PaymentFlow(this, WXAPIFactory.createWXAPI(this, PayConfig.getInstance().getAppId()));
    }

    @Override
    public void onRelease() {
        super.onRelease();
        dismissPlaceDialog();
    }

    @Override
    public <T> void onSuccess(T result) {
        if (result instanceof String) {
            switch ((String) result) {
                // When the model finds no saved input, the form is filled from the cache instead.
                // Both branches re-attach text watchers after filling the form.
                case "OrderInputEntityEmpty":
                    // 如果为空，读取缓存的
                    OrderInputCache.getInstance().loadByBookId(bookInfo.id);
                    getViewDelegate().addTextWatchers(); // 重新加载置观察事件
                    break;
            }
        } else if (result instanceof DBOrderInput) {
            DBOrderInput orderInput = (DBOrderInput) result;
            getViewDelegate().fillBuyerInfo(orderInput);
            OrderInputCache.getInstance().setOrderInput(orderInput);
            getViewDelegate().addTextWatchers(); // 重新加载置观察事件
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 returning result 101 closes this screen; other results leave it open.
        if (requestCode == 100 && resultCode == 101) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pay) {
            BuyerInfo info = getViewDelegate().collectForm();
            // A form with isFilter set is not submitted, and orderInput keeps its previous value.
            if (info.isFilter) {
                return;
            }
            orderInput = info;
            submitOrder();
        } else if (id == R.id.tv_place) {
            showPlaceDialog();
        } else if (id == R.id.rl_alipay) {
            // The pay type set here is what submitOrder reads: 2 for Alipay, 1 for WeChat.
            getViewDelegate().setPayType(2);
        } else if (id == R.id.rl_wechat_pay) {
            getViewDelegate().setPayType(1);
        }
    }

    private BuyerInfo getOrderInput() {
        return orderInput;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so payment events are received only
        // while the screen is visible.
        EventBusHelper.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.getDefault().unregister(this);
    }

    /**
     * 接收eventbus对象的方法
     */
    @Subscribe
    public void onMessageEvent(EventHolder eventHolder) {
        LogUtils.debug("test", "event code-" + eventHolder.code);
        // Code 0 needs the order id from a 300 message; without it the screen finishes. Code -2
        // and any other code both open the failure screen.
        if (eventHolder.code == 0) {
            if (TextUtils.isEmpty(orderId)) {
                ToastUtils.getInstance().show("未得到订单id");
                finish();
                return;
            }
            OrderInputCache.getInstance().deleteOrderInput();
            PayStateActivity.startWithContent(this, orderId, getOrderInput());
        } else if (eventHolder.code == -2) {
            // 用户取消支付
            LogUtils.print("用户取消支付");
            PayStateActivity.start(this);
        } else {
            LogUtils.print((String) eventHolder.payload);
            PayStateActivity.start(this);
        }
    }


    /**
     * 提交订单
     */
    private void submitOrder() {
        // One order item for the book, plus the address, area, email, buyer, phone and user id
        // from the validated form.
        Order order = new Order(UserSession.getCurrentUser().userId);
        order.getItems().add(new Order.OrderItem(bookInfo.bookName, bookInfo.id, bookInfo.price));
        order.setParams(new Order.PaymentParams(orderInput.address, orderInput.area, bookInfo.id, orderInput.email,
                orderInput.buyer, orderInput.phone, UserSession.getCurrentUser().userId));
        int payType = getViewDelegate().getPayType();
        // Alipay goes through payWithAlipay and WeChat through queryOrderStatus; any other pay
        // type submits nothing.
        if (payType == 2) {
            payHelper.payWithAlipay(new PayResultHandler(this), ServerConfig.SERVER_APP_ADDRESS, order);
        } else if (payType == 1) {
            payHelper.queryOrderStatus(new PayResultHandler(this), ServerConfig.SERVER_APP_ADDRESS, order);
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * 选择地区
     */
    private void showPlaceDialog() {
        // The dialog is created once and reused, and is not shown again while already showing.
        if (placeDialog == null) {
            placeDialog = new SelectPlaceDialog();
            placeDialog.setListener(this::onPlaceSelected);
        }
        if (!placeDialog.isDialogShowing()) {
            placeDialog.showTaskDialog(getSupportFragmentManager());
        }
    }


    private void onPlaceSelected(String area) {
        // The chosen area goes into the cache as well as onto the screen.
        OrderInputCache.getInstance().setArea(area);
        getViewDelegate().setPlaceText(area);
    }

    private void dismissPlaceDialog() {
        // Clearing the reference makes the next showPlaceDialog build a new dialog.
        if (placeDialog != null) {
            placeDialog.dismiss();
            placeDialog = null;
        }
    }


    /**
     * Holds the activity weakly, so a pending message does not keep a closed screen alive, and
     * drops the message once the activity is gone. The order id is read from the "order_id" key of
     * the message data.
     */
    public static class PayResultHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public PayResultHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.print("[handleMessage] " + msg.what);
            PaperBookBuyActivity inputActivity = (PaperBookBuyActivity) activityRef.get();
            if (inputActivity == null) {
                return;
            }
            Bundle detail = msg.getData();
            inputActivity.handlePayResult(msg.what, detail.getString("order_id"));
        }
    }


    private void handlePayResult(int messageWhat, String temporaryOrderId) {
        // 创建一个 Handler 对象，并将其与主线程的 Looper 关联
        new Handler(getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs about 100 ms later on the main looper. 100 opens the success screen
                        // with the message's order id, 200 opens the failure screen, 300 only
                        // stores the id, and other codes are ignored.
                        if (messageWhat == 100) { // 支付成功
                            OrderInputCache.getInstance().deleteOrderInput();
                            PayStateActivity.startWithContent(PaperBookBuyActivity.this,
                                    temporaryOrderId, getOrderInput());
                        } else if (messageWhat == 200) {
                            // 支付失败
                            PayStateActivity.start(PaperBookBuyActivity.this);
                        } else if (messageWhat == 300) {
                            setOrderId(temporaryOrderId);
                        }
                    }
                }, 100);
    }

    private void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
