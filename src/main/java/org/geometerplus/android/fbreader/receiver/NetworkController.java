/*
 * Shows an icon while Wi-Fi is connected. Every connectivity broadcast, and the constructor once,
 * runs update. Update asks the connectivity service directly instead of reading the broadcast. The
 * receiver stays registered until unregister is called.
 */
package org.geometerplus.android.fbreader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

/** Shows the Wi-Fi icon of the reader menu while Wi-Fi is connected. */
public class NetworkController extends BroadcastReceiver {
    private final Context context;
    private final ImageView icon;

    public NetworkController(Context context, ImageView icon) {
        this.context = context;
        this.icon = icon;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Registration does not report the present state, so it is read here.
        update();
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        update();
    }

    /** Shows the current Wi-Fi state. */
    public void update() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any connectivity change, such as mobile data coming or going, triggers this check of the
        // Wi-Fi network. A missing service or missing Wi-Fi info counts as not connected.
        NetworkInfo wifi = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
        icon.setVisibility(wifi != null && wifi.isConnected() ? View.VISIBLE : View.GONE);
    }

    /** Stops listening. */
    public void unregister() {
        context.unregisterReceiver(this);
    }
}
