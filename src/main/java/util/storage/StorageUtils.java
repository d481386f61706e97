/*
 * Checks the external storage state and free space through static calls. isAvailable needs three
 * things: the storage is mounted, it is not removed, and it has more than MINIMUM_SIZE bytes free.
 */
package util.storage;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import util.log.LogUtils;

import java.io.File;

public class StorageUtils {

    /**
     * 102400 bytes, which is 100 KB.
     */
    public static final long MINIMUM_SIZE = 1024 * 100;

    public static boolean isRemoved() {
        try {
            String state = Environment.getExternalStorageState();
            return state.equals(Environment.MEDIA_REMOVED);
        } catch (Exception e) {
            LogUtils.error(e);
            // If the state cannot be read, the storage is treated as removed. isUnmounted likewise
            // treats that case as unmounted.
            return true;
        }
    }

    public static boolean isUnmounted() {
        try {
            String state = Environment.getExternalStorageState();
            return !state.equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            LogUtils.error(e);
            return true;
        }
    }


    /**
     * Check low space on the sdcard
     */
    public static boolean isLowStorage() {
        // Unmounted storage reports 0 bytes, so it also counts as low.
        if (getAvailableSize() <= MINIMUM_SIZE) return true;
        return false;
    }

    public static boolean isAvailable() {

        if (!isUnmounted() && !isLowStorage() && !isRemoved()) {
            return true;
        }
        return false;
    }

    public static long getAvailableSize() {

        if (isUnmounted()) return 0;
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || TextUtils.isEmpty(dir.getPath())) return 0;
        StatFs stat = new StatFs(dir.getPath());
        // Four blocks are held back from the count. For example, 4096-byte blocks with 1000
        // available give 4096 × 996 = 4,079,616 bytes. With fewer than four free blocks the result
        // is negative, which still counts as low. The 4L keeps the multiplication in long.
        return (stat.getBlockSize() * (stat.getAvailableBlocks() - 4L));
    }

}
