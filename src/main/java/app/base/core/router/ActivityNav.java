package app.base.core.router;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * Starts the screen that an ARouter postcard names.
 */
public class ActivityNav {

    private static final String TAG = "ActivityNav";

    public static void navigate(Context context, Postcard postcard) {
        postcard.navigation(context);
    }

    public static void navigate(Context context, Postcard postcard, NavigationCallback callback) {
        postcard.navigation(context, callback);
    }

    public static void navigateWithCallback(Context context, Postcard postcard, NavigationCallback callback) {
        postcard.navigation(context, callback);
    }

    public static void start(Context context, Postcard postcard) {
        postcard.navigation(context);
    }

    public static void navigateForResult(Activity activity, Postcard postcard, int requestCode) {
        postcard.navigation(activity, requestCode);
    }

    public static void startForResult(Activity activity, Postcard postcard, int requestCode) {
        postcard.navigation(activity, requestCode);
    }

    /**
     * Callback bound to the activity that navigates; every step is a no-op except a log line when
     * the route is not found. Subclasses override what they need.
     */
    public static class ArouterNavigationCallback implements NavigationCallback {

        protected final Activity activity;

        public ArouterNavigationCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onFound(Postcard postcard) {
        }

        @Override
        public void onLost(Postcard postcard) {
            Log.w(TAG, "route not found: " + postcard.getPath());
        }

        @Override
        public void onArrival(Postcard postcard) {
        }

        @Override
        public void onInterrupt(Postcard postcard) {
        }
    }

    /**
     * Finishes the activity once the target screen has been reached.
     */
    public static class ArrivalFinishCallback extends ArouterNavigationCallback {

        public ArrivalFinishCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onArrival(Postcard postcard) {
            activity.finish();
        }
    }
}
