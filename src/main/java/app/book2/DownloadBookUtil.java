/*
 * Downloads a book file into a local directory and reports failures and progress to one
 * DownloadCallback. A caller chains newInstance(), setCallback() and startDownload().
 * startDownload rejects blank addresses, uses an address starting with http as is, and otherwise
 * builds one from a server base chosen by einkType. downloadFile then checks connectivity, creates
 * the target directory and hands the work, with the same callback, to a DownloadCenter.
 */
package app.book2;

import android.text.TextUtils;

import app.config.ServerConfig;
import app.files.FileUtils;
import app.log.LogUtils;

import lib.base.core.device.NetworkUtils2;
import app.download.core.DownLoadUtilWrapper;
import app.download.core.callback.DownloadCallback;
import app.download.core.task.DownloadCenter;

/**
 * 下载工具类
 */

public class DownloadBookUtil {

    private static final String TAG = "DownLoadBookUtil";
    /**
     * Optional; each error path checks it for null before calling it.
     */
    private DownloadCallback callback;

    /**
     * Prefixes the suffix with a server base address: einkType 2 uses the eink file address, types
     * 1, 3, 4 and 5 use the web file address, and any other type yields null. For example, type 2
     * with suffix books/a.epub gives SERVER_EINK_FILE_ADDRESS followed by books/a.epub.
     */
    private static String buildDownloadUrl(String downloadUrlSuffix, int einkType) {

        //书本地址为空时
        if (TextUtils.isEmpty(downloadUrlSuffix)) {

            throw new NullPointerException("suffix is NULL in [getBookDownLoadPath] ---" + TAG);

        }

        String url;

        switch (einkType) {
            case 1:
                url = ServerConfig.SERVER_WEB_FILE_ADDRESS + downloadUrlSuffix;
                return url;
            case 2:
                url = ServerConfig.SERVER_EINK_FILE_ADDRESS + downloadUrlSuffix;
                return url;
            case 3:
            case 4:
            case 5:
                url = ServerConfig.SERVER_WEB_FILE_ADDRESS + downloadUrlSuffix;
                return url;
        }
        return null;
    }

    public static DownloadBookUtil newInstance() {

        return new DownloadBookUtil();

    }

    /**
     * Private so instances come only from newInstance().
     */
    private DownloadBookUtil() {

    }

    /**
     * Offline, only the callback hears of the failure and nothing touches disk. If the directory
     * cannot be created the failure is logged and the callback is told.
     */
    private void downloadFile(String url, String downLoadPath, String fileName) {
        // 无网络时直接回调下载失败
        if (!NetworkUtils2.isNetworkConnected()) {
            if (callback != null) {
                callback.onError("下载失败，请检查网络连接后重试");
            }
        } else {
            boolean result = FileUtils.createDirectory(downLoadPath);
            if (!result) {
                LogUtils.d(TAG, "path 创建失败了");
                if (callback != null) {
                    callback.onError("path 创建失败了");
                }
                return;
            }
            DownloadCenter downloadCenter = DownLoadUtilWrapper.getDownloadCenter()
                    .setUrl(url)
                    .setPath(downLoadPath)
                    .setFileName(fileName)
                    .build();
            LogUtils.d(TAG, "[startDownLoad] download url: " + url + ", file path:" + downLoadPath + " , file name: " + fileName);
            downloadCenter.start(callback);
        }
    }

    /**
     * Returns this so it can be chained between newInstance() and startDownload().
     */
    public DownloadBookUtil setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 根据传入的文件路径、下载地址、书籍类型下载书籍
     *
     * @param einkType      书籍类型
     * @param downloadPath   书籍本地路径
     * @param fileName      书籍名
     * @param downloadUrlSuffix 书籍下载地址后缀或完整地址
     */
    public void startDownload(int einkType, String downloadPath, String fileName, String downloadUrlSuffix) {

        LogUtils.d(TAG, "[startDownLoad] filePath url: " + downloadPath + ", fileName:" + fileName + " , bookUrlSuffix: " + downloadUrlSuffix);

        //下载地址为空或者空串


        if (downloadUrlSuffix == null || downloadUrlSuffix.trim().equals("")) {

            if (callback != null) {
                callback.onError("文件不存在");
            }
            return;
        }

        // A plain prefix test, so both http and https addresses pass through unchanged.
        if (downloadUrlSuffix.startsWith("http")) {

            downloadFile(downloadUrlSuffix, downloadPath, fileName);

        } else {
            //拼接相应网址

            String url = buildDownloadUrl(downloadUrlSuffix, einkType);


            downloadFile(url, downloadPath, fileName);
        }
    }
}
