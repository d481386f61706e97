/*
 * Drives EasyWebActivity and SingleWebActivity under Robolectric to check how back is handled in a
 * web container. The first test puts two entries in the WebView's history through its shadow. It
 * then sends two back key presses and expects one goBack followed by finishing. The second test
 * checks that SingleWebActivity's title back button closes it. It also checks that, once the
 * page's script sets a title whose status is goback, the same button runs preview() in the page
 * instead of closing. The main looper is idled after each key press or click so posted work runs
 * before the assertions.
 */
package com.module.base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.module.base.R;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.webpath.WebAppUrls;
import com.module.base.presenter.activity.web.SingleWebActivity;
import com.module.base.util.web.method.JsMethod;

/** Job 3: back inside a web container walks the page's history first, then closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class WebBackNavigationTest {
    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test so that the backend the login and the pages talk to exists.
        // The handle it returns is not needed here.
        AppStart.server();
    }

    @Test
    public void backKeyStepsBackThroughPagesThenCloses() {
        AppStart.logIn("student1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EasyWebActivity.class)
                .putExtra("url", WebAppUrls.buildInstallUrl());
        EasyWebActivity activity = Robolectric.buildActivity(EasyWebActivity.class, intent).setup().get();
        WebView web = WebTestSupport.webIn(activity.findViewById(R.id.container));
        ShadowWebView page = shadowOf(web);
        // the page went from its first view to a second one
        page.pushEntryToHistory(intent.getStringExtra("url"));
        // With two entries the shadow reports that it can go back. Its goBack drops one entry and
        // leaves a single one, so the second back press has no history left and closes the screen.
        page.pushEntryToHistory(intent.getStringExtra("url") + "#detail");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one goBack shows that the first press went to the page's history and did not
        // finish the activity.
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushPageBackButtonClosesAndPageTitleCanKeepBackInThePage() {
        AppStart.logIn("teacher1");
        String url = WebAppUrls.buildTeaIndexUrl();
        // start only records the intent on the application shadow. The activity is then built from
        // getNextStartedActivity so it gets exactly the extras that start put in.
        SingleWebActivity.start(RuntimeEnvironment.getApplication(), url);
        SingleWebActivity single = Robolectric.buildActivity(SingleWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf(WebTestSupport.webIn(single.findViewById(R.id.container))).getLastLoadedUrl());
        single.findViewById(R.id.iv_title_back).performClick();
        assertTrue(single.isFinishing());

        // a page whose title says "goback" handles back itself
        EasyWebActivity page = Robolectric.buildActivity(EasyWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EasyWebActivity.class).putExtra("url", url)).setup().get();
        WebView web = WebTestSupport.webIn(page.findViewById(R.id.container));
        ((JsMethod) shadowOf(web).getJavascriptInterface("android"))
                .updateTitle("{\"title\":[{\"name\":\"任务详情\",\"status\":\"goback\"}],\"left_img\":\"return\",\"right_img\":\"\"}");
        // updateTitle is called straight on the registered android interface, as page script would
        // call it. Idling applies the goback status before the click.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.iv_title_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title back click must reach script as preview() rather than finish the screen.
        assertEquals("javascript:preview()", shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(page.isFinishing());
    }
}
