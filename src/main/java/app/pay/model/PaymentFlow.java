/*
 * Runs app payments over HTTP for two channels and reports outcomes to a caller-supplied Handler:
 * what 200 carries a failure text in obj, while 100 and 300 carry an order_id string in the data
 * bundle. For Alipay, payWithAlipay posts the order and runs PayTask on the returned order string.
 * On status 9000 it chains into requestTradeDetails to confirm the trade with the server. For
 * WeChat, queryOrderStatus posts the order and reports its id. It then forwards the response
 * payload as JSON to the class's own handler, which builds and sends a PayReq. All HTTP callbacks
 * run on OkHttp worker threads.
 */
package app.pay.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import app.pay.PaymentState;
import app.pay.alipay.PayResult;
import payment.config.PayConfig;

import app.pay.net.HttpClient2;
import app.pay.net.JsonUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONObject;

public class PaymentFlow {

    private PaymentFlow() {}

    /**
     * Replaced in handleMessage by an instance created for the appId received from the server.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    private Activity activity;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread
     * constructing PaymentFlow, and that thread must have a Looper. The Toast calls and sendReq
     * therefore run there, not on the OkHttp thread that posts the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = msg.getData().getString("userInfo");
            Log.e("test", "content-" + data);

            try {
                JSONObject json = new JSONObject(data);
                // A retcode key marks a server-side error, and its retmsg is shown; any other
                // object is read as the payment parameters.
                if (!json.has("retcode")) {
                    com.tencent.mm.opensdk.modelpay.PayReq req;
                    req = new com.tencent.mm.opensdk.modelpay.PayReq();
                    req.appId = json.getString("appId");
                    req.partnerId = json.getString("partnerId");
                    req.prepayId = json.getString("prepayId");
                    req.nonceStr = json.getString("nonceStr");
                    req.timeStamp = json.getString("timestamp");
                    // Fixed value rather than read from the JSON.
                    req.packageValue = "Sign=WXPay";
                    req.sign = json.getString("sign");
                    req.extData = "app data";
                    wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(activity, req.appId);
                    Log.e("test", "sendReq," + req.appId);
                    // Within this class, paying is set true only here and cleared only in the
                    // catch below; the retcode branch leaves it unchanged.
                    PaymentState.paying = true;
                    wxApi.sendReq(req);
                } else {
                    Log.e("PAY_GET", "返回错误" + json.getString("retmsg"));
                    Toast.makeText(activity, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT)
                            .show();
                }

            } catch (Exception e) {
                Log.e("PAY_GET", "异常：" + e.getMessage());
                Toast.makeText(activity, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                PaymentState.paying = false;
            }
        }
    };

    public PaymentFlow(Activity activity, com.tencent.mm.opensdk.openapi.IWXAPI wxApi) {
        this.wxApi = wxApi;
        this.activity = activity;
    }

    /**
     * 获取订单信息
     *
     * @param handler 处理结果
     * @param baseUrl 请求地址
     * @param orderNo 订单号
     */
    private void requestTradeDetails(final Handler handler, final String baseUrl, String orderNo) {
        String url = baseUrl + "/sxpay/getTradeDetails/" + orderNo;
        HttpClient2.getInstance().getAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 200;
                msg.obj = "支付失败，服务端验证错误";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When the body is null, no message is sent, so the caller's handler hears nothing
                // for this request.
                if (response.body() != null) {
                    String data = response.body().string();
                    Log.e("test", "data:" + data);
                    TradeDetailResponse t = JsonUtil.fromJson(data, TradeDetailResponse.class);
                    // Only state 1 counts as a confirmed trade and yields what 100 with the
                    // server's tradeNo. A missing detail or any other state yields what 200 with
                    // the server message; unparsable JSON yields what 200 with the fixed text.
                    if (t != null && t.detail != null && t.detail.state == 1) {
                        Message msg = new Message();
                        msg.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", t.detail.tradeNo);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = t != null ? t.message : "支付失败，服务端验证错误";
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * 获取订单支付状态，根据结果选择后续操作
     */
    public void queryOrderStatus(final Handler handler, final String baseUrl, final Order order) {
        // The endpoint path comes from PayConfig, and the order is sent as its Gson JSON.
        String url = baseUrl + PayConfig.getInstance().getPayApiPath();
        HttpClient2.getInstance().postJson(url, JsonUtil.toJson(order), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 200;
                msg.obj = "支付失败，获取订单状态错误";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    String data = response.body().string();
                    OrderStatusResponse t = JsonUtil.fromJson(data, OrderStatusResponse.class);
                    Log.e("test", data);
                    // On success two messages go out in order. First, what 300 with the order id
                    // goes to the caller's handler. Then the payload, re-serialized to a JSON
                    // string, goes under userInfo to this class's handler, which starts the WeChat
                    // request.
                    if (t != null && t.data != null) {
                        if (t != null && t.data != null) {
                            Message msg = new Message();
                            msg.what = 300;
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", t.data.orderId);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }

                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("userInfo", JsonUtil.toJson(t.data.payload));
                        msg.setData(bundle);
                        PaymentFlow.this.handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = "支付失败，获取订单状态错误";
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * 发起支付宝支付
     *
     * @param order 支付订单信息
     */
    public void payWithAlipay(final Handler handler, final String baseUrl, Order order) {
        final String url = baseUrl + "/sxpay/alipay/appPay";
        Log.e("test", "requestPayment" + JsonUtil.toJson(order));

        HttpClient2.getInstance().postJson(url, JsonUtil.toJson(order), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 200;
                msg.obj = "支付失败，获取订单状态错误";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    String data = response.body().string();
                    PayOrderResponse t = JsonUtil.fromJson(data, PayOrderResponse.class);
                    PayTask task = new PayTask(activity);
                    if (t != null && t.data != null) {
                        // payV2 blocks until the Alipay flow ends and returns its result map; this
                        // callback already runs on an OkHttp worker thread, which keeps the call
                        // off the main thread.
                        Map<String, String> result = task.payV2(t.data.orderString, true);
                        PayResult payResult = new PayResult(result);
                        // 支付宝返回码
                        String resultStatus = payResult.getResultStatus();
                        Log.d("test_alipay", "resultStatus-" + resultStatus);
                        // 9000 is Alipay's success status. The result string is parsed for the
                        // order number, and success is reported only after requestTradeDetails
                        // sees state 1. Other statuses send the SDK memo as the failure text.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            String r1 = payResult.getResult();
                            OrderInfoResponse info = JsonUtil.fromJson(r1, OrderInfoResponse.class);
                            requestTradeDetails(handler, baseUrl, info.order.orderNo);
                        } else {
                            Message msg = new Message();
                            msg.what = 200;
                            msg.obj = payResult.getMemo();
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = "获取订单信息失败";
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }
}
