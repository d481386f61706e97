package app.device;

import app.base.AppContext;
import app.storage.DeviceInfo;

/**
 * The device id sent as "imei".
 */
public class DeviceUtil {

    public static String getImei() {
        return DeviceInfo.getDeviceId(AppContext.getInstance().getContext());
    }
}
