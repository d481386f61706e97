/*
 * Shows the unfinished-tasks web page in an AgentWeb container, with a state view that reports
 * loading, content and connection errors. Whenever the fragment resumes or becomes visible it
 * calls the page's initData JavaScript function to refresh the data. loadData instead reloads the
 * whole page, and retry goes through it.
 */
package com.module.task.presenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.stateview.StateView;
import com.module.base.base.BaseAgentWebFragment;
import com.module.task.R;

import app.webpath.WebAppUrls;
import lib.base.core.device.NetworkUtils2;
import app.log.LogUtils;

import java.net.SocketTimeoutException;

public class TaskListFragment extends BaseAgentWebFragment {

    private View rootView;
    private StateView stateView;

    private void initViews(View view) {
        stateView = (StateView) view.findViewById(R.id.state_view);
        stateView.setRetryListener(() -> retryLoad());
    }

    private void retryLoad() {
        loadData();
    }

    @Override
    public void onTitleDataReceived(String url, FragmentActivity activity) {
    }

    @Override
    public void onPageFinished() {
        stateView.showContent();
    }

    @NonNull
    @Override
    public ViewGroup getWebContainer() {
        return (ViewGroup) rootView.findViewById(R.id.container);
    }

    @NonNull
    @Override
    public String getUrl() {
        // Always opens the list filtered to the unfinished status.
        return WebAppUrls.buildStuIndexByStatus("unfinished");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task_list, container, false);
        initViews(rootView);
        // Runs after rootView is assigned, since getWebContainer looks up the container inside it.
        getWebContainer().setVerticalScrollBarEnabled(true);
        return rootView;
    }

    @Override
    public void onNetworkChanged() {
        super.onNetworkChanged();
        stateView.hideLoading();
    }

    @Override
    public void onReceivedError(int errorCode, String description) {
        if (errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            // Connection-type failures show a retryable error; any other web error shows the
            // content.
            stateView.showError(new SocketTimeoutException());
        } else {
            stateView.showContent();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible, such as when TaskIndexFragment shows this child after hiding it,
            // asks the page to refresh through initData.
            getAgentWeb().getJsAccessEntrace().quickCallJs("initData");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume also refreshes through initData.
        getAgentWeb().getJsAccessEntrace().quickCallJs("initData");
    }

    public void loadData() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }
        // Being offline returns before this point, so the spinner appears only when a reload
        // actually starts.
        stateView.showLoading();
        getAgentWeb().getUrlLoader().reload();
    }

    @Override
    public void onPageStarted() {
        LogUtils.log(getUrl());
        stateView.showLoading();
    }
}
