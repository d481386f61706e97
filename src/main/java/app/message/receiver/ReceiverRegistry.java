/*
 * Keeps at most one MessageReceiver registered, for connectivity changes and a custom message
 * action, and remembers the registering activity so only that activity can unregister it.
 */
package app.message.receiver;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.module.base.presenter.receiver.message.MessageReceiver;

public class ReceiverRegistry {
    private static MessageReceiver receiver;
    private static Activity registeredActivity;

    public static void register(Activity activity, MessageReceiver.ReceiverListener listener) {
        // Drops any earlier registration first, so calling register again from another activity
        // moves the receiver there.
        unregister(registeredActivity);
        receiver = new MessageReceiver();
        receiver.setListener(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("eink.intent.action.RECEIVER_MESSAGE");
        activity.registerReceiver(receiver, filter);
        registeredActivity = activity;
    }

    public static void unregister(@NonNull Activity activity){
        try{
            // If unregisterReceiver throws, the exception is printed and both fields keep their
            // values.
            if (activity!=null&&activity==registeredActivity&&receiver!=null){
                receiver.clearListener();
                activity.unregisterReceiver(receiver);
                receiver = null;
                registeredActivity = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
