package com.module.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.module.search.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.pay.model.Order;
import app.pay.model.PaymentFlow;
import banner.scroll.MathUtils;

/** Rules the payment flow and the home banner rest on. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    /** A pay endpoint that cannot be reached is a failed payment (what 200), never a paid one. */
    @Test
    public void unreachablePayEndpointIsAFailure() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        List<String> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what + " " + msg.obj);
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Order order = new Order("u-s1");
        order.getItems().add(new Order.OrderItem("b3", "月亮船", 12.5));
        new PaymentFlow(activity, null).payWithAlipay(handler, "http://127.0.0.1:" + closed, order);
        for (int i = 0; i < 20 && results.isEmpty(); i++) AppStart.idle(200);
        assertEquals("[200 支付失败，获取订单状态错误]", results.toString());
    }

    /** The banner loops over 1000 pages, starting near the middle on a page of the first item. */
    @Test
    public void bannerLoopPositions() {
        assertEquals(498, MathUtils.getLoopPosition(0, 3));
        assertEquals(499, MathUtils.getLoopPosition(1000, 3)); // the last page jumps back to the same item
        assertEquals(0, MathUtils.getLoopPosition(0, 0));
        assertEquals(7, MathUtils.getLoopPosition(7, 3));
    }
}
