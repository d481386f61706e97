/*
 * Tests the paper-book order form opened by the book detail's tv_buy_paper_book button. The
 * package-visible helpers openForm, pickPlace, payForm, type and keyboard can be reused by other
 * tests; payForm fills every field and presses pay. The test checks that a malformed phone number
 * is refused with a toast and that the place picker fills tv_place with the joined names. It
 * checks that the pay button is shown after the keyboard opens and closes, and that the entered
 * address is stored in LitePal under user and book. It also checks that reopening the form from
 * the same detail fills the fields from that row.
 */
package com.module.homepage;

import static com.module.search.AppStart.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.module.base.data.db.DBOrderInput;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * Buying the paper book from its detail: the address form (checked, kept in LitePal and filled in
 * again next time) and the place picker; paying goes to the payment flow.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperBookBuyTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        AppStart.server();
    }

    static Activity openForm() throws Exception {
        // Uses the detail of student1 with bookStatus 3.
        return openForm(BookDetailTest.openDetail("student1", 3));
    }

    static Activity openForm(Activity detail) throws Exception {
        detail.findViewById(id("tv_buy_paper_book")).performClick();
        return AppStart.follow(detail, 1000);
    }

    /** Picks province, city and town in the place picker, each list coming from the server. */
    static void pickPlace(FragmentActivity form, String... names) throws Exception {
        form.findViewById(id("tv_place")).performClick();
        AppStart.idle(500);
        // The last DialogFragment with a live dialog wins; if there is none, dialog stays null.
        Dialog dialog = null;
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) dialog = ((DialogFragment) f).getDialog();
        }
        for (String name : names) {
            // Looked up again in every round, because after a pick the picker shows the next
            // level's places.
            RecyclerView list = dialog.findViewById(id("recycler_view"));
            for (int i = 0; i < list.getChildCount(); i++) {
                // Compares only the laid-out children, and a name that is not among them clicks
                // nothing and moves on to the next name.
                if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(id("tv_place"))).getText())) {
                    list.getChildAt(i).performClick();
                    break;
                }
            }
            AppStart.idle(500);
        }
    }

    /** The form filled by a buyer at the place (province, city, town, street), paid the way chosen. */
    static Activity payForm(String payWay, String... place) throws Exception {
        Activity form = openForm();
        type(form, "et_buyer", "李妈妈");
        type(form, "et_phone", "13800000002");
        // place needs four entries: three are picked and the fourth is typed as the street.
        pickPlace((FragmentActivity) form, place[0], place[1], place[2]);
        type(form, "et_detailed_address", place[3]);
        form.findViewById(id(payWay)).performClick();
        form.findViewById(id("btn_pay")).performClick();
        return form;
    }

    static void type(Activity form, String view, String text) {
        ((TextView) form.findViewById(id(view))).setText(text);
    }

    /** The soft keyboard opening (the visible screen shrinks to a third) or closing again. */
    static void keyboard(Activity form, boolean open) {
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        // The full height is recorded on the first call and kept in the static field, so closing
        // restores it; for example, 1920 shrinks to 640 when the keyboard opens.
        if (screen == 0) screen = display.getHeight();
        shadowOf(display).setHeight(open ? screen / 3 : screen);
        // Relayout makes the form react to the new height before the idle.
        form.getWindow().getDecorView().requestLayout();
        AppStart.idle(200);
    }

    static int screen;

    @Test
    public void addressFormIsCheckedKeptAndFilledAgain() throws Exception {
        Activity detail = BookDetailTest.openDetail("student1", 3);
        Activity form = openForm(detail);
        assertEquals("小星星的旅行", ((com.module.base.widget.OrderBookInfoView) form.findViewById(id("view_order_info"))).getBookName());
        type(form, "et_buyer", "李妈妈");
        type(form, "et_phone", "1380000");
        form.findViewById(id("btn_pay")).performClick();
        // A seven-digit number is refused, and the toast can be read right after the click.
        assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
        type(form, "et_phone", "13800000002");
        pickPlace((FragmentActivity) form, "浙江省", "杭州市", "西湖区");
        // The three picked names are joined without separators.
        assertEquals("浙江省杭州市西湖区", ((TextView) form.findViewById(id("tv_place"))).getText().toString());
        type(form, "et_detailed_address", "文三路1号");
        keyboard(form, true); // the keyboard opens, then closes: the pay button shows
        keyboard(form, false);
        assertTrue(form.findViewById(id("btn_pay")).isShown());
        AppStart.shot(form);

        // The row is found by user u-s1 and book b1; getAdderss is the accessor's name as it
        // stands.
        DBOrderInput kept = LitePal.where("userId=? and bookId=?", "u-s1", "b1").findFirst(DBOrderInput.class);
        assertEquals("李妈妈|13800000002|浙江省杭州市西湖区|文三路1号",
                kept.getName() + "|" + kept.getPhone() + "|" + kept.getArea() + "|" + kept.getAdderss());
        // Finishing the form makes the next openForm build a new screen, which must fill its
        // fields from the stored row.
        form.finish();

        Activity again = openForm(detail);
        assertEquals("李妈妈", ((TextView) again.findViewById(id("et_buyer"))).getText().toString());
        assertEquals("浙江省杭州市西湖区", ((TextView) again.findViewById(id("tv_place"))).getText().toString());
        assertEquals("文三路1号", ((TextView) again.findViewById(id("et_detailed_address"))).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
