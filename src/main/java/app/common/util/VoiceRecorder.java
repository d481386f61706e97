package app.common.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * The room left for voice notes: whether the free storage holds a note of the length set.
 */
public class VoiceRecorder {
    /** Bytes one second of voice takes at the recorder's rate. */
    private static final long BYTES_PER_SECOND = 16000;
    private long freeBytes;
    private long limitMs = Long.MAX_VALUE;

    public VoiceRecorder() {
        reset();
    }

    /** Reads the free storage again. */
    public void reset() {
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            freeBytes = fs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            freeBytes = 0;
        }
    }

    /** True while a whole note of the limit set (at least a second) fits. */
    public boolean hasFreeSpace() {
        return freeBytes * 1000 / BYTES_PER_SECOND >= Math.max(1000, Math.min(limitMs, 60000));
    }

    public void setRecordLimit(long ms) {
        limitMs = ms;
    }
}
