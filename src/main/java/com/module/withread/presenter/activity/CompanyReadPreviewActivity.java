/*
 * Shows a preview of a reading task's pushed content, either for a new plan about to be saved or
 * for an existing task being edited. A static starter puts a serializable task under "DATA" and a
 * "from" mode of "save" or "edit". initData reads that mode, fills the title and book info, and
 * calls loadPreview, which builds a ReadTaskConfig from the matching bean and asks the presenter
 * to load. The result comes back through onDataLoaded or onError, which move the fragment's state
 * view between loading, empty, content and error. The push-plan button opens a progress dialog
 * only once a non-empty preview has been kept, while the accelerometer listener and Jzvd playback
 * follow the pause, resume and destroy lifecycle.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.jzvd.Jzvd;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;
import com.module.withread.presenter.dialog.ComReadProgressDialog;
import com.ixdalio.media.CommonVideoPlayer;

import app.api.response.DigestListResponse;
import app.analytics.EventRecorder;
import app.cache.DebugLog;
import app.classes.DataInfoPresenter;
import app.data.behavior.FunctionBehavior;
import app.log.LogUtils;
import app.model.request.ReadTaskConfig;
import app.task.event.EventPoster;
import app.base.core.util.state.retry.RetryListener;
import app.withread.activity.CompanyReadPreviewFragment;
import reading.task.model.CheckpointList;
import reading.task.model.ReadTask;
import reading.task.model.ReadTaskSummary;

import java.net.SocketTimeoutException;

/**
 * 陪读预览
 */

public class CompanyReadPreviewActivity extends ActivityPresenter<DataInfoPresenter, CompanyReadPreviewFragment> {

    /** 接口回来的预览数据 */
    private DigestListResponse previewData;

    /**
     * Created once in initData and reused by onResume and onPause, so the orientation listener is
     * attached only while the screen is in the foreground.
     */
    private SensorManager sensorManager;
    private CommonVideoPlayer.OrientationListener sensorListener;

    /**
     * Built lazily by showProgressDialog and kept, so repeated taps check the same instance's
     * showing state instead of stacking new dialogs.
     */
    private ComReadProgressDialog progressDialog;

    /**
     * Copied from whichever launch bean the mode selected and handed to the dialog together with
     * the preview list.
     */
    private String bookName;
    private String author;

    /**
     * Only "edit" and "save" are handled; initData sets at most one of editBean and saveBean, and
     * onClick uses which one is non-null to pick its analytics events.
     */
    private String mode;
    private ReadTaskSummary editBean;
    private ReadTask saveBean;

    @Override
    public Class<DataInfoPresenter> getPresenterClass() {
        return DataInfoPresenter.class;
    }

