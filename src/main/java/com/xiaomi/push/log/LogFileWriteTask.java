/*
 * Background worker that asks LogFileWriter to upload for its owner, but returns early when there
 * are no pending files or storage is unavailable.
 */
package com.xiaomi.push.log;

import android.util.Log;

import util.storage.StorageUtils;
import util.task.LogFileHelper;

/**
 * 写日志到文件的任务
 */
public class LogFileWriteTask extends LogFileHelper.Worker {
    public final LogFileWriter owner;

    public LogFileWriteTask(LogFileWriter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (LogFileWriter.pendingFiles().isEmpty()) {
            return;
        }
        try {
            if (!StorageUtils.isAvailable()) {
                Log.w(LogFileWriter.TAG(owner), "SDCard is unavailable.");
                return;
            }
            LogFileWriter.upload(owner);
        } catch (Exception e) {
            // Exceptions are only logged, not rethrown from run.
            Log.e(LogFileWriter.TAG(owner), "", e);
        }
    }

}
