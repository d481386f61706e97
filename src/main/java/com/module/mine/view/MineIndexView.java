/*
 * Builds the "Mine" home screen. initView reads the current session role once, shows either the
 * teacher views or the non-teacher views, and fills a non-scrolling function list. Each item's
 * type number decides both how the row is drawn and where a click leads. showUserGrade and
 * showUserProfile later fill the header and store the star coin count and phone that the teacher
 * store entry passes on; both switch the state view from loading to content. FunctionAdapter keeps
 * a full item list separate from its displayed list, so setActivityReportVisible can hide or show
 * an entry by type. initView must run first, because every view field, including coinNumberView,
 * is looked up there.
 */
package com.module.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.app.base.widget.stateview.StateView;
import com.module.base.base.EasyWebActivity;
import com.module.base.widget.AvatarLayout;
import com.module.mine.R;
import com.module.mine.presenter.activity.MineNoteBookListActivity;
import com.module.mine.presenter.activity.MineOwnBBBoxActivity;
import com.module.mine.presenter.activity.OrderListActivity;
import com.module.mine.presenter.activity.StarCoinOrderListActivity;
import com.module.mine.presenter.activity.StarCoinStoreActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.core.router.ActivityNav;
import base.ui.view.BaseActivity2;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ViewMarginUtil;
import app.log.LogUtils;
import app.config.EvaluateFlags;
import app.config.UserSession;
import app.data.bean.UserInfoBean;
import d.n.a.e.model.EvalTransBean;
import app.api.response.UserGradeResponse;
import app.analytics.EventRecorder;
import app.webpath.WebAppUrls;
import d.n.a.e.widget.FunctionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的--主页
 *
 */
public class MineIndexView extends BaseActivity2 {

    private StateView stateView;
    private TextView messageNumberView;
    private SmartRefreshLayout refreshLayout;
    private AvatarLayout avatarLayout;
    /**
     * coinNumberView is bound in initView to a different text view for each role (the teacher star
     * coin number or the student reward gold), so showUserGrade writes the coin count to whichever
     * one the current role shows.
     */
    private TextView fullNameView, levelView, schoolGradeClassView, rewardExpView, coinNumberView;
    private FunctionAdapter functionAdapter;
    /**
     * Star coin count from the latest showUserGrade call; it stays 0 until that method runs and is
     * passed to the teacher store entry.
     */
    private int scion;
    /**
     * Phone from the latest showUserProfile call; it is null until that method runs and is
     * forwarded with scion when a teacher opens the store.
     */
    private String phone;

