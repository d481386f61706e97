/*
 * Shows a checkpoint's honor leaderboard: a three-slot podium for the top entries, a RecyclerView
 * for everyone from fourth place on, and a separate row for the current user. initView must run
 * first. It looks up every view, sizes the top spacer to the status bar, rescales the podium from
 * 375-unit design values to the screen width, creates the list adapter and hides the self row.
 * Callers then feed data through bindRankList and bindSelfRank, and reach the adapter, refresh
 * layout and state view through the getters. Both bind methods go through formatRank and
 * formatAccuracy, so the podium and the self row print rank and accuracy the same way.
 */
package accompany.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.base.base.EasyWebActivity;
import com.module.base.widget.AvatarLayout;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyHonorRankAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.data.bean.CheckpointRate;
import app.data.bean.RankUser;
import app.webpath.WebAppUrls;

import app.base.core.frame.activity.base.BaseActivityDelegate;
import lib.base.core.view.click.listener.ClickListenerWrapper;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ViewMarginUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 陪读荣誉榜
 */
public class AccompanyHonorRankActivity extends BaseActivityDelegate{

    /**
     * Switches between the load-failed, empty and content states in bindRankList; exposed through
     * getStateView.
     */
    private StateView stateView;
    /**
     * Spacer above the title whose height initView sets to the status bar height.
     */
    private View topView;

    /**
     * Pull-to-refresh is off and load-more is on (set in initView); exposed through
     * getRefreshLayout.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Row for the current user's own rank, filled by bindSelfRank and hidden while no RankUser is
     * bound.
     */
    private LinearLayout selfRankLayout;
    private TextView orderNoView, nameView, accuracyView;
    private TextView titleView;
    private AvatarLayout avatarLayout;

    /**
     * Holds the entries from fourth place on; created in initView, so the bind methods depend on
     * initView having run.
     */
    private AccompanyHonorRankAdapter rankAdapter;

    // 第一名
    private TextView firstName;
    private TextView firstAccuracy;
    private ImageView firstAvatar;
    private ImageView firstAvatarBox;
    private FrameLayout firstLayout;
    private FrameLayout firstBg;
    /**
     * Tap target that opens first place's page; initRankLayouts also pads it, and the second and
     * third slots have matching avatar layouts.
     */
    private FrameLayout firstAvatarLayout;

    // 第二名
    private FrameLayout secondLayout;
    private FrameLayout secondBg;
    private LinearLayout secondTextLayout;
    private FrameLayout secondAvatarLayout;
    private ImageView secondAvatarBox;
    private TextView secondName;
    private TextView secondAccuracy;
    private ImageView secondAvatar;

    // 第三名
    private FrameLayout thirdLayout;
    private FrameLayout thirdBg;
    private LinearLayout thirdTextLayout;
    private FrameLayout thirdAvatarLayout;
    private ImageView thirdAvatarBox;
    private TextView thirdName;
    private TextView thirdAccuracy;
    private ImageView thirdAvatar;


    @Override
    public int getLayoutId() { return R.layout.activity_accompany_honor_rank; }

