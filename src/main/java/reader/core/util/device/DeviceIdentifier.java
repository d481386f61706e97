package reader.core.util.device;

import app.storage.DeviceInfo;

/**
 * The device number sent with function records: the model name, as in the behaviour records.
 */
public class DeviceIdentifier {

    public static String getDeviceNumber() {
        return DeviceInfo.getModel();
    }
}
