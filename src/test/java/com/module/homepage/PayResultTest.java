package com.module.homepage;

import static com.module.search.AppStart.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The payment result screens, reached as the app reaches them: the paper book's after paying for it
 * with Alipay, the e-book's after paying in the detail page's payment popup. Alipay answers
 * unpaid here, so both show the failure, and going back leaves the purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        AppStart.server();
    }

    @Test
    public void paperBookResultShowsTheFailure() throws Exception {
        Activity form = PaperBookBuyTest.payForm("rl_alipay", "北京市", "北京市", "海淀区", "中关村1号");
        Activity result = AppStart.follow(form, 1000);
        assertEquals("PayStateActivity", result.getClass().getSimpleName());
        assertEquals(View.VISIBLE, result.findViewById(id("ll_pay_fail")).getVisibility());
        assertEquals(View.GONE, result.findViewById(id("ll_pay_success")).getVisibility());
        AppStart.shot(result);
        result.findViewById(id("pay_fail_back")).performClick();
        assertTrue(result.isFinishing());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 101, null);
        assertTrue("the form closes with its result screen", form.isFinishing());
    }

    @Test
    public void eBookResultShowsTheFailure() throws Exception {
        Activity detail = PaymentFlowTest.openPopup();
        PaymentFlowTest.popupView(detail, "tv_payment").performClick();
        Activity result = AppStart.follow(detail, 1000);
        assertEquals("PayStateEBookActivity", result.getClass().getSimpleName());
        AppStart.shot(result);
        assertEquals(View.VISIBLE, result.findViewById(id("ll_pay_fail")).getVisibility());
        result.findViewById(id("pay_fail_back")).performClick();
        assertTrue(result.isFinishing());
    }
}
