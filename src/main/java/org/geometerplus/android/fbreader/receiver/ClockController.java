/*
 * Shows the time as 24-hour "HH:mm" text in a view. The constructor registers for time broadcasts
 * and fills the view at once, and each broadcast refreshes it. The receiver stays registered until
 * the owner calls unregister.
 */
package org.geometerplus.android.fbreader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shows the time in the reader menu, updated each minute. */
public class ClockController extends BroadcastReceiver {
    private final Context context;
    private final TextView view;

    public ClockController(Context context, TextView view) {
        this.context = context;
        this.view = view;
        // TIME_TICK arrives once a minute. The other two actions catch a clock or time zone
        // change, which would otherwise show a wrong time until the next tick.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(this, filter);
        // Registering does not deliver an event, so the first text is set here.
        update();
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        update();
    }

    /** Shows the current time. */
    public void update() {
        // The default locale is read on each call, so a locale change shows on the next update.
        // For example, 9:05 pm reads "21:05".
        view.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }

    /** Stops the updates. */
    public void unregister() {
        context.unregisterReceiver(this);
    }
}
