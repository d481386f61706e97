/*
 * Hosts a web page in an AgentWeb view and drives its native title bar, back handling and pop-up
 * menus from calls the page makes through a JavaScript bridge. onCreate reads the launch extras
 * "url", "type" and "isForceShowNavBar". The page then sends title data through openPage or
 * setTitleByValue, and applyTitle turns it into either the normal or the transparent title view.
 * The single title item kept from that data steers handleBackPressed. Topic and task menus call
 * TopicPresenter, whose results return through onSuccess as string tags. Child screens started
 * with REQUEST_TASK_EDIT answer in onActivityResult, and EventBus code 106 also leads to
 * reloadPage, so needRefresh, refreshLastWeb and reloadPending are shared between bridge calls and
 * UI callbacks.
 */
package com.module.base.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.widget.stateview.StateView;
import com.module.base.R;
import com.module.base.util.web.method.JsMethod;
import com.module.base.widget.TitleCommonTransparentView;
import com.module.base.widget.TitleCommonView;

import com.just.agentweb.AgentWeb;
import app.util.CollectionUtils;
import app.base.core.manager.AppManager;
import app.base.core.router.ActivityNav;
import app.base.core.util.ToastUtils;
import app.base.core.util.state.retry.RetryListener;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ViewMarginUtil;
import app.log.LogUtils;
import app.frame.core.dialog.DialogHelper;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.webview.UrlUtil;
import app.data.bean.CommunityTopicMenuBean;
import app.data.bean.TitleBean;
import app.task.event.EventPoster;
import app.analytics.EventRecorder;
import app.navicon.NavIcons;
import app.webpath.WebAppUrls;
import app.net.util.HttpCallback;
import app.net.util.JsonUtils;
import app.community.TopicPresenter;
import app.ui.dialog.RewardDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页跳转统一的Activity
 */
public class EasyWebActivity extends BaseAgentWebActivity implements HttpCallback {
    /**
     * Request code for both the book detail screen and the task editors; onActivityResult acts
     * only on results that carry it.
     */
    public static final int REQUEST_TASK_EDIT = 200;
    /**
     * Set just before switchTab on result 103 and cleared the next time showContent runs.
     */
    private boolean reloadPending = false;
    private String url;
    /**
     * Set by the page's enableRefresh and consumed by reloadPage; reset to false in onCreate and
     * onNewIntent.
     */
    private boolean needRefresh;//是否需要刷新
    /**
     * While true, the next back press sets result 104 for the calling screen and then clears the
     * flag.
     */
    private boolean refreshLastWeb;//刷新上个网页生效
    private View contentView;//页面的主contentView
    private TitleCommonView titleView;//标题栏
    private TitleCommonTransparentView transparentTitleView;//透明的标题栏
    private StateView stateView;
    private TopicPresenter presenter;
    /**
     * Reset to null by every openPage; its status "goback" or "closepage" takes priority over type
     * in handleBackPressed.
     */
    private TitleBean.TitleItem titleItem;//只有一个标题时的标题项
    /**
     * Defaults to 1 when the extra is absent; onNewIntent forces it to 2.
     */
    private int type;//页面类型：0 调用 preview，1 先回退网页历史，2 直接关闭

    private boolean forceShowNavBar = false;
    /**
     * Titles for which back always finishes the screen, whatever the type.
     */
    private final String[] settingsTitles = new String[]{"设置"};

