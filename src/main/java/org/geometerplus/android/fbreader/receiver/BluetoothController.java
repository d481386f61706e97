/*
 * Keeps an icon's visibility in step with the Bluetooth adapter. The constructor registers for
 * adapter state broadcasts and sets the icon from the current state, and each later broadcast sets
 * it again. The receiver stays registered with the given context until the owner calls unregister.
 */
package org.geometerplus.android.fbreader.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

/** Shows the Bluetooth icon of the reader menu while Bluetooth is on. */
public class BluetoothController extends BroadcastReceiver {
    private final Context context;
    private final ImageView icon;

    public BluetoothController(Context context, ImageView icon) {
        this.context = context;
        this.icon = icon;
        context.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter leaves the icon hidden.
        show(adapter != null && adapter.isEnabled());
    }

    private void show(boolean on) {
        icon.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // Only STATE_ON shows the icon. Turning on, turning off, and a missing extra (read as
        // STATE_OFF) all hide it.
        show(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON);
    }

    /** Stops listening. */
    public void unregister() {
        context.unregisterReceiver(this);
    }
}
