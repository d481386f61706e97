/*
 * Supplies a device MAC address as upper-case text, looked up once and kept in a static cache. The
 * lookup runs a shell command that prints a file and takes its trimmed output, then scans the
 * network interfaces and, when one named wlan0 reports a hardware address, replaces that with its
 * colon-separated hex form. If the command fails a fixed fallback string is used; an error during
 * the scan is printed and leaves the value found so far.
 */
package app.util.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtil {
    /**
     * An empty value means not yet read, so getMacAddress repeats the lookup on every call while
     * the result stays empty.
     */
    private static String macAddressCache = ""; // 缓存 MAC 地址

    public static String getMacAddress() {
        if (TextUtils.isEmpty(macAddressCache)) {
            macAddressCache = readWlanMacAddress().toUpperCase();
        }
        return macAddressCache;
    }

    @RequiresPermission(allOf = {"android.permission.ACCESS_WIFI_STATE", "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"})
    @NonNull
    private static String readWlanMacAddress() {
        String macAddress = execCommand("cat /private/mac.txt").trim();

        try {
            for (NetworkInterface netInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!netInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] addr = netInterface.getHardwareAddress();
                if (addr != null) {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte becomes two upper-case hex digits and a colon, e.g. bytes
                        // 0x0A, 0x1B give "0A:1B:" before the trailing colon is removed.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macAddress = buf.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    private static String execCommand(String command) {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuffer output = new StringBuffer();
            char[] buffer = new char[1024];
            int read;
            // Collects the whole output in chunks of up to 1024 chars; finally destroys the
            // process whether or not reading succeeded.
            while ((read = reader.read(buffer)) != -1) {
                output.append(buffer, 0, read);
            }
            reader.close();
            return output.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException was caught.
        return "02:00:00:00:00:00";
    }
}