    /**
     * A non-Activity context gets NEW_TASK, which Android needs to start an activity from outside
     * an activity; CLEAR_TOP also removes any activities stacked above an existing instance in
     * that task.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, EasyWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Adds no task flags and no nav-bar extra, so forceShowNavBar stays false and a non-Activity
     * context gets no NEW_TASK here.
     */
    public static void startWithType(Context context, String url, int type) {
        Intent intent = new Intent(context, EasyWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Same as start, plus the flag that makes initTitleViews show a default white bar before the
     * page sends any title.
     */
    public static void startWithNavBar(Context context, String url, boolean forceShowNavBar) {
        Intent intent = new Intent(context, EasyWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("url", url);
        intent.putExtra("isForceShowNavBar", forceShowNavBar);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public ViewGroup getContainer() {
        // Looks up R.id.container, so it finds the view only after setContentView has run in
        // onCreate.
        return (ViewGroup) findViewById(R.id.container);
    }

    @Nullable
    @Override
    public String getUrl2() {
        // Returns the launch URL, or the one from the latest onNewIntent, not the web view's
        // current address; the task menu reads taskId and ifReaction from it.
        return url;
    }

    //拦截所有的loading效果

    @Override
    public void showContent() {
        // A reload started by result 103 counts as done once content is shown.
        if (reloadPending) {
            reloadPending = false;
        }
        stateView.showContent();
    }

    @Override
    public void showLoading() {
        stateView.showLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Routes load errors into the state view, so its retry button (set in onLoadError) appears
        // instead of a toast.
        stateView.showError(e);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super runs first; the extras must be read before initTitleViews, because forceShowNavBar
        // decides whether a default title is built.
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(EasyWebActivity.this);
        url = getIntent().getStringExtra("url");
        Log.e("test", "originalUrl-" + url);
        // The default 1 means back first tries the web history and only then closes.
        type = getIntent().getIntExtra("type", 1);
        forceShowNavBar = getIntent().getBooleanExtra("isForceShowNavBar", false);
        // Views are looked up only after this layout is set, or findViewById would return null.
        setContentView(R.layout.activity_web_test);
        contentView = findViewById(R.id.ll_content_view);
        stateView = (StateView) findViewById(R.id.state_view);
        // Lets onMessageEvent receive code 106; this registration is paired with the unregister in
        // onDestroy.
        EventBusHelper.getDefault().register(EasyWebActivity.this);
        initTitleViews();

        presenter = new TopicPresenter(EasyWebActivity.this);
        needRefresh = false;
    }

    public void switchTab(int groupId) {
        // Appends "&tab=" to the web view's current URL, so the URL is expected to carry a query
        // already: a URL ending in ?id=5 becomes ?id=5&tab=1.
        String url = getAgentWeb().getWebCreator().getWebView().getUrl();
        getAgentWeb().getUrlLoader().loadUrl(url + "&tab=" + groupId);
    }

    /**
     * A page that called enableRefresh gets "refreshpage" exactly once, and the flag is then
     * cleared. Without the flag, the call on getAgentWeb().getUrlLoader() runs instead.
     */
    public void reloadPage() {
        if (needRefresh) {
            getAgentWeb().getJsAccessEntrace().quickCallJs("refreshpage");
            needRefresh = false;
        } else {
            getAgentWeb().getUrlLoader().reload();
        }
    }

    /**
     * With forceShowNavBar a one-item TitleBean with an empty name and a back icon is applied;
     * otherwise both bars stay hidden until the page sends a title.
     */
    private void initTitleViews() {
        titleView = (TitleCommonView) findViewById(R.id.rl_title);
        transparentTitleView = (TitleCommonTransparentView) findViewById(R.id.rl_title_transparent);
        // 如果强制显示导航栏，则显示默认的纯白色标题
        if (forceShowNavBar) {
            TitleBean defaultTitle = new TitleBean();
            TitleBean.TitleItem item = new TitleBean.TitleItem();
            item.name = "";
            List<TitleBean.TitleItem> titles = new ArrayList<>();
            titles.add(item);
            defaultTitle.title = titles;
            defaultTitle.left_img = "return";
            defaultTitle.right_img = "";
            applyTitle(EasyWebActivity.this, defaultTitle);
        } else {
            titleView.setVisibility(View.GONE);
            transparentTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openPage(String json, FragmentActivity activity) {
        // Bridge calls arrive off the UI thread, so parsing and view changes are posted with
        // runOnUiThread. titleItem is cleared at once so that a multi-tab or missing title falls
        // back to type-based back handling.
        LogUtils.print("[notifyTitle] json " + json);
        titleItem = null;
        activity.runOnUiThread(() -> parseTitleJson(json, activity));
    }

    /**
     * Empty JSON or a missing or empty title list hides the bar. Exactly one item is kept as
     * titleItem. Two or more items are shown as tabs, and titleItem stays null.
     */
    private void parseTitleJson(String json, FragmentActivity activity) {
        if (!TextUtils.isEmpty(json)) {
            TitleBean titleBean = JsonUtils.fromJson(json, TitleBean.class);
            if (titleBean.title != null && titleBean.title.size() >= 1) {
                // 只用于返回逻辑判断
                if (titleBean.title.size() == 1) {
                    titleItem = titleBean.title.get(0);
                }
                // 进行普通的切换
                LogUtils.debug("title", "commonTitle");
                applyTitle(activity, titleBean);
                return;
            }
        }

        hideTitle(activity);
    }

    @Override
    public JsMethod createJsMethod(AgentWeb agentWeb) {
        // Supplies the object whose @JavascriptInterface methods the page can call.
        return new EasyWebJsBridge(EasyWebActivity.this, agentWeb);
    }

    /**
     * js方法
     */
    class EasyWebJsBridge extends JsMethod {

        public EasyWebJsBridge(BaseAgentWebActivity activity, AgentWeb agentWeb) {
            super(activity, activity, agentWeb);
        }

        @Override
        @JavascriptInterface
        public void back() {
            Log.e("test", "back");
            // Same path as the hardware back key, so the page's back follows titleItem,
            // settingsTitles and type as well.
            EasyWebActivity.this.handleBackPressed();
        }

        @JavascriptInterface
        public void enableRefresh() {
            // Makes the next reloadPage call the page's refreshpage function once instead of
            // reloading the URL.
            EasyWebActivity.this.needRefresh = true;
            Log.e("test", "[enableRefresh]");
        }

        @JavascriptInterface
        public void enableRefreshLastWeb() {
            // Makes the next back press report result 104 to the calling screen.
            EasyWebActivity.this.refreshLastWeb = true;
            Log.e("test", "[enableRefreshLastWeb]");
        }

        @JavascriptInterface
        public void goBookInfo(String bookId) {
            LogUtils.print("goBookInfo");
            // Navigation must run on the UI thread. The result returns under REQUEST_TASK_EDIT, so
            // the book screen's result codes go through the onActivityResult switch.
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    ActivityNav.startForResult(getActivity(),
                            ARouter.getInstance()
                                    .build("/module_home/activity/BookInfoActivity")
                                    .withInt("ResponseCode", 104)
                                    .withString("url", WebAppUrls.buildBookDetailUrl(bookId)),
                            REQUEST_TASK_EDIT
                    );
                }
            });
        }

        @JavascriptInterface
        public void setTitleByValue(String title, String left_img, String left_txt,
                                    String right_img, String right_txt) {
            runOnUi(() -> setTitleInternal(title, left_img, left_txt, right_img, right_txt));
        }

        private void setTitleInternal(String title, String left_img, String left_txt,
                                      String right_img, String right_txt) {
            // Builds a one-item TitleBean like parseTitleJson's single-title case and stores that
            // item as titleItem, so its status (not set here) is what handleBackPressed checks.
            TitleBean titleBean = new TitleBean();
            TitleBean.TitleItem item = new TitleBean.TitleItem();
            item.name = title;
            List<TitleBean.TitleItem> titles = new ArrayList<>();
            titles.add(item);
            titleBean.title = titles;
            titleBean.left_img = left_img;
            titleBean.left_txt = left_txt;
            titleBean.right_img = right_img;
            titleBean.right_txt = right_txt;
            EasyWebActivity.this.titleItem = item;
            Log.e("test", "[setTitleByValue] " + titleBean.toString());
            EasyWebActivity.this.applyTitle(EasyWebActivity.this, titleBean);
        }

        @JavascriptInterface
        public void setTopicDataBeforeTitle(String topicId, String topicName,
                                            boolean delete, boolean top, boolean good) {
            Log.e("test", "setTopicDataBeforeTitle" + topicId + topicName + delete + top + good);
            // The topic menu pops up immediately on the UI thread with only the items the three
            // flags allow.
            runOnUi(() -> setTopicDataInternal(topicId, topicName, delete, top, good));
        }

        private void setTopicDataInternal(String topicId, String topicName,
                                          boolean delete, boolean top, boolean good) {
            EasyWebActivity.this.applyTopicMenu(new CommunityTopicMenuBean(null, topicId, delete, top, good));
        }

        @JavascriptInterface
        public void showRewardDialog(String exp, String starCoin) {
            Log.e("test", "exp-" + exp + ",starCoin-" + starCoin);
            runOnUi(() -> showRewardDialogInternal(exp, starCoin));
        }

        /**
         * Anchors the dialog to the main content view and records event id "3004" each time it is
         * shown.
         */
        private void showRewardDialogInternal(String exp, String starCoin) {
            new RewardDialog.Builder(getActivity())
                    .setParentView(EasyWebActivity.this.contentView)
                    .show(exp, starCoin);
            EventRecorder.getInstance().recordEventId("3004");
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Only String tags are handled and any other result is ignored. A deleted topic sets
        // result 102 and closes the screen. Topping or marking a topic as fine reloads the page,
        // then posts event 104.
        if (object instanceof String) {
            String tag = (String) object;
            if ("community_topic_del_success".equals(tag)) {
                clearWebCache();
                setResult(102);
                finish();
            } else if ("community_topic_update_successtop".equals(tag)) {
                reloadPage();
                clearWebCache();
            } else if ("community_topic_update_successfine".equals(tag)) {
                reloadPage();
                clearWebCache();
            } else if ("success_delete_publisher_task".equals(tag)) { // 删除成功
                onDeleteSuccess();
            }
        }
    }

    /*
    删除布置任务成功
     */
    private void onDeleteSuccess() {
        // Posts event 10003 before finishing, so listeners hear of the deletion even though this
        // screen closes.
        ToastUtils.getInstance().show("删除成功");
        EventPoster.postEventCode10003();
        finish();
    }

    private void clearWebCache() {
        // Only posts event code 104; nothing is cleared inside this activity itself.
        EventPoster.postEventCode104();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so the default finish never runs and every
        // back decision is made in handleBackPressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onMessageEvent(EventHolder msg) {
        // Any other event code is ignored.
        if (msg.code == 106) {
            reloadPage();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A reused instance loads the new URL and switches to type 2, so back then closes
        // directly. needRefresh is cleared even when the intent is null.
        super.onNewIntent(intent);
        if (intent != null) {
            url = intent.getStringExtra("url");
            type = 2;
            Log.e("test", "onNewIntent");
            getAgentWeb().getUrlLoader().loadUrl(url);
        }
        needRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs the page's initData on every resume, including the first. Any exception from
            // the call is printed and dropped so onResume still completes.
            getAgentWeb().getJsAccessEntrace().quickCallJs("initData");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding presenter work before dropping the reference; the unregister pairs
        // with the register in onCreate.
        presenter.cancel();
        presenter = null;
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("test", "requestCode-" + requestCode + ",resultCode-" + resultCode);
        // 101 closes the screen, 102 reloads, 103 marks a reload pending and switches to tab 1,
        // and 104 reruns the page's initData; other result codes do nothing.
        if (requestCode == REQUEST_TASK_EDIT) {
            switch (resultCode) {
                case 101:
                    finish();
                    break;

                case 102:
                    reloadPage();
                    break;

                case 103:
                    reloadPending = true;
                    switchTab(1);
                    break;

                case 104:
                    getAgentWeb().getJsAccessEntrace().quickCallJs("initData");
                    break;
            }
        }
    }

    private void showTaskMenu() {
        // Menu clicks go to onTaskMenuItemClick, which reads taskId from the launch URL.
        titleView.showPopupMenu(R.menu.menu_task_description, item -> onTaskMenuItemClick(item));
    }

    /**
     * 任务菜单的响应事件
     */
    private boolean onTaskMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // Edit needs both taskId and an integer ifReaction in the URL. For example, ifReaction=1
        // opens the read-write editor, and values other than 0, 1 and 2 do nothing. Every path
        // returns true, so the menu counts the click as handled.
        String taskId = UrlUtil.getParam(getUrl2(), "taskId");
        if (itemId == R.id.task_edit) { // 编辑任务
            if (TextUtils.isEmpty(taskId)) {
                return true;
            }
            String r = UrlUtil.getParam(getUrl2(), "ifReaction");
            if (TextUtils.isEmpty(r)) {
                return true;
            }
            int reaction = 0;
            try {
                reaction = Integer.parseInt(r);
            } catch (Exception e) {
                return true;
            }
            switch (reaction) {
                case 0:
                    ActivityNav.startForResult(EasyWebActivity.this,
                            ARouter.getInstance().build("/module_task/activity/ReleaseReadTaskActivity")
                                    .withString("task_id", taskId)
                                    .withInt("from", 1),
                            REQUEST_TASK_EDIT);
                    break;

                case 1:
                    ActivityNav.startForResult(EasyWebActivity.this,
                            ARouter.getInstance().build("/module_task/activity/ReleaseReadWriteTaskActivity")
                                    .withString("task_id", taskId)
                                    .withInt("from", 1),
                            REQUEST_TASK_EDIT);
                    break;

                case 2:
                    ActivityNav.startForResult(EasyWebActivity.this,
                            ARouter.getInstance().build("/module_task/activity/ReleaseChallengeTaskActivity")
                                    .withString("task_id", taskId)
                                    .withInt("from", 1),
                            REQUEST_TASK_EDIT);
                    break;
            }
        } else if (itemId == R.id.task_delete) { // 删除任务
            if (TextUtils.isEmpty(taskId)) return true;
            // Index 0 of the items is the delete choice that onDeleteConfirmed acts on; cancel
            // does nothing.
            new DialogHelper.Builder(EasyWebActivity.this)
                    .setMessage("该任务会彻底删除，学生的作业也会一起删除，是否删除？")
                    .setItems(new String[]{"删除", "取消"})
                    .setOnItemClickListener((di, which) -> onDeleteConfirmed(taskId, di, which))
                    .show();
        } else if (itemId == R.id.task_share) { // 分享
            // Share only toasts the menu item's title.
            ToastUtils.getInstance().show(item.getTitle() + "");
        }
        return true;
    }

    private void onDeleteConfirmed(String taskId, DialogInterface dialogInterface, int which) {
        if (which == 0) { // 确定
            // The outcome comes back through onSuccess with the tag
            // "success_delete_publisher_task".
            presenter.deletePublisherTask(taskId);
        }
    }

    /**
     * 根据title信息进行切换
     */
    private void applyTitle(FragmentActivity activity, TitleBean titleBean) {
        // navBgColor sets the status bar color (white when absent), and color_bg overrides only
        // the bar's background. For example, navBgColor "#FF0000" alone makes both red; adding
        // color_bg "#FFFFFF" gives a white bar under a red status bar.
        int titleBgColor = Color.WHITE;
        if (!TextUtils.isEmpty(titleBean.navBgColor)) {
            titleBgColor = Color.parseColor(titleBean.navBgColor);
        }

        int pageBgColor = titleBgColor;
        if (!TextUtils.isEmpty(titleBean.color_bg)) {
            pageBgColor = Color.parseColor(titleBean.color_bg);
        }

        Log.e("title", "fullscreen=" + titleBean.fullscreen);

        // fullscreen 为 "0" 时显示透明标题
        if ("0".equals(titleBean.fullscreen)) {
            showTransparentTitle(activity, titleBean);
        } else {
            StatusBarHelper.getInstance().setColor(activity, titleBgColor);
            StatusBarHelper.getInstance().setLightMode(activity, true);
        }
        // The normal bar is made visible in both branches, even alongside the transparent one.
        titleView.setVisibility(View.VISIBLE);

        // The right-click handler keeps the TitleBean applied at this moment, so a later title
        // change builds a new handler.
        final TitleBean curTitle = titleBean;
        View.OnClickListener onRightClickListener = view -> {
            onRightClick(curTitle, view);
        };
        LogUtils.debug("title", "left_img=" + titleBean.left_img);
        new TitleCommonView.Builder(titleView)
                .setRightClickListener(onRightClickListener)
                .setBackClickListener(view -> {
                    onLeftClick(view);
                })
                .setTabs(titleBean.title)
                .setBgColor(pageBgColor) // 标题栏的背景色
                .setBackIcon(NavIcons.getIconResource(titleBean.left_img)) // 左边图标
                .setLeftText(titleBean.left_txt) // 左边的文字
                .setRightIcon(NavIcons.getIconResource(titleBean.right_img))  // 右边的图标
                .setRightText(titleBean.right_txt)
                .setBottomLineVisible(titleBean.lineShow)
                .setTitleColorString(titleBean.color_txt)
                .build();
    }

    /**
     * 全屏的透明标题的界面
     */
    private void showTransparentTitle(FragmentActivity activity, TitleBean titleBean) {
        LogUtils.print("[transparentCommonTitle] " + titleBean.toString());
        StatusBarHelper.getInstance().setTransparent(activity); // 透明状态栏
        transparentTitleView.setVisibility(View.VISIBLE);
        // The top margin equals the status bar height, so the bar sits just below the
        // now-transparent status bar.
        ViewMarginUtil.setMargins(transparentTitleView, 0, ScreenUtil.getStatusBarHeight(), 0, 0);// 同时处理状态栏

        new TitleCommonTransparentView.TransparentBuilder(transparentTitleView)
                .setBackClickListener(view -> {
                    onTransparentLeftClick(view);
                })
                .setRightClickListener(view -> {
                    // 处理返回
                    onTransparentRightClick(view);
                })
                .setTitle(CollectionUtils.isNullOrEmpty(titleBean.title) ? "" : titleBean.title.get(0).name)
                .setBackIcon(NavIcons.getIconResource(titleBean.left_img))
                .setLeftText(titleBean.left_txt)
                .setRightIcon(NavIcons.getIconResource(titleBean.right_img))
                .setRightText(titleBean.right_txt)
                .apply();
    }

    private void hideTitle(FragmentActivity activity) {
        // Only the normal bar is hidden; transparentTitleView keeps whatever visibility it had.
        StatusBarHelper.getInstance().setTransparent(activity); // 透明状态栏
        StatusBarHelper.getInstance().setLightMode(EasyWebActivity.this, true);
        titleView.setVisibility(View.GONE);
    }

    private void onLeftClick(View view) {
        handleBackPressed();
    }

    private void onRightClick(TitleBean titleBean, View view) {
        // Dispatches on right_img. "task_nav" opens the task menu, and "member_icon" records event
        // "4034" before submitting. Every other value, "share_eval_report" included, calls the
        // page's submit.
        String java_name = titleBean.right_img;

        if ("share_eval_report".equals(java_name)) { // 分享评估报告
            getAgentWeb().getJsAccessEntrace().quickCallJs("submit");

        } else if ("task_nav".equals(java_name)) { // 任务描述选项
            showTaskMenu();

        } else if ("member_icon".equals(java_name)) {
            EventRecorder.getInstance().recordEventId("4034");
            getAgentWeb().getJsAccessEntrace().quickCallJs("submit");
        } else {
            getAgentWeb().getJsAccessEntrace().quickCallJs("submit");
        }
    }

    private void onTransparentLeftClick(View view) {
        getAgentWeb().getJsAccessEntrace().quickCallJs("submit");
    }

    private void onTransparentRightClick(View view) {
        handleBackPressed();
    }

    private void applyTopicMenu(CommunityTopicMenuBean bean) {
        // Bridge calls may pass nothing to show, so a null bean shows no menu.
        if (bean == null) {
            return;
        }
        Log.e("test", "" + bean.toString());
        // The popup is shown first; then each of the three items is shown or hidden from the
        // bean's flags.
        PopupMenu mPopupMenu = titleView.showPopupMenu(R.menu.menu_topic_description, item -> onTopicMenuItemClick(bean, item));
        mPopupMenu.getMenu().findItem(R.id.topic_delete).setVisible(bean.getDelete());
        mPopupMenu.getMenu().findItem(R.id.topic_top).setVisible(bean.getTop());
        mPopupMenu.getMenu().findItem(R.id.topic_good).setVisible(bean.getGood());
    }

    private boolean onTopicMenuItemClick(CommunityTopicMenuBean bean, MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.topic_delete) { // 删除
            // Presenter results come back through onSuccess tags, which decide whether to reload
            // or close.
            presenter.deleteTopic(bean.getTopicId());

        } else if (itemId == R.id.topic_top) { // 置顶
            presenter.updateTopic(bean.getTopicId(), "top");

        } else if (itemId == R.id.topic_good) { // 加精
            presenter.updateTopic(bean.getTopicId(), "fine");
        }
        return true;
    }

    private void handleBackPressed() {
        // setResult does not close anything, so result 104 set here is the one returned by
        // whichever finish happens later in this press.
        if (refreshLastWeb) {
            setResult(104);
            refreshLastWeb = false;
        }

        // 优先按标题项的状态处理
        if (titleItem != null) {
            if ("goback".equals(titleItem.status)) {
                getAgentWeb().getJsAccessEntrace().quickCallJs("preview");
                return;
            } else if ("closepage".equals(titleItem.status)) {
                finish();
                return;
            }
        }

        if (isSettingsTitle()) {
            finish();
            return;
        }

        // 使用页面类型进行判断处理
        if (type == 0) {
            getAgentWeb().getJsAccessEntrace().quickCallJs("preview");
        } else if (type == 1) {
            runOnUiThread(() -> finishIfNoHistory());
        } else if (type == 2) {
            finish();
        }
    }

    /**
     * 查看当前标题是否为特定的几种
     */
    private boolean isSettingsTitle() {
        // Compares the visible title text with each entry.
        for (String title : settingsTitles) {
            if (title.equals(titleView.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 这个在判断历史记录的时候需要使用
     */
    private void finishIfNoHistory() {
        // Finishes only when getAgentWeb().back() is false, otherwise this back press does nothing.
        // The flag is rechecked because this runs after handleBackPressed.
        if (!getAgentWeb().back()) {
            if (refreshLastWeb) {
                setResult(104);
                refreshLastWeb = false;
            }
            finish();
        }
    }

    @Override
    public void onLoadError(int errorCode, String description) {
        // 重试按钮，进行全局的刷新
        stateView.setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                reloadPage();
            }
        });

        // These three codes show an error with a SocketTimeoutException and the retry button; any
        // other code shows the content anyway.
        if (errorCode == -8 || errorCode == -6 || errorCode == -2) {
            stateView.showError(new SocketTimeoutException());// 超时等错误
        } else {
            stateView.showContent();// 其余情况直接显示内容
        }
    }
}
