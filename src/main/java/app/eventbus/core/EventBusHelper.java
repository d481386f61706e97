/*
 * A single bus shared through two accessors that return the same instance. register scans the
 * subscriber's class chain by reflection and stores one Subscription per annotated one-parameter
 * method. post brings delivery onto the main thread. deliver walks the list and calls every method
 * whose parameter type matches the event. A subscriber that throws is logged, and delivery
 * continues to the others.
 */
package app.eventbus.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. register finds the @Subscribe methods of an object (and of its
 * superclasses); post calls each registered method whose parameter type accepts the event. The
 * methods run on the main thread: directly when post is called there, otherwise through the main
 * looper, since subscribers update their views.
 */
public class EventBusHelper {
    private static final String TAG = "EventBusHelper";
    private static final EventBusHelper INSTANCE = new EventBusHelper();

    /**
     * Iteration works on a snapshot, so handlers may register or unregister during delivery
     * without breaking the loop.
     */
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    private EventBusHelper() {
    }

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public static EventBusHelper getDefault() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        // Registration is by identity, so registering the same object twice does not double its
        // calls.
        if (isRegistered(subscriber)) {
            return;
        }
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            String name = type.getName();
            // The scan stops at the first platform class, so annotated methods there and in any
            // higher superclass are not registered.
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            for (Method method : type.getDeclaredMethods()) {
                // Methods with any other parameter count are skipped silently. setAccessible
                // allows private handlers to be called.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method));
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        // Removing during the loop is allowed because the loop reads a snapshot.
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    public boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public void post(Object event) {
        // On the main thread, handlers run before post returns. From other threads, delivery is
        // queued and post returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        for (Subscription s : subscriptions) {
            // A subscriber unregistered by an earlier handler of this event is skipped.
            if (s.method.getParameterTypes()[0].isInstance(event) && subscriptions.contains(s)) {
                try {
                    s.method.invoke(s.subscriber, event);
                } catch (InvocationTargetException e) {
                    // The handler's own exception is logged, and the next subscription still
                    // receives the event.
                    Log.e(TAG, "subscriber " + s.subscriber.getClass().getName() + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "cannot call " + s.method, e);
                }
            }
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }
}
