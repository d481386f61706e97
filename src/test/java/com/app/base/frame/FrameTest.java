/*
 * Starts ImageLoaderActivity under Robolectric with a title and an empty image extra, then checks
 * that the MVP frame built the screen from its delegate's layout. The title must show the extra,
 * the state view must be visible, and the back button must finish the screen.
 */
package com.app.base.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.module.base.R;
import com.module.base.presenter.activity.imageloader.ImageLoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The MVP frame: a screen starts through it with its view delegate's layout, bound and clickable. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void screenStartsWithItsDelegateLayoutAndClickIds() {
        Intent intent = new Intent().putExtra("TITLE", "封面").putExtra("IMAGE", "");
        ActivityController<ImageLoaderActivity> controller =
                Robolectric.buildActivity(ImageLoaderActivity.class, intent).setup();
        ImageLoaderActivity activity = controller.get();
        // The title text comes from the TITLE extra, so this shows that the delegate's views are
        // bound to the intent's data.
        assertEquals("封面", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        View stateView = activity.findViewById(R.id.state_view);
        assertEquals(View.VISIBLE, stateView.getVisibility());
        activity.findViewById(R.id.iv_title_back).performClick();
        // isFinishing is true once finish has been called, so the back click must be wired to
        // close the screen.
        assertTrue(activity.isFinishing());
        // Destroy drives the activity through its last lifecycle step before the test ends.
        controller.destroy();
    }
}
