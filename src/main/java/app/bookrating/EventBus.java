package app.bookrating;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rating and challenge screens opened over the reader. openReader finishes all of them,
 * so the reader underneath shows again.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final List<WeakReference<Activity>> screens = new ArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        screens.add(new WeakReference<>(activity));
    }

    public synchronized void openReader() {
        for (WeakReference<Activity> ref : screens) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        screens.clear();
    }
}
