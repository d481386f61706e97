/*
 * Lists local book files of the type passed in the "type" extra and uploads the ones the user
 * selects. onInit starts a simulated progress bar, asks FileUploadPresenter to scan, and sets the
 * title bar's right button to start the upload. The presenter reports back through onResult: a
 * scan result fills the list and stops the progress, and "upload_success" closes the screen with
 * result 102. The progress bar is driven by a Timer thread that sends a message to
 * UploadProgressHandler every 200 ms. stopProgress stops both of them when the scan finishes, on
 * error and on release.
 */
package com.module.task.presenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;

import app.base.core.util.ToastUtils;
import app.task.FileUploadPresenter;
import app.task.view.LocalBookUploadPage;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookUploadActivity extends ActivityPresenter<FileUploadPresenter, LocalBookUploadPage> {

    /**
     * Non-null only while the progress animation runs; stopProgress uses it as its "running" flag.
     */
    private UploadProgressHandler progressHandler;
    private Timer progressTimer;
    private TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            // This runs on the timer's background thread and only posts message 1, so the bar
            // itself is changed on the handler's thread. The field is copied to a local first
            // because stopProgress can set it to null between the check and the send.
            UploadProgressHandler handler = progressHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    @Override
    public Class<FileUploadPresenter> getPresenterClass() {
        return FileUploadPresenter.class;
    }

    @Override
    public Class<LocalBookUploadPage> getViewClass() {
        return LocalBookUploadPage.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        // The "type" extra is required; without it the screen closes before the timer or the scan
        // is started.
        int intent = getIntent().getIntExtra("type", -1);
        if (intent == -1) {
            finish();
            return;
        }

        startProgress();
        getPresenter().loadFiles(intent);


        // The upload is started only from the title bar's right button.
        getViewDelegate().setRightClickListener(this::onUploadClick);
    }

    @Override
    public void onRelease() {
        stopProgress();
    }

    @Override
    public <T> void onResult(T data) {
        if (data instanceof FileUploadPresenter.ScanResult) {
            FileUploadPresenter.ScanResult result = (FileUploadPresenter.ScanResult) data;


            getViewDelegate().showFileList(result.files, result.type);

            stopProgress();
        } else if (data instanceof String && "upload_success".equals(data)) {
            ToastUtils.getInstance().show("图书已上传");
            setResult(102);
            finish();
        }

    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public FragmentActivity getContextActivity() {
        return this;
    }

    private void onUploadClick(View v) {
        List<String> filePaths = getViewDelegate().getSelectedFilePaths();
        // 未选中任何文件时不上传
        if (filePaths.isEmpty()) {
            return;
        }

        // 显示 Loading 状态并触发上传流程
        getViewDelegate().getStateView().showLoading();

        getPresenter().uploadImages(filePaths);
    }

    @Override
    public void onError(Throwable e) {
        // Stopping the bar and re-enabling the right button lets the user try the upload again
        // after a failure.
        super.onError(e);
        stopProgress();
        getViewDelegate().getTitleView().enableRightClick();
    }

    private void stopProgress() {
        // Once progressHandler has been cleared, later calls from onResult, onError or onRelease
        // do nothing.
        if (progressHandler != null) {
            progressTimer.cancel();
            progressTask = null;
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
    }

    private void startProgress() {
        // The handler is created on the calling thread with the no-argument constructor, so its
        // messages are handled on that thread's looper.
        progressHandler = new UploadProgressHandler(this);
        progressTimer = new Timer("PROGRESSBAR");
        progressTimer.scheduleAtFixedRate(progressTask, 0, 200);
    }

    /**
     * Adds one per message and holds the value at 95, so after 95 ticks (19 s at 200 ms) the bar
     * waits at 95 until stopProgress removes the handler. The activity is held only through a weak
     * reference.
     */
    public static class UploadProgressHandler extends Handler {

        private WeakReference<BookUploadActivity> activityRef;
        private int progress;

        private UploadProgressHandler(BookUploadActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
            progress = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BookUploadActivity activity = activityRef.get();
            progress++;
            if (progress > 95) {
                progress = 95;
            }
            activity.getViewDelegate().getProgressBar().setProgress(progress);
        }
    }

}
