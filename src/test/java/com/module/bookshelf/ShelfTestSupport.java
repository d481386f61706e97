/*
 * Drives the app from SplashActivity to the shelf tab of HomeActivity and reads the shelf grid for
 * the tests in this package. openShelf comes first; grid, position and item then read the
 * swipe_target RecyclerView of the activity it returns, and item lays the list out so its view
 * holders exist. started builds the next queued started activity, and post sends JSON to the
 * server named by the reader.baseUrl system property.
 */
package com.module.bookshelf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnelin.reader.presenter.activity.HomeActivity;
import com.calnelin.reader.presenter.activity.SplashActivity;
import com.module.bookshelf.presenter.adapter.ShelfBooksAdapter;
import com.module.search.AppStart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

/** The way from the launcher to the shelf tab, and its grid (the stand-in and the login are in com.module.search.AppStart). */
final class ShelfTestSupport {
    private ShelfTestSupport() {
    }

    /** Launcher, then home (the splash's 2 s timer), then the shelf tab. */
    static HomeActivity openShelf() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application before the splash is built, so permission checks during
        // launch find them held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advancing the clock 3 s passes the splash's 2 s timer, so its request to start home is
        // queued.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent home = shadowOf(app).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Clicking rb_bottom_1 switches to the shelf tab; settle then lets its load finish before
        // the activity is returned.
        activity.findViewById(com.calnelin.reader.R.id.rb_bottom_1).performClick();
        AppStart.settle();
        return activity;
    }

    static ShelfBooksAdapter grid(Activity home) {
        // The cast fails if swipe_target holds a different adapter type.
        return (ShelfBooksAdapter) ((RecyclerView) home.findViewById(R.id.swipe_target)).getAdapter();
    }

    /** The grid row of the book, or -1. */
    static int position(Activity home, String bookId) {
        ShelfBooksAdapter adapter = grid(home);
        // The first match wins, so a book listed twice gives its lowest row.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (bookId.equals(adapter.getItem(i).getBasicBookId())) return i;
        }
        return -1;
    }

    static View item(Activity home, String bookId) {
        RecyclerView list = home.findViewById(R.id.swipe_target);
        // An exact 1080 by 4000 px pass binds every row that fits; the book must be in the grid
        // and inside that height, or no view holder exists for its row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position(home, bookId)).itemView;
    }

    static <T extends Activity> T started(Class<T> type) {
        // Each call takes one intent off the queue; it returns null when nothing more was started.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Sends JSON to the stand-in as another device of the user would. */
    static void post(String path, String json) throws IOException {
        // The path is appended to the property value with no separator added, so the property must
        // be set and the path must begin with what joins them.
        okhttp3.Request request = new okhttp3.Request.Builder().url(System.getProperty("reader.baseUrl") + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        // The call is synchronous and IOException propagates; closing the response releases its
        // connection.
        new okhttp3.OkHttpClient().newCall(request).execute().close();
    }
}
