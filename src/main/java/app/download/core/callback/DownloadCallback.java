package app.download.core.callback;

import java.io.File;

/**
 * Hears one download of DownloadCenter, on the main thread. Byte counts come as (current, total)
 * and percent runs from 0 to 100; total is 0 when the server sends no length. A second start of
 * a download still running fails with "正在下载中".
 */
public abstract class DownloadCallback {
    public void onStart(long current, long total, float percent) {
    }

    public void onProgress(long current, long total, float percent) {
    }

    public void onSuccess(File file) {
    }

    public void onError(String msg) {
    }
}
