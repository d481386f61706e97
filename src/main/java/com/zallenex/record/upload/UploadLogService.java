/*
 * A background IntentService that turns each non-empty file in the cache directory into a zip and
 * then uploads every pending zip in one multipart request. For each file it copies the file under
 * a role-and-timestamp name, zips the copy into the AlreadyUploadLog folder, and deletes the copy.
 * It deletes the original only if zipping succeeded. uploadPendingLogs then sends all zips in that
 * folder and stops the service when the upload callback fires.
 */
package com.zallenex.record.upload;

import android.app.IntentService;
import android.content.Intent;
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

/**
 * 功  能：上传日志的后台服务
 **/
public class UploadLogService extends IntentService {

    public static final String TAG = "UploadLogService";

    public UploadLogService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {

        //源目录
        File srcDir = new File(AppConfig.getInstance().getCacheDir());
        //压缩包文件夹路径
        File zipDir = new File(AppConfig.getInstance().getCacheDir() + "AlreadyUploadLog/");

        //找到要上传的日志文件
        File curLogFile1;
        for (File srcLogFile1 : FileUtils.listNonEmptyFiles(srcDir)) {
            //把文件重命名，加上当前用户的身份说明和时间戳
            StringBuilder sb = new StringBuilder("-");
            // The role tag comes from getMaxCount: 1 gives "student-", 2 gives "teacher-", and any
            // other value gives "test-". For example, "app.log" with value 1 at time t becomes
            // "app.log-student-t.txt" and is zipped as "app.log-student-t.txt.zip".
            switch (AppConfig.getInstance().getMaxCount()) {
                case 1:
                    sb.append("student-");
                    break;
                case 2:
                    sb.append("teacher-");
                    break;
                default:
                    sb.append("test-");
                    break;
            }
            String temp = sb.append(System.currentTimeMillis()).append(".txt").toString();
            curLogFile1 = new File(srcLogFile1.getParentFile(), srcLogFile1.getName() + temp);

            //srcLogFile复制到curLogFile，相当于重命名
            FileUtils.copyFile(srcLogFile1, curLogFile1);

            //压缩后的文件路径
            File ziptarget1 = new File(zipDir, curLogFile1.getName() + ".zip");
            //创建压缩包
            ziptarget1 = FileUtils.createFile(zipDir, ziptarget1);

            //将日志文件进行压缩
            boolean isSuccess = ZipUtils.zipFile(curLogFile1.getAbsolutePath(), ziptarget1.getAbsolutePath());
            // The copy is always deleted. The original is deleted only after zipping succeeds;
            // on failure it stays in the source directory for the next run.
            if (isSuccess) {
                Log.d("test", "把日志文件压缩到压缩包中 ----> 成功");
                //删掉已经压缩的日志文件
                curLogFile1.delete();
                srcLogFile1.delete();
            } else {
                Log.e("test", "把日志文件压缩到压缩包中 ----> 失败");
                curLogFile1.delete();
            }
        }

        // The upload runs only after every file has been processed, and it sends every zip in the
        // folder, including zips left from earlier runs.
        uploadPendingLogs();
    }

    /*上传文件*/
    private void uploadPendingLogs() {
        // This path must match the zip folder built in onHandleIntent; both append to the
        // getCacheDir string.
        File zipDir = new File(AppConfig.getInstance().getCacheDir() + "AlreadyUploadLog/");
        Log.e("test","zipPath:" + zipDir.getAbsolutePath()  );
        // When there is nothing to send, the service stops at once without making a request.
        if (!zipDir.exists() || zipDir.listFiles().length == 0) {
            Log.e("test", "行为记录文件夹都不存在，无需上传");
            stopSelf();
            return;
        }
        // 封装上传文件参数
        List<FileEntry> fileParts = new ArrayList<>();
        for (File file : zipDir.listFiles()) {
            // Each zip's file name is used for both name arguments of its FileEntry.
            fileParts.add(new FileEntry(file.getName(), file.getName(), file));
        }
        // The upload URL is taken from AppConfig.getCacheName.
        MultipartRequestBuilder requestBuilder = ApiClientHolder.createDownloader().setUrl(AppConfig.getInstance().getCacheName());
        requestBuilder.setFileParts(fileParts)
                .buildCall()
                .upload(new LogUploadCallback() {
                    // onFinish is the failure path here: it logs the error and keeps the zips, so
                    // they are sent again on a later run.
                    @Override
                    public void onFinish(String errorMsg) {
                        Log.e("test", "日志发送失败：  = " + errorMsg);
                        UploadLogService.this.stopSelf();
                    }

                    // onError is the success path here: it deletes the whole zip folder and then
                    // stops the service.
                    @Override
                    public void onError(String success) {
                        Log.d("test", "日志发送成功！！");
                        //删除压缩包文件夹
                        FileUtils.deleteFile(zipDir);

                        //关闭服务
                        UploadLogService.this.stopSelf();
                    }
                });

    }
}