    /**
     * All lookups come before initRankLayouts and the adapter setup, because both read the fields
     * assigned here.
     */
    @Override
    public void initView() {
        // The status bar is made transparent; topView is later stretched to the status bar height
        // so the title sits below it.
        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        stateView = findView(R.id.state_view);

        titleView = findView(R.id.tv_title);

        topView = findView(R.id.view_top);

        firstName = findView(R.id.tv_rank_first_name);
        firstAccuracy = findView(R.id.tv_rank_first_accuracy);
        firstLayout = findView(R.id.fl_first);
        firstBg = findView(R.id.fl_first_bg);
        firstAvatarLayout = findView(R.id.fl_avatar_first);
        firstAvatar = findView(R.id.iv_first_avatar);
        firstAvatarBox = findView(R.id.iv_first_avatar_box);

        secondLayout = findView(R.id.fl_second);
        secondBg = findView(R.id.fl_second_bg);
        secondTextLayout = findView(R.id.ll_second_txt);
        secondAvatarLayout = findView(R.id.fl_avatar_second);
        secondAvatarBox = findView(R.id.iv_second_avatar_box);
        secondName = findView(R.id.tv_rank_second_name);
        secondAccuracy = findView(R.id.tv_rank_second_accuracy);
        secondAvatar = findView(R.id.iv_second_avatar);

        thirdLayout = findView(R.id.fl_third);
        thirdBg = findView(R.id.fl_third_bg);
        thirdTextLayout = findView(R.id.ll_third_txt);
        thirdAvatarLayout = findView(R.id.fl_avatar_third);
        thirdAvatarBox = findView(R.id.iv_third_avatar_box);
        thirdName = findView(R.id.tv_rank_third_name);
        thirdAccuracy = findView(R.id.tv_rank_third_accuracy);
        thirdAvatar = findView(R.id.iv_third_avatar);

        refreshLayout = findView(R.id.refresh_layout);
        recyclerView = findView(R.id.recycler_view);

        selfRankLayout = findView(R.id.ll_self_rank);
        orderNoView = findView(R.id.tv_order_no);
        avatarLayout = findView(R.id.iv_avatar);
        nameView = findView(R.id.tv_name);
        accuracyView = findView(R.id.tv_accuracy);

        // Only load-more is enabled; whatever handles loading more reaches this layout through
        // getRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        // 调整TopView高度
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // The cast requires topView's parent to be a LinearLayout; any other parent would throw
        // ClassCastException here.
        topLayoutParams.height = ScreenUtil.getStatusBarHeight();
        topView.setLayoutParams(topLayoutParams);

        // 适配前三名不同机型布局
        initRankLayouts();

        rankAdapter = new AccompanyHonorRankAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(rankAdapter);

        // Keeps the self row hidden until a RankUser is bound.
        bindSelfRank(null);
    }

    /**
     * 修改排名适配
     */
    public void initRankLayouts() {
        // Each podium slot gets a group of size, margin and padding specs written in design units
        // for a 375-wide screen. The loop at the end scales every value by screen width / 375 and
        // applies it, so all podium geometry grows or shrinks with the device width.
        List<RankLayoutGroup> groups = new ArrayList<>();
        RankLayoutGroup firstGroup = new RankLayoutGroup();

        List<SizeSpec> firstSizeSpecs = new ArrayList<>();
        // Values are design units, not pixels: on a 1080-wide screen this background becomes
        // 126*1080/375 = 362 by 105*1080/375 = 302 after integer truncation.
        firstSizeSpecs.add(new SizeSpec(firstBg, 126, 105));
        firstSizeSpecs.add(new SizeSpec(firstAvatarBox, 60, 60));
        firstSizeSpecs.add(new SizeSpec(firstAvatar, 46, 46));

        // Replaces the empty list the RankLayoutGroup constructor created.
        firstGroup.sizes = firstSizeSpecs;

        List<MarginSpec> firstMarginSpecs = new ArrayList<>();
        firstMarginSpecs.add(new MarginSpec(firstBg, 0, 52, 0,  0));
        firstMarginSpecs.add(new MarginSpec(firstAvatar, 0, 0, 3, 3));
        firstGroup.margins = firstMarginSpecs;


        List<PaddingSpec> firstPadSpecs = new ArrayList<>();
        firstPadSpecs.add(new PaddingSpec(firstAvatarLayout, 0, 0, 11, 0));
        firstGroup.paddings = firstPadSpecs;

        groups.add(firstGroup);

        // 第二名
        RankLayoutGroup secondGroup = new RankLayoutGroup();

        List<SizeSpec> secondSizeSpecs = new ArrayList<>();
        secondSizeSpecs.add(new SizeSpec(secondBg, 111, 78));
        secondSizeSpecs.add(new SizeSpec(secondAvatarBox, 54, 54));
        secondSizeSpecs.add(new SizeSpec(secondAvatar, 42, 42));
        secondGroup.sizes = secondSizeSpecs;

        List<MarginSpec> secondMarginSpecs = new ArrayList<>();
        secondMarginSpecs.add(new MarginSpec(secondLayout, 0, 0, 107, 0));
        secondMarginSpecs.add(new MarginSpec(secondTextLayout, 2, 0, 0, 0));
        secondMarginSpecs.add(new MarginSpec(secondBg, 0, 47, 0,  0));
        secondMarginSpecs.add(new MarginSpec(secondAvatar, 0, 0, 3,  3));
        secondGroup.margins = secondMarginSpecs;

        List<PaddingSpec> secondPaddingSpecs = new ArrayList<>();

        secondPaddingSpecs.add(new PaddingSpec(secondAvatarLayout, 0, 0, 11,0));
        secondGroup.paddings = secondPaddingSpecs;

        groups.add(secondGroup);

        // 第三名
        RankLayoutGroup thirdGroup = new RankLayoutGroup();

        List<SizeSpec> thirdSizeSpecs = new ArrayList<>();
        thirdSizeSpecs.add(new SizeSpec(thirdBg, 110, 65));
        thirdSizeSpecs.add(new SizeSpec(thirdAvatarBox, 46, 46));
        thirdSizeSpecs.add(new SizeSpec(thirdAvatar, 35, 35));
        thirdGroup.sizes = thirdSizeSpecs;

        List<MarginSpec> thirdMarginSpecs = new ArrayList<>();
        thirdMarginSpecs.add(new MarginSpec(thirdLayout, 108, 0, 0,  0));
        thirdMarginSpecs.add(new MarginSpec(thirdTextLayout, 0, 0, 11,  0));
        thirdMarginSpecs.add(new MarginSpec(thirdBg, 0, 40, 0,  0));
        thirdMarginSpecs.add(new MarginSpec(thirdAvatar, 0, 0, 3,  3));
        thirdGroup.margins = thirdMarginSpecs;

        List<PaddingSpec> thirdPaddingSpecs = new ArrayList<>();

        thirdPaddingSpecs.add(new PaddingSpec(thirdAvatarLayout, 0, 0, 11,0));

        thirdGroup.paddings = thirdPaddingSpecs;

        groups.add(thirdGroup);

        // Screen width is the only scale factor; heights and vertical margins scale by width too,
        // so the podium keeps its design proportions whatever the screen height.
        int width = ScreenUtil.getScreenWidth();
        for (RankLayoutGroup group : groups) {
            for (SizeSpec sizeSpec : group.sizes) {
                // The cast requires every view in a sizes list to have a FrameLayout parent; a
                // view placed in another container type would throw ClassCastException here.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)sizeSpec.view.getLayoutParams();

                // Multiplying before dividing keeps integer precision: 46*1080/375 = 49680/375 =
                // 132, whereas dividing 46 by 375 first would give 0.
                layoutParams.width = sizeSpec.width * width / 375;
                layoutParams.height = sizeSpec.height * width / 375;
                sizeSpec.view.setLayoutParams(layoutParams);
            }
            for (MarginSpec marginSpec : group.margins) {
                // Margins scale the same way; a zero side stays zero on every screen.
                int left = marginSpec.left * width / 375;
                int top = marginSpec.top * width / 375;
                int right = marginSpec.right * width / 375;
                int bottom = marginSpec.bottom * width / 375;

                ViewMarginUtil.setMargins(marginSpec.view, left, top,  right, bottom);
            }
            for (PaddingSpec paddingSpec : group.paddings) {
                int left = paddingSpec.left * width / 375;
                int top = paddingSpec.top * width / 375;
                int right = paddingSpec.right * width / 375;
                int bottom = paddingSpec.bottom * width / 375;

                // setPadding overwrites all four sides, so any padding from the layout file is
                // replaced by the scaled values.
                paddingSpec.view.setPadding(left, top, right, bottom);
            }
        }
    }

