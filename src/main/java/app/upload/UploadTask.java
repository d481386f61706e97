/*
 * Background job that packs each non-empty file in the cache directory into its own zip under
 * AlreadyUploadLog/, then sends every zip in that folder in one multipart upload. doInBackground
 * runs zipLogs, which calls uploadZippedLogs when it is done, and the outcome goes to the
 * UploadCallback set with setCallback. A log is removed only after its zip is made, and zips only
 * after the server answers with success. A failed step therefore leaves its files for a later run.
 */
package app.upload;

import android.os.AsyncTask;
import android.util.Log;

import app.cache.AppConfig;
import app.cache.ApiClientHolder;
import app.cache.callback.LogUploadCallback;
import app.files.FileUtils;
import app.epub.reader.ZipUtils;
import app.upload.request.MultipartRequestBuilder;
import app.cache.entry.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadTask extends AsyncTask<String, Void, Boolean> {
    private UploadCallback callback;

    public UploadTask setCallback(UploadCallback callback) {
        this.callback = callback;
        return this;
    }

    public static UploadCallback getCallback(UploadTask uploadTask) {
        return uploadTask.callback;
    }

    /**
     * 功能描述：根据条件打包所需要上传的行为记录文件，压缩成zip包，储存在/AlreadyUploadLog文件夹下
     */
    private void zipLogs() {
        File logsFolder = new File(AppConfig.getInstance().getCacheDir());
        // The folder path is plain string concatenation, so it lies inside the cache dir only when
        // getCacheDir ends with a separator.
        File zipFolder = new File(AppConfig.getInstance().getCacheDir() + "AlreadyUploadLog/");
        for (File behaviorLog : FileUtils.listNonEmptyFiles(logsFolder)) {
            // The max-count value picks the name tag: 1 gives -student-, 2 gives -teacher-, and
            // any other value gives -test-.
            int userType = AppConfig.getInstance().getMaxCount();
            String key = userType == 1 ? "-student-" : (userType == 2 ? "-teacher-" : "-test-");
            // For log BEH-android with value 2, the copy is BEH-android-teacher-<millis>.txt and
            // its zip is BEH-android-teacher-<millis>.txt.zip.
            String name = behaviorLog.getName() + key + System.currentTimeMillis() + ".txt";
            File childFile = new File(behaviorLog.getParentFile(), name);
            // A timestamped copy is zipped, not the log itself.
            FileUtils.copyFile(behaviorLog, childFile);
            File zipPath = FileUtils.createFile(zipFolder, new File(zipFolder, childFile.getName() + ".zip"));
            boolean zipFile = ZipUtils.zipFile(childFile.getAbsolutePath(), zipPath.getAbsolutePath());
            // The copy is always deleted. The log is deleted only once its zip is made; on failure
            // it stays for the next run.
            childFile.delete();
            if (zipFile) {
                Log.d("test", "把日志文件压缩到压缩包中 ----> 成功");
                behaviorLog.delete();
            } else {
                Log.e("test", "把日志文件压缩到压缩包中 ----> 失败");
            }
        }
        uploadZippedLogs();
    }

    /**
     * 功能描述：上传行为记录文件压缩包
     */
    private void uploadZippedLogs() {
        File zipPath = new File(AppConfig.getInstance().getCacheDir() + "AlreadyUploadLog/");
        Log.e("test", "zipPath" + ":" + zipPath.getAbsolutePath());
        // With nothing to send, the run counts as a success and the callback gets onSuccess
        // without any request being made.
        if (!zipPath.exists() || zipPath.listFiles().length == 0) {
            Log.e("test", "行为记录文件夹都不存在，无需上传");
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        final List<FileEntry> FileParts = new ArrayList<>();
        // 初始化Multipart请求并设置基本属性
        MultipartRequestBuilder requestBuilder = ApiClientHolder.createDownloader().setUrl(AppConfig.getInstance().getCacheName());

        // 准备文件Part
        for (File file : zipPath.listFiles()) {
            // Each zip's file name serves as both the part key and the part's file name.
            FileEntry part = new FileEntry(file.getName(), file.getName(), file);
            FileParts.add(part);
        }
        // 发送请求
        requestBuilder.setFileParts(FileParts).buildCall().upload(new LogUploadCallback() {
            // Per BaseUploadRequest, onError receives the body of a successful response; here it
            // deletes the whole zip folder and reports success.
            @Override
            public void onError(String error) {
                // 发送成功
                Log.d("test", "日志发送 ----> 成功");
                //清空所有已更上传的行为记录文件压缩包
                FileUtils.deleteFile(zipPath);
                FileParts.clear();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFinish(String error) {
                // 发送失败
                Log.d("test", "日志发送 ----> 失败");
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    @Override
    public Boolean doInBackground(String... strings) {
        zipLogs();
        // Always true; zip and upload results reach only the callback.
        return true;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
}
