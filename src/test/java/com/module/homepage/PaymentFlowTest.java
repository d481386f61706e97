package com.module.homepage;

import static com.module.search.AppStart.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.pay.PaymentState;

/**
 * The payment flow: the server's pay endpoints make an order and leave it unpaid, WeChat (not
 * installed in the host) gets the request but never answers, so no purchase passes.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        AppStart.server();
    }

    /**
     * The detail page with its pay button in the pay state (1) and the payment popup open. The
     * page never sets that state (nothing in the app does), so it is set here as the page would.
     */
    static Activity openPopup() throws Exception {
        Activity detail = BookDetailTest.openDetail("student1", 3);
        Object delegate = detail.getClass().getMethod("getViewDelegate").invoke(detail);
        Field state = delegate.getClass().getDeclaredField("buttonState");
        state.setAccessible(true);
        state.setInt(delegate, 1);
        detail.findViewById(id("tv_buy_book")).performClick();
        return detail;
    }

    static View popupView(Activity detail, String view) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id(view));
    }

    @Test
    public void wechatPayLeavesTheOrderUnpaid() throws Exception {
        Activity detail = openPopup();
        popupView(detail, "rl_weixin_payment").performClick();
        PaymentState.paying = false;
        popupView(detail, "tv_payment").performClick();
        for (int i = 0; i < 100 && !PaymentState.paying; i++) AppStart.idle(200);
        assertTrue("the WeChat request was made", PaymentState.paying);
        AppStart.idle(1000);
        assertNull("no result screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Paying for the paper book with WeChat: the server's order for it stays unpaid. */
    @Test
    public void paperBookOrderStaysUnpaid() throws Exception {
        Activity form = PaperBookBuyTest.payForm("rl_wechat_pay", "浙江省", "杭州市", "西湖区", "文三路1号");
        Field orderId = form.getClass().getDeclaredField("orderId");
        orderId.setAccessible(true);
        for (int i = 0; i < 100 && orderId.get(form) == null; i++) AppStart.idle(200);
        String order = new String(new URL(AppStart.baseUrl() + "sxpay/getTradeDetails/" + orderId.get(form))
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(order, order.contains("\"state\":0") && order.contains("订单未支付")
                && order.contains("\"goodsName\":\"小星星的旅行\",\"goodsId\":\"b1\"") && order.contains("\"totalSalePrice\":\"12.50\""));
        assertNull("no result screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
