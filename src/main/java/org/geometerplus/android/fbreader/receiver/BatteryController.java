/*
 * Registers for battery-change broadcasts on construction and sets the icon's image level and the
 * text to the charge percentage on each one. unregister stops it.
 */
package org.geometerplus.android.fbreader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows the battery charge in the reader menu: the icon's level and the percentage. */
public class BatteryController extends BroadcastReceiver {
    private final Context context;
    private final ImageView icon;
    private final TextView percent;

    public BatteryController(Context context, ImageView icon, TextView percent) {
        this.context = context;
        this.icon = icon;
        this.percent = percent;
        // The battery broadcast is sticky, so registering returns the latest one and the views
        // fill at once.
        Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            onReceive(context, sticky);
        }
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level 45 of scale 50 gives 45*100/50 = 90; a zero scale gives 0 instead of dividing by
        // zero.
        int value = scale > 0 ? level * 100 / scale : 0;
        icon.setImageLevel(value);
        percent.setText(value + "%");
    }

    /** Stops listening. */
    public void unregister() {
        context.unregisterReceiver(this);
    }
}