    public AccompanyHonorRankAdapter getRankAdapter() { return rankAdapter; }

    public SmartRefreshLayout getRefreshLayout() { return refreshLayout; }

    public StateView getStateView() { return stateView; }

    /**
     * Ends in one of three outcomes: the load-failed state for a null rate, the empty state for a
     * missing or empty user list, or content with podium, list and title. Entries are placed by
     * list position, so index 0 fills first place whatever its rank field holds; formatRank then
     * prints that rank field.
     */
    public void bindRankList(final CheckpointRate rate) {
        if (rate == null) {
            stateView.showLoadFailed();
            return;
        }

        CheckpointRate.UserRateList userRateList = rate.userRate;
        // Covers a missing wrapper, a null list and a zero-size list alike; returning here leaves
        // the title and the content state untouched.
        if (userRateList == null || userRateList.list == null || userRateList.list.size() <= 0) {
            stateView.showEmpty("暂无数据");
            return;
        }

        // More than three entries fill the podium and the list. One, two or three entries fill
        // only the podium and hide the list.
        if (rate.userRate.list.size() > 3) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.VISIBLE);

            // Rank and name are joined by a dot, e.g. rank 1 with fullName X gives "01.X".
            firstName.setText(String.format("%1$s.%2$s", formatRank(rate.userRate.list.get(0)),
                    rate.userRate.list.get(0).fullName));
            firstAccuracy.setText(formatAccuracy(rate.userRate.list.get(0)));
            // Glide loads the avatar URL and crops the image to a circle before placing it into
            // firstAvatar.
            com.bumptech.glide.Glide.with(activity)
                    .load(rate.userRate.list.get(0).avatarUrl)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(firstAvatar);