    /**
     * Exposes the refresh layout and state view to other classes so they can drive refresh and
     * loading states directly.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_info;
    }

    @Override
    public void initView() {
        stateView = (StateView) findView(R.id.state_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        messageNumberView = (TextView) findView(R.id.tv_message_number);
        avatarLayout = (AvatarLayout) findView(R.id.iv_avatar);
        fullNameView = (TextView) findView(R.id.tv_full_name);
        levelView = (TextView) findView(R.id.tv_level);
        schoolGradeClassView = (TextView) findView(R.id.tv_school_grade_class);
        rewardExpView = (TextView) findView(R.id.tv_reward_exp);

        ImageView attend = (ImageView) findView(R.id.iv_attend);
        RelativeLayout clock = (RelativeLayout) findView(R.id.rl_clock);
        RecyclerView recycler_view_function_list = (RecyclerView) findView(R.id.recycler_view_function_list);
        View stuDataLayout = findView(R.id.stu_data_layout);
        View teaDataLayout = findView(R.id.tea_data_layout);

        // 设置刷新距离顶部
        ViewMarginUtil.setMargins(refreshLayout, 0, ScreenUtil.getStatusBarHeight(), 0, 0);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        // 功能列表
        recycler_view_function_list.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler_view_function_list.setAdapter(functionAdapter = new FunctionAdapter(activity));

        // Role is checked once here, so the visible views, the item set and the click handler stay
        // fixed for the life of this screen.
        if (UserSession.getCurrentUser().isTea()) {
            levelView.setVisibility(View.GONE);
            attend.setVisibility(View.GONE);
            clock.setVisibility(View.GONE);
            stuDataLayout.setVisibility(View.GONE);
            teaDataLayout.setVisibility(View.VISIBLE);

            coinNumberView = (TextView) findView(R.id.tv_star_coin_number_tea);

            List<FunctionItem> items = new ArrayList<>();
            items.add(new FunctionItem(R.drawable.ic_mine_shopping_mall, "精选礼品", 1));
            items.add(new FunctionItem(R.drawable.ic_mine_order, "我的订单", 2));
            items.add(new FunctionItem(R.drawable.ic_mine_buy_thing, "已购书籍", 3));
            // Type 12 entries with icon 0 and empty text are drawn as separator lines by
            // FunctionAdapter, and no click case handles them, so tapping one does nothing.
            items.add(new FunctionItem(0, "", 12));
            items.add(new FunctionItem(R.drawable.ic_mine_read_data_analysis, "数据分析", 6));
            items.add(new FunctionItem(R.drawable.ic_mine_evaluate, "阅读能力测评", 7));
            items.add(new FunctionItem(R.drawable.ic_mine_collect, "我的收藏", 11));
            // setItems keeps the full master copy that setItemVisible filters later; setData
            // supplies the rows shown now.
            functionAdapter.setItems(items);
            functionAdapter.setData(items);
            functionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseViewHolder holder, final int position) {
                    super.onItemClick(holder, position);
                    // Routing is by the item's type, not its position, so inserting or hiding rows
                    // never changes which screen an entry opens.
                    int type = functionAdapter.getItem(position).getType();
                    switch (type) {
                        case 1:// 星币商城
                            // The store opens with the scion and phone stored last; before the
                            // grade and profile data arrive these are 0 and null.
                            StarCoinStoreActivity.start(
                                    activity,
                                    scion,
                                    phone);
                            break;
                        case 2:// 我的订单
                            StarCoinOrderListActivity.start(activity);
                            break;
                        case 3:// 已购书籍
                            EventRecorder.getInstance().recordEventId("4020");
                            OrderListActivity.start(activity);
                            break;
                        case 6:// 数据分析
                            EventRecorder.getInstance().recordEventId("4033");
                            EasyWebActivity.start(activity, WebAppUrls.buildAnalysisIndexUrl());// 阅读数据分析
                            break;
                        case 7:// 阅读能力测评
                            ActivityNav.navigate(activity, ARouter.getInstance().build("/module_eval/activity/EvaluateReportListActivity"));
                            break;
                        case 11:// 我的收藏
                            EventRecorder.getInstance().recordEventId("4031");
                            EasyWebActivity.start(activity, WebAppUrls.buildCollectUrl());
                            break;
                    }
                }
            });
        } else {
            coinNumberView = (TextView) findView(R.id.tv_reward_gold);

            levelView.setVisibility(View.VISIBLE);
            attend.setVisibility(View.VISIBLE);
            clock.setVisibility(View.VISIBLE);
            stuDataLayout.setVisibility(View.VISIBLE);
            teaDataLayout.setVisibility(View.GONE);

            List<FunctionItem> items = new ArrayList<>();
            items.add(new FunctionItem(R.drawable.ic_mine_buy_thing, "已购内容", 3));
            items.add(new FunctionItem(0, "", 12));
            items.add(new FunctionItem(R.drawable.ic_mine_shopping_mall, "星币商城", 4));
            items.add(new FunctionItem(R.drawable.ic_mine_treasure_box, "我的百宝箱", 5));
            items.add(new FunctionItem(0, "", 12));
            // The reading evaluation entry (type 7) is added only while this flag is false;
            // otherwise the list goes straight from the separator to the notebook entry.
            if (!EvaluateFlags.Evaluate_Enable_Controller) {
                items.add(new FunctionItem(R.drawable.ic_mine_evaluate, "阅读测评", 7));
            }
            items.add(new FunctionItem(R.drawable.ic_mine_note_book, "我的错题本", 8));
            items.add(new FunctionItem(R.drawable.ic_mine_read_record, "我的阅历", 9));
            items.add(new FunctionItem(R.drawable.ic_mine_report, "我的报告", 10));
            items.add(new FunctionItem(R.drawable.ic_mine_collect, "我的收藏", 11));
            functionAdapter.setItems(items);
            functionAdapter.setData(items);
            functionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseViewHolder holder, final int position) {
                    super.onItemClick(holder, position);
                    int type = functionAdapter.getItem(position).getType();
                    switch (type) {
                        case 3:// 已购内容
                            EventRecorder.getInstance().recordEventId("4020");
                            OrderListActivity.start(activity);
                            break;
                        case 4:// 星币商城
                            EventRecorder.getInstance().recordEventId("4021");
                            EasyWebActivity.start(activity, WebAppUrls.buildCurrencyMallUrl());
                            break;
                        case 5:// 我的百宝箱
                            EventRecorder.getInstance().recordEventId("4027");
                            MineOwnBBBoxActivity.start(activity, 1);
                            break;
                        case 7:// 阅读测评
                            if (UserSession.getCurrentUser().isStu()) {
                                EvalTransBean bean = new EvalTransBean();
                                // The bean carries from = 2 and is handed to the evaluation list
                                // under the key KEY_TRANS.
                                bean.from = 2;
                                ActivityNav.navigate(activity, ARouter.getInstance().build("/module_eval/activity/EvalListActivity")
                                        .withSerializable("KEY_TRANS", bean));
                            } else if (UserSession.getCurrentUser().isTea()) {
                                ActivityNav.navigate(activity, ARouter.getInstance().build("/module_eval/activity/EvaluateReportListActivity"));
                            }
                            break;
                        case 8:// 我的错题本
                            MineNoteBookListActivity.start(activity);
                            break;
                        case 9:// 我的阅历
                            EventRecorder.getInstance().recordEventId("4032");
                            EasyWebActivity.start(activity, WebAppUrls.buildExperienceUrl());
                            break;
                        case 10:// 我的报告
                            EasyWebActivity.start(activity, WebAppUrls.buildReportUrl());
                            break;
                        case 11:// 我的收藏
                            EventRecorder.getInstance().recordEventId("4031");
                            EasyWebActivity.start(activity, WebAppUrls.buildCollectUrl());
                            break;
                    }
                }
            });
            // For a student this hides the "My report" entry (type 10) right after the list is
            // built; for a user who is neither teacher nor student, setActivityReportVisible does
            // nothing.
            setActivityReportVisible(false);
        }

        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick(v);
            }
        });

        // Starts with the unread badge hidden, since any count of 0 or less sets it to GONE; the
        // state view shows loading until one of the show methods calls showContent.
        updateMessageCount(0);// 默认0
        stateView.showLoading();
    }

    private void onAvatarClick(View v) {
        // Teachers' avatar taps are ignored; other users open their personal space page, and the
        // tap is recorded as event 4004.
        if (UserSession.getCurrentUser().isTea()) return;
        EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(UserSession.getCurrentUser().userId));
        EventRecorder.getInstance().recordEventId("4004");
    }

    /**
     * Stores scion for later store launches. Level and experience are written only for students,
     * for example grade 3 shows "Lv3"; every role gets its coin count.
     */
    public void showUserGrade(UserGradeResponse authResponse) {
        scion = authResponse.data.scion;

        if (UserSession.getCurrentUser().isStu()) {// 学生用户
            levelView.setText(String.format(Locale.getDefault(), "Lv%d", authResponse.data.grade));
            rewardExpView.setText(String.valueOf(authResponse.data.xp));
        }
        coinNumberView.setText(String.valueOf(authResponse.data.scion));

        stateView.showContent();
        refreshLayout.finishRefresh();
    }

