package app.download.core;

import app.download.core.task.DownloadCenter;

/**
 * Entry point for file downloads: hands out a builder for one download.
 */
public class DownLoadUtilWrapper {

    public static DownloadCenter.Builder getDownloadCenter() {
        return new DownloadCenter.Builder();
    }
}
