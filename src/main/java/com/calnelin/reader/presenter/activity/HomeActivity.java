package com.calnelin.reader.presenter.activity;

import androidx.fragment.app.FragmentActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.audio.AudioService;
import com.module.base.presenter.activity.audio.AudioPlayActivity;
import com.module.bookshelf.presenter.fragment.BookShelfFragment;
import com.module.homepage.presenter.fragment.HomePageFragment;
import com.module.mine.presenter.fragment.MineInfoFragment;
import com.module.task.presenter.fragment.TaskFragment;
import com.module.task.presenter.fragment.TaskIndexFragment;
import com.calnelin.reader.R;

import core.app.main.model.HomeModel;
import core.app.main.presenter.HomePresenter;
import core.common.base.back.BackPressHelper;
import app.log.LogUtils;
import app.base.core.router.ActivityNav;
import app.base.core.manager.AppManager;
import app.cache.AppConfig;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import core.module.base.callback.ActivityCallbacks;
import app.data.remote.MessageRedirector;
import app.net.util.JsonUtils;
import app.api.response.MessageCountResponse;
import app.api.response.MessageListResponse;
import app.message.receiver.ReceiverRegistry;
import app.task.event.EventPoster;
import app.analytics.EventRecorder;
import app.analytics.UmengConfig;
import app.config.UserSession;
import app.readlog.ReadLogManager;

import java.util.Locale;

/**
 * 主页
 */
