/*
 * Shows an icon while a wired headset is plugged in. Registration reads the last plug broadcast
 * for the starting state, and each new plug broadcast sets the icon again, until unregister is
 * called.
 */
package org.geometerplus.android.fbreader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

/** Shows the headset icon of the reader menu while a headset is plugged in. */
public class HeadsetController extends BroadcastReceiver {
    private final Context context;
    private final ImageView icon;

    public HeadsetController(Context context, ImageView icon) {
        this.context = context;
        this.icon = icon;
        // ACTION_HEADSET_PLUG is sticky, so registerReceiver returns the last plug intent, if any.
        // Its state gives the starting visibility without waiting for a change.
        Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        icon.setVisibility(sticky != null && sticky.getIntExtra("state", 0) == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // A state of 1 means plugged in. A state of 0 or a missing extra hides the icon.
        icon.setVisibility(intent.getIntExtra("state", 0) == 1 ? View.VISIBLE : View.GONE);
    }

    /** Stops listening. */
    public void unregister() {
        context.unregisterReceiver(this);
    }
}
