/*
 * Hosts a task web page in an AgentWeb container and builds a native tab header from title data
 * delivered by the base class. onTitleDataReceived hops to the UI thread and parses that data;
 * with at least two tabs it configures TitleCommonView and loads the URL for the first tab's
 * status, and a tab selection later loads the URL for the chosen status. The state view follows
 * the web page: loading on start, content on finish, and an error for connection-type failures,
 * with retry reloading the page. The header's back and right buttons call the page's preview and
 * submit JavaScript functions, and the add icon opens TaskTypeChoiceActivity.
 */
package com.module.task.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.stateview.StateView;
import com.module.base.base.BaseAgentWebFragment;
import com.module.base.widget.TitleCommonView;
import com.module.task.R;
import com.module.task.presenter.activity.TaskTypeChoiceActivity;
import com.umeng.analytics.MobclickAgent;

import app.data.bean.TitleBean;
import app.net.util.JsonUtils;
import app.analytics.EventRecorder;
import app.navicon.NavIcons;
import app.webpath.WebAppUrls;
import lib.base.core.device.NetworkUtils2;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.log.LogUtils;

import java.net.SocketTimeoutException;

public class TaskFragment extends BaseAgentWebFragment {

    /**
     * Inflated layout; getWebContainer looks up the container inside it, so onCreateView must have
     * run first.
     */
    private View rootView;
    private StateView stateView;
    /**
     * Spacer sized to the status bar height in initViews.
     */
    private View paddingView;
    private TitleCommonView titleView;

    @Override
    public void onPageFinished() {
        stateView.showContent();
    }

    private void retryLoad() {
        loadData();
    }

    private void onAddClick(View view) {
        EventRecorder.getInstance().recordEventId("3009");
        TaskTypeChoiceActivity.start(getActivity());
    }

    private void handleTitleResponse(String response, FragmentActivity activity) {
        if (!TextUtils.isEmpty(response)) {
            // The string received as url in onTitleDataReceived is parsed here as JSON title data.
            TitleBean titleBean = JsonUtils.fromJson(response, TitleBean.class);
            // The header needs at least two tabs; a null list or a single tab falls through to
            // showEmptyState.
            if (titleBean.title != null && titleBean.title.size() > 1) {
                showTabs(activity, titleBean);
                return;
            }
        }
        showEmptyState(activity);
    }

    private void showEmptyState(Activity activity) {
        // Without tabs the title view stays hidden and only the status bar style is applied.
        StatusBarHelper.getInstance().applyStatusBar(activity);
        titleView.setVisibility(View.GONE);
    }

    private void showTabs(Activity activity, TitleBean titleBean) {
        paddingView.setVisibility(View.VISIBLE);
        // Opaque white behind the status bar, above the header that is now shown.
        paddingView.setBackgroundColor(0xFFFFFFFF);
        titleView.setVisibility(View.VISIBLE);
        new TitleCommonView.Builder(titleView)
                .setRightClickListener(view -> onSubmitClick(view))
                .setBackClickListener(view -> onPreviewClick(view))
                .setTabs(titleBean.title)
                .setBackIcon(NavIcons.getIconResource(titleBean.left_img))
                .setLeftText(titleBean.left_txt)
                .setRightIcon(NavIcons.getIconResource(titleBean.right_img))
                .setRightText(titleBean.right_txt)
                .setSelectedColor(ContextCompat.getColor(activity, R.color.themeColor))
                .setUnselectedColor(-520)
                .setTabSelectListener(position -> onTabSelected(titleBean, position))
                .build();
        // The first tab's status picks the initial page, so position 0 is the default selection.
        String url = WebAppUrls.buildTeaIndexByStatus(titleBean.title.get(0).status);
        LogUtils.log("tabUrl-" + url);
        getAgentWeb().getUrlLoader().loadUrl(url);
        // A page start and end are recorded back to back under the same page name.
        MobclickAgent.onPageStart("任务-进行中");
        MobclickAgent.onPageEnd("任务-进行中");
    }

    private void onTabSelected(TitleBean titleBean, int position) {
        // Statuses other than expired and inProgress still load their URL but record no analytics.
        String status = titleBean.title.get(position).status;
        Log.e("test", "status-" + status);
        if ("expired".equals(status)) {
            MobclickAgent.onPageStart("任务-已到期");
            EventRecorder.getInstance().recordEventId("3008");
            MobclickAgent.onPageEnd("任务-已到期");
        } else if ("inProgress".equals(status)) {
            MobclickAgent.onPageStart("任务-进行中");
            EventRecorder.getInstance().recordEventId("3007");
            MobclickAgent.onPageEnd("任务-进行中");
        }
        String url = WebAppUrls.buildTeaIndexByStatus(status);
        LogUtils.log("tabUrl-" + url);
        getAgentWeb().getUrlLoader().loadUrl(url);
    }

    private void initViews(View view) {
        stateView = (StateView) view.findViewById(R.id.state_view);
        stateView.setRetryListener(() -> retryLoad());
        paddingView = view.findViewById(R.id.v_padding_top);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) paddingView.getLayoutParams();
        // Matching the status bar height keeps the header below the status bar.
        layoutParams.height = ScreenUtil.getStatusBarHeight();
        paddingView.setLayoutParams(layoutParams);
        titleView = (TitleCommonView) view.findViewById(R.id.rl_title);
        // Stays hidden until handleTitleResponse finds enough tabs.
        titleView.setVisibility(View.GONE);

        ImageView addMark = view.findViewById(R.id.iv_task_add);
        addMark.setVisibility(View.VISIBLE);
        addMark.setOnClickListener(v -> onAddClick(v));
    }

    private void onSubmitClick(View view) {
        getAgentWeb().getJsAccessEntrace().quickCallJs("submit");
    }

    private void onPreviewClick(View view) {
        getAgentWeb().getJsAccessEntrace().quickCallJs("preview");
    }

    @Override
    public void onTitleDataReceived(String url, FragmentActivity activity) {
        // Work is posted to the UI thread because handling it changes views and loads URLs.
        activity.runOnUiThread(() -> handleTitleResponse(url, activity));
    }

    public void loadData() {
        // When offline, the reload is skipped and the state view is left as it is.
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }
        getAgentWeb().getUrlLoader().reload();
    }

    @NonNull
    @Override
    public ViewGroup getWebContainer() {
        return (ViewGroup) rootView.findViewById(R.id.container);
    }

    @NonNull
    @Override
    public String getUrl() {
        return WebAppUrls.buildTeaIndexUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onNetworkChanged() {
        super.onNetworkChanged();
        // Any loading indicator is hidden when connectivity changes.
        stateView.hideLoading();
    }

    @Override
    public void onReceivedError(int errorCode, String description) {
        // Connect, timeout and host lookup failures show the error state with retry; any other web
        // error just shows the content.
        if (errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            stateView.showError(new SocketTimeoutException());
        } else {
            stateView.showContent();
        }
    }

    @Override
    public void onPageStarted() {
        stateView.showLoading();
    }
}
