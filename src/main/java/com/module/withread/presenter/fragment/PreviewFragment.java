/*
 * Previews one checkpoint of a reading plan, using the CheckpointItem and a final-checkpoint flag
 * passed in the arguments. initView binds the push status and uses the flag to set the guide title
 * and the video area. It then asks the presenter for the answer details, and onDataLoaded binds
 * the ReportResponse to the view. When the item's type equals SAVE_TYPE, the loaded resource is
 * also passed to the registered ResultListener. The lifecycle callbacks pause and resume the video
 * player, and onDestroy releases all videos and cancels all downloads.
 */
package com.module.withread.presenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.log.LogUtils;
import app.base.core.util.state.retry.RetryListener;
import app.download.core.task.DownloadCenter;
import reading.task.model.BookResource;
import reading.task.model.CheckpointItem;
import app.api.response.ReportResponse;
import app.classes.DataInfoPresenter;
import app.withread.activity.PreviewFragment2;
import cn.jzvd.Jzvd;
import com.app.base.frame.mvp.presenter.FragmentPresenter;

import java.net.SocketTimeoutException;

public class PreviewFragment extends FragmentPresenter<DataInfoPresenter, PreviewFragment2> {
    /**
     * These values are compared against the item's type; only SAVE_TYPE is checked in this class.
     */
    public final static String SAVE_TYPE = "save";
    public final static String EDIT_TYPE = "edit";

    private CheckpointItem data;
    /**
     * Optional; notifyResult does nothing while it is null.
     */
    private ResultListener resultListener;

    private void requestPreview() {
        getPresenter().loadAnswerDetails(data.bookId, data.type, data.companyReadPlanId, data.checkpointsId);
    }

    /**
     * The item goes under "DATA" and the final-checkpoint flag under "isFinalCheckpoint", the keys
     * initView reads back.
     */
    public static PreviewFragment newInstance(CheckpointItem data, int stopStatus, boolean isFinalCheckpoint) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        bundle.putInt("stopStatus", stopStatus);
        bundle.putBoolean("isFinalCheckpoint", isFinalCheckpoint);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof ReportResponse) {
            ReportResponse res = (ReportResponse) data;
            getViewDelegate().bindTaskData(res);
            // this.data is the checkpoint item, because the parameter named data hides the field
            // here.
            if (TextUtils.equals(SAVE_TYPE, this.data.type)) {
                notifyResult(res.data);
            }
        }
    }

    @Override
    public Class<DataInfoPresenter> getPresenterClass() {
        return DataInfoPresenter.class;
    }

    @Override
    public Class<PreviewFragment2> getModelClass() {
        return PreviewFragment2.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        data = (CheckpointItem) getArguments().getSerializable("DATA");
        // Without an item there is nothing to request, so the empty state is shown and neither the
        // retry listener nor the request is set up.
        if (data == null) {
            getViewDelegate().getStateView().showEmpty();
            return;
        }

        getViewDelegate().bindPushStatus(data);

        // Defaults to false when the flag is absent; the one flag drives both the guide title and
        // the video area.
        boolean hasGuide = getArguments().getBoolean("isFinalCheckpoint", false);
        getViewDelegate().setGuideTitle(hasGuide);
        getViewDelegate().setVideoVisible(hasGuide);

        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                requestPreview();
            }
        });

        requestPreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        DownloadCenter.getInstance().cancelAll();
    }

    @Override
    public void onError(Throwable err) {
        // An error whose message is exactly "net_error" is replaced by a SocketTimeoutException
        // before it is shown. Any other error, or one with no message, is shown as it is.
        if (!TextUtils.isEmpty(err.getMessage())) {
            if ("net_error".equals(err.getMessage())) {
                getViewDelegate().getStateView().showError(new SocketTimeoutException());
            } else {
                getViewDelegate().getStateView().showError(err);
            }
        } else {
            getViewDelegate().getStateView().showError(err);
        }
        LogUtils.e(err.toString());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reuses onResume, which resumes the video player and resets
        // the download state.
        if (!hidden) {
            onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
        getViewDelegate().setDownloadState(1);
    }

    public void notifyResult(BookResource bookResource) {
        if (resultListener != null) {
            resultListener.onResult(bookResource);
        }
    }

    public interface ResultListener {
        void onResult(BookResource bookResource);
    }
}