@Route(path = "/app_home/activity/HomeActivity")
public class HomeActivity extends ActivityPresenter<HomeModel, HomePresenter> implements ActivityCallbacks,
        BookShelfFragment.EditModeListener, View.OnClickListener {

    /**
     * Fragment
     */
    private HomePageFragment homePageFragment;
    private BookShelfFragment bookShelfFragment;
    private TaskIndexFragment taskIndexFragment;
    private TaskFragment taskFragment;
    private MineInfoFragment mineInfoFragment;
    private Fragment currentFragment;


    private BackPressHelper backPressHelper;

    @Override
    public void onEditModeChanged(boolean isEditMode) {
        getViewDelegate().updateEditMode(isEditMode);
    }

    @Override
    public void onSelectModeChanged(boolean isSelectAll) {
        getViewDelegate().onSelectAll(isSelectAll);
    }

    @Override
    public Class<HomeModel> getPresenterClass() {
        return HomeModel.class;
    }

    @Override
    public Class<HomePresenter> getModelClass() {
        return HomePresenter.class;
    }

    /**
     * Back is always consumed here, and only on the first press event (repeat count 0), so holding
     * the key does not fire it again. In bookshelf edit mode it goes to the bookshelf fragment;
     * otherwise BackPressHelper decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getViewDelegate().isCurrentEditMode()) {
                bookShelfFragment.hideLoading();
            } else {
                backPressHelper.handleBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        backPressHelper = new BackPressHelper(this);
        // A teacher check comes first, so a user for whom both isTea and isStu are true is stored
        // as 2. Anyone who is neither is stored as 3.
        int type = 0;
        if (UserSession.getCurrentUser().isTea()) {
            type = 2; // 老师
        } else if (UserSession.getCurrentUser().isStu()) {
            type = 1;// 学生
        } else {
            type = 3; // 普通用户
        }
        AppConfig.getInstance().setUserType(type);
        EventBusHelper.getInstance().register(this);
        AudioService.launch(this);

        // The receiver callback asks for the message count again, which comes back through
        // onDataLoaded.
        ReceiverRegistry.register(this, () -> {
            getModel().requestMessageCount();
        });

        PushServiceFactory.getCloudPushService().bindAccount(UserSession.getCurrentUser().userId, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("test", "消息推送(home)，解绑账户成功!" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtils.d("test", "消息推送(home)，解绑账户成功!" + s);
            }
        });
        PushServiceFactory.getCloudPushService()
                .bindTag(1, new String[]{"STUDENT", UserSession.getCurrentUser().schoolId}, "", new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailed(String s, String s1) {

                    }
                });
        UmengConfig.updateProfileSign(UserSession.getCurrentUser().userId, "", false);
        int[] clickIds = new int[]{
                R.id.rb_bottom_home_page,
                R.id.rb_bottom_1,
                R.id.rb_bottom_2,
                R.id.rb_bottom_4,
                R.id.ll_bookshelf_select_all,
                R.id.ll_bookshelf_delete,
                R.id.ll_bookshelf_complete
        };
        bindClickIds(clickIds);
        int[] visibilityIds = new int[]{
                R.id.iv_audio_play
        };

        bindExtraClickIds(visibilityIds);
        ReadLogManager.startFetch(UserSession.getCurrentUser().token, UserSession.getCurrentUser().userId);
        // The home tab is shown before the push extra is handled, so the tab content is already in
        // place under any screen the push opens.
        showHomePageTab();
        handlePushExtra();
    }

    @Override
    public void destroy() {
        // Unregisters from the event bus and the receiver so that events no longer reach this
        // activity after it is destroyed.
        super.destroy();
        EventBusHelper.getInstance().unregister(this);
        ReceiverRegistry.unregister(this);
    }

    @Override
    public <T> void onDataLoaded(T data) {
        super.onDataLoaded(data);
        // The badge is always updated. The mine fragment gets the count only if it has already
        // been created.
        if (data instanceof MessageCountResponse) {
            MessageCountResponse response = (MessageCountResponse) data;
            setBadgeCount(getViewDelegate().getMessageBadgeView(), response.data.totalMsgNum);
            if (mineInfoFragment != null) {
                mineInfoFragment.updateMessageCount(response.data.totalMsgNum);
            }
        }
    }


    /**
     * A count of zero or less hides the badge with INVISIBLE, so the layout keeps its space.
     * Counts above 99 are capped, e.g. 150 shows "99+" and 7 shows "7".
     */
    private void setBadgeCount(TextView tv, int count) {
        if (count <= 0) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            if (count > 99) {
                tv.setText("99+");
            } else {
                tv.setText(String.format(Locale.getDefault(), "%s", count));
            }
        }
    }

    private void showTab(int page) {
        switch (page) {
            case 0:
                showHomePageTab();
                break;
            case 1:
                showBookShelfTab();
                break;
            case 2:
                showTaskTab();
                break;
            case 3:
                showMineTab();
                break;
            default:
                break;
        }
    }

    private void showBookShelfTab() {
        boolean isNew = false;
        if (bookShelfFragment == null) {
            bookShelfFragment = new BookShelfFragment();
            isNew = true;
            bookShelfFragment.setEditListener(this);
        } else {
            // Only an existing fragment can already be showing, so the early return applies only
            // when the tab is not new.
            if (currentFragment != null && currentFragment instanceof BookShelfFragment) {
                return;
            }
        }
        switchFragment(bookShelfFragment, isNew);
    }

    private void showHomePageTab() {
        boolean isNew = false;
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
            isNew = true;
        } else {
            if (currentFragment != null && currentFragment instanceof HomePageFragment) {
                return;
            }
        }
        switchFragment(homePageFragment, isNew);
    }

    private void showMineTab() {
        boolean isNew = false;
        if (mineInfoFragment == null) {
            mineInfoFragment = new MineInfoFragment();
            isNew = true;
            mineInfoFragment.setCountListener(new MineInfoFragment.MessageCountListener() {
                @Override
                public void onMessageCount(int count) {
                    setBadgeCount(getViewDelegate().getMessageBadgeView(), count);
                }
            });
        } else {
            if (currentFragment != null && currentFragment instanceof MineInfoFragment) {
                return;
            }
        }
        switchFragment(mineInfoFragment, isNew);
    }

    /**
     * The fragment is chosen by role on every call. Teachers get TaskFragment and everyone else
     * gets TaskIndexFragment.
     */
    private void showTaskTab() {
        if (UserSession.getCurrentUser().isTea()) {
            boolean isNew = false;
            if (taskFragment == null) {
                taskFragment = new TaskFragment();
                isNew = true;
            } else {
                if (currentFragment != null && currentFragment instanceof TaskFragment) {
                    return;
                }
            }
            switchFragment(taskFragment, isNew);
        } else {
            boolean isNew = false;
            if (taskIndexFragment == null) {
                taskIndexFragment = new TaskIndexFragment();
                isNew = true;
            } else {
                if (currentFragment != null && currentFragment instanceof TaskIndexFragment) {
                    return;
                }
            }
            switchFragment(taskIndexFragment, isNew);
        }
    }

    /**
     * Each fragment is added once and afterwards only hidden or shown, so its view and state
     * survive tab switches. commitAllowingStateLoss lets a switch run after the state is saved,
     * for example from onNewIntent, without throwing. The switch is then not part of the saved
     * state.
     */
    private void switchFragment(Fragment target, boolean isNew) {
        if (target != currentFragment) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Adding a fragment that is already added throws, so add happens only on first
            // creation.
            if (isNew) {
                transaction.add(R.id.fl_content, target);
            }
            // Null only before the first tab is shown.
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(target);
            transaction.commitAllowingStateLoss();
            currentFragment = target;
            getViewDelegate().onFragmentSwitched(currentFragment);
        }
    }

    /**
     * Reads the push payload as JSON from the "extMap" extra. This runs only from init, not from
     * onNewIntent. When parsing yields null nothing happens. "System_Account" opens the message
     * center, and any other action goes to MessageRedirector.
     */
    private void handlePushExtra() {
        String pushExtra = getIntent().getStringExtra("extMap");
        MessageListResponse.MessageListData.MessageItem messageItem = JsonUtils.fromJson(pushExtra, MessageListResponse.MessageListData.MessageItem.class);
        if (messageItem != null) {
            if ("System_Account".equals(messageItem.targetAction)) {
                ActivityNav.navigate(this, ARouter.getInstance().build("/module_message/activity/MessageCenterActivity"));
            } else {
                MessageRedirector redirector = new MessageRedirector();
                redirector.handleMessage(this, messageItem);
            }
        }
    }

    @Subscribe
    public void onMessageEvent(EventHolder event) {
        switch (event.code) {
            case 200:
                if (mineInfoFragment != null) {
                    mineInfoFragment.refreshData();
                }
                break;
            // Refreshes whichever task fragment exists, with the index fragment checked first.
            case 10003:
                if (taskIndexFragment != null) {
                    taskIndexFragment.refreshTaskList();
                } else if (taskFragment != null) {
                    taskFragment.loadData();
                }
                break;
            case 201:
                showTaskTab();
                break;
            case 10007:
                if (taskFragment != null) {
                    taskFragment.loadData();
                }
                break;
            case 103:
                if (taskIndexFragment != null) {
                    taskIndexFragment.refreshTaskList();
                }
                break;
        }
    }

    /**
     * With "to_bookshelf" set, the activity switches to the bookshelf and finishes every other
     * activity tracked by AppManager except this one. Otherwise it shows the tab in "show", which
     * defaults to 0 (home). Indexes outside 0 to 3 are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean returnToBookshelf = intent.getBooleanExtra("to_bookshelf", false);
            if (returnToBookshelf) {
                showBookShelfTab();
                EventPoster.postEventCode107Alt();
                AppManager.getInstance().keepActivity(this);
                AppManager.getInstance().finishOthers();
            } else {
                int tabIndex = intent.getIntExtra("show", 0);
                showTab(tabIndex);
            }
        }
    }

    /**
     * The message count is refreshed every time the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        getModel().requestMessageCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_play:
                AudioPlayActivity.start(this);
                break;
            case R.id.rb_bottom_home_page:
                EventRecorder.getInstance().recordEventId("1001");
                showHomePageTab();
                break;
            case R.id.rb_bottom_1:
                EventRecorder.getInstance().recordEventId("2001");
                showBookShelfTab();
                break;
            case R.id.rb_bottom_2:
                EventRecorder.getInstance().recordEventId("3001");
                showTaskTab();
                break;
            case R.id.rb_bottom_4:
                EventRecorder.getInstance().recordEventId("4001");
                showMineTab();
                break;
            case R.id.ll_bookshelf_select_all:
                onSelectModeChanged(bookShelfFragment.isEditing());
                break;
            case R.id.ll_bookshelf_delete:
                bookShelfFragment.showDeleteDialog();
                break;
            case R.id.ll_bookshelf_complete:
                bookShelfFragment.dismissLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Forces the font scale back to 1.0 so the system font size does not scale this screen's text.
     * The replacement is a default configuration, so every field is written back, not only
     * fontScale. This runs on each getResources call while the scale differs from 1.0.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            Configuration newConfiguration = new Configuration();
            newConfiguration.setToDefaults();
            resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void setSelectMode(boolean mode) {
        getViewDelegate().setSelectMode(mode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resets the scale through getResources before the superclass handles the new
        // configuration.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
}