    /**
     * Maps the count to the badge: 0 or negative hides it, 5 shows "5", and anything from 99 up
     * shows "99+", so exactly 99 also reads "99+".
     */
    public void updateMessageCount(int count) {
        if (count <= 0) {
            messageNumberView.setVisibility(View.GONE);
        } else if (count >= 99) {
            messageNumberView.setVisibility(View.VISIBLE);
            messageNumberView.setText("99+");
        } else {
            messageNumberView.setVisibility(View.VISIBLE);
            messageNumberView.setText(count + "");
        }
    }

    // 用户信息
    public void showUserProfile(UserInfoBean user) {
        // phone is kept for the teacher store entry, and the avatar is loaded with its frame image
        // and the user id.
        phone = user.getPhone();
        avatarLayout.loadAvatar(user.avatarUrl, user.avatarBoxUrl, user.userId);

        String mineName = user.fullName;
        // Falls back to "佚名" when the full name is null or empty.
        fullNameView.setText(TextUtils.isEmpty(mineName) ? "佚名" : mineName);

        if (UserSession.getCurrentUser().isTea()) {// 老师数据
            String schoolName = user.schoolName;
            // The school line is left blank when the name is empty or equals this literal; other
            // names are shown as they are.
            if (TextUtils.isEmpty(schoolName) || "示例平台".equals(schoolName)) {
                schoolName = "";
            }
            schoolGradeClassView.setText(schoolName);
        } else if (UserSession.getCurrentUser().isStu()) {// 学生数据
            String grade = "暂无";
            // Grade and class are joined only when both are non-empty and not "无". For example,
            // "三年级" and "2班" give "三年级2班"; any other case shows "暂无". For users who are neither
            // teacher nor student, this line is left untouched.
            if (!TextUtils.isEmpty(user.className) && !"无".equals(user.className) &&
                    !TextUtils.isEmpty(user.gradeName) && !"无".equals(user.gradeName)) {
                grade = user.gradeName + user.className;
            }
            schoolGradeClassView.setText(grade);
        }

        stateView.showContent();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onError(Throwable e) {
        // After the base error handling, the state view switches to its error display for this
        // throwable.
        super.onError(e);
        stateView.showError(e);
    }

    /**
     * 功能列表
     */
    public static class FunctionAdapter extends AdapterPresenter<FunctionItem> {

        @Override
        public int getItemViewType(int position) {
            // Type 12 maps to view type 0 (a separator line built as a plain BaseViewHolder);
            // every other type maps to 1 and gets a FunctionViewHolder with an icon and text.
            if (getItem(position).getType() == 12) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new BaseViewHolder(parent, R.layout.item_mine_function_line, viewType);
            } else {
                return new FunctionViewHolder(parent, R.layout.item_mine_functions, viewType);
            }
        }

        public static class FunctionViewHolder extends BaseViewHolder<FunctionItem> {

            public ImageView iconView;
            public TextView descriptionView;

            public FunctionViewHolder(ViewGroup parent, int resId, int viewType) {
                super(parent, resId, viewType);
                iconView = (ImageView) get(R.id.iv_function_icon);
                descriptionView = (TextView) get(R.id.tv_function_des);
            }

            @Override
            public void bindData(FunctionItem data) {
                // Shows the item's text and sets its icon from the drawable resource id.
                super.bindData(data);
                descriptionView.setText(data.getContent());
                iconView.setImageResource(data.getResId());
            }
        }

        /**
         * Full list of entries, including hidden ones; the adapter's displayed dataList is always
         * rebuilt from this list.
         */
        private List<FunctionItem> items = new ArrayList<>();

        public FunctionAdapter(Context cxt) {
            super(cxt);
        }

        /**
         * Copies the elements, so later changes to the caller's list do not reach this adapter.
         */
        public void setItems(List<FunctionItem> list) {
            items.clear();
            items.addAll(list);
        }

        /**
         * Finds the first item of the given type, sets its visible flag, then rebuilds dataList
         * from every item whose isVisible is true and redraws the whole list. For example, with
         * the student list, hiding type 10 removes only the "My report" row. When no type matches,
         * index stays -1 and no flag changes, but the list is still rebuilt. The method is
         * synchronized on the adapter.
         */
        public synchronized void setItemVisible(int type, boolean visible) {

            FunctionItem item = null;
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                if (item.getType() == type) {
                    index = i;
                    break;
                }
            }
            // item stays null only when items is empty, so an empty adapter returns here without
            // touching dataList.
            if (item == null) {
                return;
            }

            if (index != -1) {
                item.setVisible(visible);
                items.set(index, item);
            }

            List<FunctionItem> list = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isVisible()) {
                    list.add(items.get(i));
                }
            }

            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setActivityReportVisible(boolean visible) {
        LogUtils.d("test", "showActivityReport " + visible);
        // Only students are affected, and the call is skipped if the adapter has not been created
        // yet, because initView sets functionAdapter.
        if (UserSession.getCurrentUser().isStu()) {
            if (functionAdapter == null) return;
            functionAdapter.setItemVisible(10, visible);
        }
    }
}
