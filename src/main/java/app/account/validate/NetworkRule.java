/*
 * Trips when the device is offline: isValid toasts a network error and returns true with no
 * connection, false when connected.
 */
package app.account.validate;

import app.base.core.util.ToastUtils;
import lib.base.core.device.NetworkUtils2;

public class NetworkRule extends ValidationRule {
    @Override
    public boolean isValid() {
        boolean connected = NetworkUtils2.isConnected();
        if (!connected) {
            ToastUtils.getInstance().show("网络异常，请检查网络");
        }
        return !connected;
    }
}