    @Override
    public Class<CompanyReadPreviewFragment> getViewDelegateClass() {
        return CompanyReadPreviewFragment.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorListener = new CommonVideoPlayer.OrientationListener();

        // Edit mode also restores the fragment's current index from the task's stopStatus; save
        // mode only sets the title.
        mode = getIntent().getStringExtra("from");
        if (TextUtils.equals(mode, "edit")) {
            editBean = (ReadTaskSummary) getIntent().getExtras().getSerializable("DATA");
            bookName = editBean.bookName;
            author = editBean.author;
            getViewDelegate().setTitle(editBean.bookName);
            getViewDelegate().setCurrentIndex(editBean.stopStatus);
        } else if (TextUtils.equals(mode, "save")) {
            saveBean = (ReadTask) getIntent().getExtras().getSerializable("DATA");
            bookName = saveBean.bookName;
            author = saveBean.author;
            getViewDelegate().setTitle(saveBean.bookName);
        }
        // Retry goes through retryLoad back into loadPreview, so each retry rebuilds the request
        // from the current mode and bean.
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                retryLoad(CompanyReadPreviewActivity.this);
            }
        });
        setOnClickIds(new int[]{R.id.iv_title_back, R.id.iv_push_plan});

        loadPreview();
    }

    public static void retryLoad(CompanyReadPreviewActivity act) {
        act.loadPreview();
    }

    /**
     * Edit mode identifies an existing task by book id and task id; every other mode falls to the
     * save branch, which describes the plan by its begin time, push rate, push time, reading speed
     * and reading times.
     */
    private ReadTaskConfig buildRequestParams() {
        if (TextUtils.equals(mode, "edit")) {
            ReadTaskConfig data = new ReadTaskConfig(editBean.bookId, editBean.id);
            return data;
        }

        ReadTaskConfig data = new ReadTaskConfig(saveBean.beginTime, saveBean.bookId,
                saveBean.pushRate, saveBean.pushTime, saveBean.readSpeed, saveBean.readTimes);
        return data;
    }

    private void loadPreview() {
        // The loading state stays up until onDataLoaded or onError replaces it.
        getViewDelegate().getStateView().showLoading();
        getPresenter().loadReadDetails(buildRequestParams());
    }

    public static void startFromSave(Context context, ReadTask data) {
        Intent intent = new Intent(context, CompanyReadPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        intent.putExtras(bundle);
        // The "DATA" and "from" keys must match what initData reads; startFromEdit below differs
        // only in the bean type and the mode string.
        intent.putExtra("from", "save");
        context.startActivity(intent);
    }

    public static void startFromEdit(Context context, ReadTaskSummary data) {
        Intent intent = new Intent(context, CompanyReadPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        intent.putExtras(bundle);
        intent.putExtra("from", "edit");
        context.startActivity(intent);
    }

    @Override
    public <T> void onDataLoaded(T data) {
        // Responses of other types are ignored. An empty list shows the empty state and does not
        // touch previewData, so after a first empty load the push-plan button opens nothing.
        if (data instanceof DigestListResponse) {
            DigestListResponse resp = (DigestListResponse) data;
            if (resp.data.isEmpty()) {
                getViewDelegate().getStateView().showEmpty();
            } else {
                previewData = resp;
                getViewDelegate().setPreviewList(resp.data);
                getViewDelegate().getStateView().showContent();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the video player consume back first, for example to leave full screen, before the
        // activity handles it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * A "net_error" message is shown as a timeout, and any other message shows the throwable
     * itself. The error is logged in every case.
     */
    @Override
    public void onError(Throwable e) {
        if (!TextUtils.isEmpty(e.getMessage())) {
            if ("net_error".equals(e.getMessage())) {
                // A fresh SocketTimeoutException replaces e here, so the state view never receives
                // the original throwable in this case.
                getViewDelegate().getStateView().showError(new SocketTimeoutException());
            } else {
                getViewDelegate().getStateView().showError(e);
            }
        } else {
            getViewDelegate().getStateView().showError(e);
        }
        LogUtils.log(e.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            // Only the title back button posts the answer list before finishing; the system back
            // path through onBackPressed does not.
            CheckpointList checkpointList = getViewDelegate().buildAnswerList();
            if (checkpointList != null) {
                EventPoster.postEventCode10016(checkpointList);
            }
            finish();
        } else if (id == R.id.iv_push_plan) {
            // editBean is checked first; when neither bean is set no event is recorded, but the
            // dialog is still attempted.
            if (editBean != null) {
                EventRecorder.getInstance().recordEventId("7018");
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3422"));
            } else if (saveBean != null) {
                EventRecorder.getInstance().recordEventId("7016");
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3420"));
            }
            showProgressDialog();
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ComReadProgressDialog();
        }
        // The tap does nothing while the dialog is showing or before a non-empty preview has
        // arrived.
        if (!progressDialog.isDialogShowing() && previewData!=null && previewData.data!=null && !previewData.data.isEmpty()) {
            progressDialog.setBookInfo(previewData.data, bookName, author);
            progressDialog.showTaskDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorListener);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; uses the default accelerometer at normal delay.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player when the screen goes away.
        Jzvd.releaseAllVideos();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }
}
