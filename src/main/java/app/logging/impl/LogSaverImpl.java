/*
 * Appends function and behavior log lines to per-type files in the app cache directory, and starts
 * UploadLogService once a file reaches the configured size. saveFunLog and saveBehLog both go
 * through writeLog. Under the write half of one shared lock, writeLog makes sure the file exists,
 * appends the line, then checks the size. One instance from getInstance serves all callers, and
 * I/O errors are printed and dropped.
 */
package app.logging.impl;

import android.content.Context;
import android.content.Intent;

import com.zallenex.record.upload.UploadLogService;

import app.cache.AppConfig;
import app.logging.LogSaver;
import app.storage.PreferenceHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 行为日志、功能日志存储，文件达到上限时启动上传服务
 */
public class LogSaverImpl implements LogSaver {
    private static final String TAG = "SaverImpl";

    /**
     * Volatile so the unlocked null check in getInstance never sees a partly built object.
     */
    private static volatile LogSaverImpl instance;

    private static String suffix = "android";

    public Context context;

    private final File logDir;

    private final ReadWriteLock lock;

    private PreferenceHelper logHelper;

    private LogSaverImpl(Context context) {
        this.context = context;
        logHelper = new PreferenceHelper(context);
        lock = new ReentrantReadWriteLock(false);
        this.logDir = new File(AppConfig.getInstance().getCacheDir());
    }

    /**
     * The first caller's context is kept; any ctx passed by later calls is ignored.
     */
    public static LogSaverImpl getInstance(Context ctx) {
        if (instance == null) {
            synchronized (LogSaverImpl.class) {
                if (instance == null) {
                    instance = new LogSaverImpl(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * The name is the prefix followed by suffix, so saveFunLog writes to FUN-android and
     * saveBehLog to BEH-android inside logDir.
     */
    private File logFile(String prefix) {
        String fileName;
        if ("FUN-".equals(prefix)) {
            fileName = new StringBuilder(prefix).append(suffix).toString();
        } else {
            fileName = new StringBuilder(prefix).append(suffix).toString();
        }

        return new File(logDir, fileName);
    }

    private void appendLine(File f, String content) throws IOException {
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(f, true);
            bw = new BufferedWriter(fw);
            bw.write(content);
            bw.newLine();
        } finally {
            if (bw != null) {
                bw.close();
            }
            if (fw != null) {
                fw.close();
            }
        }
    }

    private void ensureFile(File logFile) throws IOException {
        if (logFile.exists()) {
            // When a directory or other non-file sits at the log path, a delete is attempted and
            // this write fails. The next write can recreate the file if the delete succeeded.
            if (!logFile.isFile()) {
                logFile.delete();
                throw new IOException("file " + logFile.getAbsolutePath() + " is not file cannot input log");
            }
        } else {
            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    throw new IOException("createDirs fail");
                }
            }
            if (!logFile.createNewFile()) {
                throw new IOException("createFile fail");
            }
        }
    }

    private void writeLog(String content, String prefix) {
        File logFile = logFile(prefix);
        if (!logFile.exists()) {
            logFile = logFile(prefix);
        }
        Lock wl = lock.writeLock();
        wl.lock();
        try {
            ensureFile(logFile);
            appendLine(logFile, content);
            // Size is checked after the append, so the line that crosses the limit is already in
            // the file when the service is started.
            startUploadIfFull(logFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            wl.unlock();
        }
    }

    @Override
    public void saveFunLog(String content) {
        writeLog(content, "FUN-");
    }

    @Override
    public void saveBehLog(String content) {
        writeLog(content, "BEH-");
    }

    private void startUploadIfFull(File logFile) {
        long length = logFile.length();
        // Each write that leaves the file at or above getMaxSize starts the service again, until
        // the file drops below the limit.
        if (length >= AppConfig.getInstance().getMaxSize()) {
            Intent intent = new Intent(context, UploadLogService.class);
            context.startService(intent);
        }
    }
}
