/*
 * Tracks whether a wired or Bluetooth headset is connected and tells a single HeadsetListener on
 * each change. One shared instance registers its receiver on the context first passed to
 * getInstance and keeps it until unregisterReceiver is called. Wired plug events are answered at
 * once. Bluetooth headset connection changes are checked again two seconds later through a
 * Handler, which reads the Bluetooth adapter and AudioManager directly.
 */
package app.core.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

public class HeadsetMonitor
{
    private static final String TAG = "Headset";

    private static HeadsetMonitor instance;

    private AudioManager audioManager;

    private BluetoothAdapter bluetoothAdapter;

    private Context context;

    private Handler handler;

    private HeadsetListener listener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.debug(HeadsetMonitor.TAG, "[mHeadsetReceiver] action: " + action);
            if ("android.intent.action.HEADSET_PLUG".equals(action)) {
                // The plug broadcast's "state" extra is 1 when plugged in, and a missing extra
                // counts as 0, unplugged. The result still reports connected if a Bluetooth device
                // remains.
                boolean isConnectedForNormal = intent.getIntExtra("state", 0) == 1;
                boolean isConnectedForBT = isBluetoothHeadsetConnected();
                LogUtil.debug(HeadsetMonitor.TAG, "isConnectedForNormal: " + isConnectedForNormal + ", isConnectedForBT: " + isConnectedForBT);
                if (listener != null) {
                    HeadsetListener headsetListener = listener;
                    boolean connected = isConnectedForNormal || isConnectedForBT;
                    headsetListener.onHeadsetStateChanged(connected);
                }
            } else if (action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                // Delayed by 2000 ms. Each broadcast posts its own check, so several events in a
                // row give several callbacks.
                handler.postDelayed(connectionCheck, 2000);
            }
        }
    };

    private Runnable connectionCheck = new Runnable() {
        @Override
        public void run() {
            // Wired state here comes from AudioManager, not from the broadcast extra used in the
            // receiver.
            boolean isConnectedForSCO = isWiredHeadsetConnected();
            boolean isConnectedForBT = isBluetoothHeadsetConnected();
            LogUtil.debug(HeadsetMonitor.TAG, "isConnectedForNormal: " + isConnectedForSCO + ", isConnectedForBT: " + isConnectedForBT);
            if (HeadsetMonitor.this.listener != null) {
                listener.onHeadsetStateChanged(isConnectedForSCO || isConnectedForBT);
            }
        }
    };

    public HeadsetMonitor(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Uses the Looper of the thread that builds the instance, so that thread must have one;
        // the delayed checks run on it.
        this.handler = new Handler();
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        context.registerReceiver(this.receiver, intentFilter);
    }

    /**
     * The context from the first call stays referenced by the static instance, and contexts passed
     * on later calls are ignored.
     */
    public static HeadsetMonitor getInstance(Context context) {
        if (HeadsetMonitor.instance == null) {
            synchronized (HeadsetMonitor.class) {
                if (HeadsetMonitor.instance == null) {
                    instance = new HeadsetMonitor(context);
                }
            }
        }
        return HeadsetMonitor.instance;
    }

    /**
     * Returns true only when the adapter exists, is enabled, and at least one of the three
     * profiles reports connected. For example, A2DP 0 and headset 2 gives true, and all three at 0
     * gives false.
     */
    public boolean isBluetoothHeadsetConnected() {
        int state = -1;
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // Profiles 2, 1 and 3 are A2DP, headset and health; state 2 means connected
            int a2dpStatus = bluetoothAdapter.getProfileConnectionState(2);
            int headsetStatus = bluetoothAdapter.getProfileConnectionState(1);
            int healthStatus = bluetoothAdapter.getProfileConnectionState(3);
            if (a2dpStatus != 2) {
                if (headsetStatus == 2) {
                    a2dpStatus = headsetStatus;
                } else if (healthStatus == 2) {
                    a2dpStatus = healthStatus;
                } else {
                    a2dpStatus = -1;
                }
            }
            if (a2dpStatus != -1) {
                state = a2dpStatus;
            }
        }
        return state != -1;
    }

    public boolean isWiredHeadsetConnected() {
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Swallows any exception, such as the one raised when the receiver is already unregistered, so
     * repeated calls do not throw. The instance remains, so a later getInstance returns a monitor
     * that no longer receives broadcasts.
     */
    public void unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    public void setListener(HeadsetListener listener) {
        this.listener = listener;
    }

    public interface HeadsetListener {
        void onHeadsetStateChanged(boolean connected);
    }
}