            secondName.setText(String.format("%1$s.%2$s", formatRank(rate.userRate.list.get(1)),
                    rate.userRate.list.get(1).fullName));
            secondAccuracy.setText(formatAccuracy(rate.userRate.list.get(1)));
            com.bumptech.glide.Glide.with(activity)
                    .load(rate.userRate.list.get(1).avatarUrl)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(secondAvatar);

            thirdName.setText(String.format("%1$s.%2$s", formatRank(rate.userRate.list.get(2)),
                    rate.userRate.list.get(2).fullName));
            thirdAccuracy.setText(formatAccuracy(rate.userRate.list.get(2)));
            com.bumptech.glide.Glide.with(activity)
                    .load(rate.userRate.list.get(2).avatarUrl)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(thirdAvatar);

            recyclerView.setVisibility(View.VISIBLE);
            rankAdapter.clearData();
            // With 10 entries, subList(3, 10) hands the adapter the seven users below the podium.
            rankAdapter.addData(rate.userRate.list.subList(3,rate.userRate.list.size()));

            // The listeners read rate.userRate.list when tapped and start EasyWebActivity on the
            // URL WebAppUrls builds from that slot's userId.
            firstAvatarLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(rate.userRate.list.get(0).userId));
                }
            }));
            secondAvatarLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(rate.userRate.list.get(1).userId));
                }
            }));
            thirdAvatarLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(rate.userRate.list.get(2).userId));
                }
            }));
        } else {
            // The list holds one to three entries here, since the empty case returned earlier; a
            // single entry hides slots two and three.
            if (rate.userRate.list.size() == 1) {
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.GONE);

                firstName.setText(String.format("%1$s.%2$s", formatRank(rate.userRate.list.get(0)),
                        rate.userRate.list.get(0).fullName));
                firstAccuracy.setText(formatAccuracy(rate.userRate.list.get(0)));
                com.bumptech.glide.Glide.with(activity)
                        .load(rate.userRate.list.get(0).avatarUrl)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                                new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(firstAvatar);

                firstAvatarLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(rate.userRate.list.get(0).userId));
                    }
                }));
            } else if (rate.userRate.list.size() == 2) {
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.GONE);

                firstName.setText(String.format("%1$s.%2$s", formatRank(rate.userRate.list.get(0)),
                        rate.userRate.list.get(0).fullName));
                firstAccuracy.setText(formatAccuracy(rate.userRate.list.get(0)));
                com.bumptech.glide.Glide.with(activity)
                        .load(rate.userRate.list.get(0).avatarUrl)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                                new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(firstAvatar);

                secondName.setText(String.format("%1$s.%2$s", formatRank(rate.userRate.list.get(1)),
                        rate.userRate.list.get(1).fullName));
                secondAccuracy.setText(formatAccuracy(rate.userRate.list.get(1)));
                com.bumptech.glide.Glide.with(activity)
                        .load(rate.userRate.list.get(1).avatarUrl)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                                new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(secondAvatar);

                firstAvatarLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(rate.userRate.list.get(0).userId));
                    }
                }));

                secondAvatarLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(rate.userRate.list.get(1).userId));
                    }
                }));
            } else {
                // Only a size of exactly three reaches this branch, so indices 0 to 2 all exist.
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.VISIBLE);

                firstName.setText(String.format("%1$s.%2$s",  formatRank(rate.userRate.list.get(0)),
                        rate.userRate.list.get(0).fullName));
                firstAccuracy.setText(formatAccuracy(rate.userRate.list.get(0)));
                com.bumptech.glide.Glide.with(activity)
                        .load(rate.userRate.list.get(0).avatarUrl)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                                new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(firstAvatar);

                secondName.setText(String.format("%1$s.%2$s", formatRank(rate.userRate.list.get(1)),
                        rate.userRate.list.get(1).fullName));
                secondAccuracy.setText(formatAccuracy(rate.userRate.list.get(1)));
                com.bumptech.glide.Glide.with(activity)
                        .load(rate.userRate.list.get(1).avatarUrl)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                                new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(secondAvatar);

                thirdName.setText(String.format("%1$s.%2$s", formatRank(rate.userRate.list.get(2)),
                        rate.userRate.list.get(2).fullName));
                thirdAccuracy.setText(formatAccuracy(rate.userRate.list.get(2)));
                com.bumptech.glide.Glide.with(activity)
                        .load(rate.userRate.list.get(2).avatarUrl)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                                new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(thirdAvatar);

                firstAvatarLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(rate.userRate.list.get(0).userId));
                    }
                }));

                secondAvatarLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(rate.userRate.list.get(1).userId));
                    }
                }));

                thirdAvatarLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(rate.userRate.list.get(2).userId));
                    }
                }));
            }
            // Every entry fits on the podium, so the list is hidden.
            recyclerView.setVisibility(View.GONE);
        }

        // The title is the checkpoint name plus a fixed suffix, so the text passed to setTitle is
        // never empty and the title view is shown.
        setTitle(String.format("%s挑战荣誉榜", rate.checkpointsName));

        // Reached only after one of the branches has filled the podium.
        stateView.showContent();
    }

    /**
     * Fills the current user's row and passes their rank to the adapter through setCurrentRank. A
     * null user hides the row and leaves the adapter untouched.
     */
    public void bindSelfRank(final RankUser rankUser) {
        if (rankUser == null) {
            selfRankLayout.setVisibility(View.GONE);
            return;
        }

        orderNoView.setText(formatRank(rankUser));
        nameView.setText(rankUser.fullName);
        accuracyView.setText(formatAccuracy(rankUser));
        // Unlike the podium's Glide calls, AvatarLayout also takes the avatar frame URL and the
        // user id.
        avatarLayout.loadAvatar(rankUser.avatarUrl, rankUser.avatarBoxUrl, rankUser.userId);

        avatarLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyWebActivity.start(activity, WebAppUrls.buildPersonalSpaceUrl(rankUser.userId));

            }
        }));
        selfRankLayout.setVisibility(View.VISIBLE);
        rankAdapter.setCurrentRank(rankUser.rank);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one removes the title view with GONE.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pads single-digit ranks to two characters: 7 gives "07", 12 gives "12" and 100 gives "100".
     */
    private String formatRank(RankUser rankUser) {
        if(rankUser.rank < 10) {
            return "0" + rankUser.rank;
        } else {
            return rankUser.rank + "";
        }
    }

    /**
     * An incomplete entry shows a fixed label instead of a percentage. Otherwise the rate is
     * treated as a fraction, multiplied by 100, rounded to one decimal with HALF_EVEN and stripped
     * of trailing zeros: 0.8766 gives 87.66, which rounds to 87.7. For 0.9 the value 90.0 strips
     * to 9E+1, and toPlainString prints it as "90", so the text ends in 90%.
     */
    private String formatAccuracy(RankUser rankUser) {
        if (!rankUser.isCompleted()) {
            return "未完成";
        } else {
            BigDecimal bigDecimal = BigDecimal.valueOf(rankUser.accuracyRate).multiply(BigDecimal.valueOf(100)).setScale(1, RoundingMode.HALF_EVEN);
            return String.format("正确率%s", bigDecimal.stripTrailingZeros().toPlainString() + "%");
        }
    }

    /**
     * Target width and height of one view in 375-wide design units; initRankLayouts scales both by
     * screen width before writing them into the view's FrameLayout params.
     */
    public static class SizeSpec {
        public View view;
        public int width;
        public int height;

        public SizeSpec(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Four margins in design units, scaled like SizeSpec and passed to ViewMarginUtil.setMargins
     * in left, top, right, bottom order.
     */
    public static class MarginSpec {
        public View view;
        public int left;
        public int top;
        public int right;
        public int bottom;

        public MarginSpec(View view, int left, int top, int right, int bottom) {
            this.view = view;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Four paddings in design units, scaled like SizeSpec and applied through View.setPadding.
     */
    public static class PaddingSpec {
        public View view;
        public int left;
        public int top;
        public int right;
        public int bottom;

        public PaddingSpec(View view, int left, int top, int right, int bottom) {
            this.view = view;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Bundles the specs for one podium slot, so the scaling loop can treat all three slots the
     * same way.
     */
    public static class RankLayoutGroup {
        public List<SizeSpec> sizes;
        public List<MarginSpec> margins;
        public List<PaddingSpec> paddings;

        /**
         * Private, yet reachable from the enclosing activity because the class is nested; the
         * empty lists let the loop run even on a group whose lists are never replaced.
         */
        private RankLayoutGroup() {
            sizes = new ArrayList<>();
            margins = new ArrayList<>();
            paddings = new ArrayList<>();
        }
    }
}
