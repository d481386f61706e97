/*
 * Shows a bottom popup where the user picks Alipay or WeChat for one item, then sends an Order to
 * PaymentFlow when the pay button is clicked. The WeChat client is built in the constructor from
 * PayConfig's app id, so the mode must be set before construction. show fills in the title and
 * price, dims the activity window and wires the throttled pay click. ResultHandler receives the
 * outcome as a message, forwards it to the PaymentCallback and dismisses the popup, and dismissal
 * restores the window's brightness.
 */
package payment.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.paymentlibrary.R;

import app.pay.model.Order;
import app.pay.model.PaymentFlow;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import payment.config.PayConfig;
import payment.result.PaymentCallback;
import payment.result.PaymentStatus;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class PaymentPopup extends PopupWindow {
    private View contentView;
    private RelativeLayout aliLayout,weixinLayout;
    private ImageView weixinStatus,aliStatus;
    private TextView payButton;
    private Activity activity;
    private IWXAPI payClient;
    private PaymentFlow paymentRequester;
    /**
     * 2 selects Alipay and 1 selects WeChat; the default of 2 matches initViews, which marks the
     * Alipay icon as selected.
     */
    private int payType = 2;
    private TextView titleView,priceView;
    private int selectedIconRes;
    private PaymentCallback callback;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    if (callback != null) {
                        callback.onResult(PaymentStatus.Success, "支付成功");
                    }
                    break;
                }
                case 200: {
                    if (callback != null) {
                        callback.onResult(PaymentStatus.Failer, String.valueOf(msg.obj));
                    }
                }
            }
            dismiss();
        }
    };
    /**
     * Sent unchanged to both PaymentFlow calls, apart from the orderId given to show.
     */
    private String orderNo;

    public PaymentPopup(String orderNo, Activity mActivity, PaymentCallback callback){
         super(mActivity);
         this.orderNo = orderNo;
         this.activity = mActivity;
         this.callback = callback;
         // The app id is read once here, so a later mode change does not affect this popup's
         // client.
         payClient = WXAPIFactory.createWXAPI(mActivity,PayConfig.getInstance().getAppId());
         paymentRequester = new PaymentFlow(activity,payClient);
         LayoutInflater inflater = (LayoutInflater)
                  mActivity
                         .getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(
                R.layout.payment_pop_layout, null,false);
        setContentView(contentView);
        initViews();
        bindListeners();
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setTouchable(true);
        // Outside touches dismiss the popup; ColorDrawable(0) is a fully transparent background.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Static accessors let the dismiss listener and the static ResultHandler reach this popup's
     * private fields.
     */
    public static Activity getActivity(PaymentPopup paymentPopup) {
        return paymentPopup.activity;
    }
    public static PaymentCallback getCallback(PaymentPopup paymentPopup) {
        return paymentPopup.callback;
    }

    private void bindListeners() {
        aliLayout.setOnClickListener(v->selectAli(v));
        weixinLayout.setOnClickListener(v->selectWeixin(v));

    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        priceView = contentView.findViewById(R.id.tv_price);
        aliLayout = contentView.findViewById(R.id.rl_ali_payment);
        weixinLayout = contentView.findViewById(R.id.rl_weixin_payment);
        weixinStatus = contentView.findViewById(R.id.iv_weixin_status);
        aliStatus = contentView.findViewById(R.id.iv_ali_status);
        payButton = contentView.findViewById(R.id.tv_payment);

        payButton.setTextColor(Color.WHITE);
        payButton.setBackgroundResource(R.drawable.shape_corner);
        selectedIconRes = R.drawable.selected_payment_type;
        aliStatus.setImageResource(selectedIconRes);
    }

    /**
     * The two selectors always set both icons, so exactly one method shows as selected.
     */
    private void selectAli(View v){
        payType = 2;
        aliStatus.setImageResource(selectedIconRes);
        weixinStatus.setImageResource(R.drawable.unselected_payment_type);
    }

    private void selectWeixin(View v){
        payType = 1;
        aliStatus.setImageResource(R.drawable.unselected_payment_type);
        weixinStatus.setImageResource(selectedIconRes);
    }

    /**
     * Reports Start before anything else, then builds an Order with one item from the values
     * captured in show. payType 2 goes to payWithAlipay and 1 to queryOrderStatus; any other value
     * stops after Start.
     */
    private void createOrder(String id, String orderId,String name, double price,ResultHandler handler, Void v) {
        if(callback != null){
            callback.onResult(PaymentStatus.Start, "");
        }
        Order order = new Order(id);
        order.getItems().add(new Order.OrderItem(name,orderId,price));
        if(payType == 2){
            paymentRequester.payWithAlipay(handler,orderNo,order);
        }else if(payType == 1){
            paymentRequester.queryOrderStatus(handler,orderNo,order);
        }
    }

    public int getPayType() {
        return payType;
    }

    public void show(View parent,String id ,String orderId, String name, double price){
        titleView.setText(name);
        // The price is printed as a Java double, e.g. 9.9 gives "￥9.9" and 10 gives "￥10.0".
        priceView.setText("￥"+price);
        payButton.setText("立即支付");
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0.7 dims the activity behind the popup; the dismiss listener below sets it back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity(PaymentPopup.this).getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity(PaymentPopup.this).getWindow().setAttributes(lp);
            }
        });
        ResultHandler handler = new ResultHandler(this);
        // throttleFirst lets the first click through and drops any more within 5 seconds, e.g.
        // clicks at 0 s, 2 s and 6 s start orders at 0 s and 6 s only.
        RxView.clicks(payButton).throttleFirst(5, TimeUnit.SECONDS).subscribe(v->createOrder(id,orderId, name,price,handler,v));
        showAtLocation(parent,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

    }

    /**
     * Receives PaymentFlow's result messages; holding the popup weakly keeps a pending message
     * from keeping it alive, and a collected popup makes the message a no-op.
     */
    public static class ResultHandler extends android.os.Handler {
        private WeakReference<PaymentPopup> mPopupWindow;

        public ResultHandler(PaymentPopup paymentPopup){
            mPopupWindow = new WeakReference<PaymentPopup>(paymentPopup);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("test",msg.what+","+msg.obj);
            PaymentPopup paymentPopup = mPopupWindow.get();
            if (paymentPopup == null) {
                return;
            }
            // what 100 reports Success with a fixed text and 200 reports Failer with msg.obj as
            // text; any other code only dismisses.
            switch (msg.what) {
                case 100: {
                    if (getCallback(paymentPopup) != null) {
                        getCallback(paymentPopup).onResult(PaymentStatus.Success, "支付成功");
                    }
                    break;
                }
                case 200: {
                    if (getCallback(paymentPopup) != null) {
                        getCallback(paymentPopup).onResult(PaymentStatus.Failer, String.valueOf(msg.obj));
                    }
                }
            }
            // Runs for every message handled while the popup is alive, so each result closes it
            // and its dismiss listener restores the window alpha.
            paymentPopup.dismiss();
        }
    }

}
