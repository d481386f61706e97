/*
 * Builds the recommend home screen: a rounded-corner banner carousel, a daily-reading card, one
 * featured student work, a horizontal hot-books row, a three-column newest-books grid and a
 * four-cell function grid. The function grid's cells depend on whether the current user is a
 * teacher. initView wires every view and adapter once and then picks the grid by role. Data
 * arrives later through onSuccess, which fills the banner, daily reading and student work from a
 * DailyReadingResponse, and through setHotBooks and setNewestBooks. Taps on books, banners and
 * grid cells log function-behavior codes or record analytics events, then open native screens by
 * router path or web pages.
 */
package app.homepage.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.app.base.ui.recycler.CenterGridItemDecoration;
import com.app.base.widget.lv.TitleHRecyclerView;
import com.app.base.widget.stateview.StateView;
import com.module.base.base.EasyWebActivity;
import com.module.homepage.R;
import com.module.homepage.presenter.adapter.HomeFunctionsAdapter;
import com.module.homepage.presenter.adapter.HomePageBookAdapter;
import com.module.homepage.presenter.adapter.NewestBookAdapter;
import com.module.homepage.widget.DailyReadLayout;
import com.module.homepage.widget.GoodWorkLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.view.banner.BannerLayout;
import com.view.banner.adapter.BannerAdapter;

import banner.indicator.IndicatorBanner;
import banner.transform.CornerTransformer;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import base.ui.view.BaseActivity2;
import app.base.core.router.ActivityNav;
import app.base.core.util.DensityUtil;
import common.base.core.decoration.ItemSpacing;
import app.cache.DebugLog;
import app.api.response.DailyReadingResponse;
import app.config.UserSession;
import app.data.bean.BannerItem;
import app.data.behavior.FunctionBehavior;
import app.data.book.BookBrief;
import app.user.data.UserInfo;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.webpath.WebAppUrls;
import d.n.a.e.widget.FunctionItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class HomePageRecommendFragment extends BaseActivity2 {
    /**
     * Computed once, when the class is initialised, from 8dp. It serves both as the corner
     * transformer's spacing and as the rounded-corner radius that BannerImageAdapter reads through
     * getBannerMargin.
     */
    private static final int bannerMargin = DensityUtil.dpToPx(8.0F);

    private StateView stateView;

    private SmartRefreshLayout refreshLayout;

    private DailyReadLayout dailyReadLayout;

    private LinearLayout goodWorkContainer;

    private BannerLayout bannerLayout;

    private HomePageBookAdapter hotBookAdapter;

    private GoodWorkLayout goodWorkLayout;

    private NewestBookAdapter newestBookAdapter;

    /**
     * Set in initView and only exposed through getContentFrame for other code to use.
     */
    private FrameLayout contentFrame;
    /**
     * Hidden in initView; only setEvaluateVisible changes it afterwards.
     */
    private ImageView evaluateImage;



    public BannerLayout getBannerLayout() {
        return bannerLayout;
    }

    @Override
    public <T> void onSuccess(T data) {
        // Responses of any other type are ignored, so this method only updates the banner, the
        // student work and the daily-reading card.
        if (data instanceof DailyReadingResponse) {
            final DailyReadingResponse readingModel = (DailyReadingResponse) data;
            // Only the first student dynamic is shown; a null or empty list hides the whole
            // container instead of showing an empty card.
            if (readingModel.data.greatStudentDynamic != null && readingModel.data.greatStudentDynamic.size() > 0) {
                goodWorkContainer.setVisibility(View.VISIBLE);
                goodWorkLayout.setGoodWork(readingModel.data.greatStudentDynamic.get(0));
            } else {
                goodWorkContainer.setVisibility(View.GONE);
            }
            // The listener captures this response, so banner positions index into this response's
            // bannerList until the next onSuccess replaces the listener; it is set before setData
            // so the new items never pair with an older listener.
            bannerLayout.setBannerClickListener(position -> onBannerClick(readingModel, position));
            bannerLayout.setData(readingModel.data.bannerList);
            dailyReadLayout.setDateInfo(readingModel.data.dailyReading);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page_recommend;
    }

    @Override
    public void initView() {
        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        bannerLayout = findView(R.id.banner_layout);
        dailyReadLayout = findView(R.id.daily_read_layout);
        final TitleHRecyclerView hotBooksView = findView(R.id.hot_book_layout);
        final RecyclerView newestBooksView = findView(R.id.recycler_view_newest_books);
        final TextView moreNewestBooks = findView(R.id.tv_more_newest_books);
        goodWorkContainer = findView(R.id.ll_good_work);
        goodWorkLayout = findView(R.id.good_work_layout);
        evaluateImage = findView(R.id.iv_evaluate);
        contentFrame = findView(R.id.fl_content_view);
        // Load-more is off because this page shows a fixed set of sections rather than a paged
        // list; pull-to-refresh stays as configured by the layout.
        refreshLayout.setEnableLoadMore(false);
        bannerLayout.setIndicator(new IndicatorBanner.IndicatorBuilder(activity)
                .build());
        bannerLayout.setStyle(new CornerTransformer(bannerMargin));
        // The adapter builds one image view per banner item and loads its attachment id with
        // rounded corners.
        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(activity);
        bannerLayout.setAdapter(bannerImageAdapter);


        hotBookAdapter = new HomePageBookAdapter(activity);
        hotBookAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                BookBrief book = hotBookAdapter.getItem(position);
                if (book != null) {
                    // Hot-book taps record analytics code 1006 and log function code 1011;
                    // newest-book taps below only log 1011. Both open the same book info route.
                    EventRecorder.getInstance().recordNativeEvent(new MobLogBean("1006", book.id));
                    DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1011", book.id));
                    ActivityNav.navigate(activity, ARouter.getInstance()
                            .build("/module_home/activity/BookInfoActivity")
                            .withString("url", WebAppUrls.buildBookDetailUrl(book.id))
                            .withString("from", "0"));
                }
            }
        });
        hotBooksView.setAdapter(hotBookAdapter);
        hotBookAdapter.notifyDataSetChanged();
        hotBooksView.addSpacingDecoration(new ItemSpacing.Config(3.5f,
                DensityUtil.dpToPx(18.0F), 10, 0.7297297f));


        // Returning false from canScrollVertically stops this grid from scrolling its own rows, so
        // it lays out all its items in place.
        newestBooksView.setLayoutManager(new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The decoration is told 3 columns, matching the span count of this layout manager, with
        // 12dp spacing.
        newestBooksView.addItemDecoration(new CenterGridItemDecoration(3, DensityUtil.dpToPx(12.0F)));
        newestBookAdapter = new NewestBookAdapter(activity);
        newestBookAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                BookBrief book = newestBookAdapter.getItem(position);
                if (book != null) {
                    DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1011", book.id));
                    ActivityNav.navigate(activity, ARouter.getInstance()
                            .build("/module_home/activity/BookInfoActivity")
                            .withString("url", WebAppUrls.buildBookDetailUrl(book.id))
                            .withString("from", "0"));
                }
            }
        });
        newestBooksView.setAdapter(newestBookAdapter);

        // Opens the full book catalogue, the same page as the All Books grid cell, but also
        // records event 1010.
        moreNewestBooks.setOnClickListener(this::onAllBooksClick);
        // The evaluate image starts hidden, the function grid and daily-reading card are set up by
        // role, and the content state is shown before any data has arrived.
        setEvaluateVisible(false);
        refreshWithReadSection();
        stateView.showContent();
    }

    private void openBannerTarget(BannerItem banner) {
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1020", banner.getId()));
        // Type 1 treats the event id as a book id and opens book info; type 2 treats it as a URL
        // and opens a web screen. Any other type is only logged and nothing opens.
        if (banner.getType() == 1) {
            ActivityNav.navigate(activity, ARouter.getInstance()
                    .build("/module_home/activity/BookInfoActivity")
                    .withString("url", WebAppUrls.buildBookDetailUrl(banner.getEventId()))
                    .withString("from", "0"));
        } else if (banner.getType() == 2) {
            // Classify pages get the user's token and a student identity appended with '&', which
            // assumes the URL already has a query string. For example, a URL ending in
            // ?type=classify becomes ?type=classify&Authorization=<token>&identity=stu.
            if (banner.getEventId().contains("type=classify")) {
                String token = UserSession.getCurrentUser().token;
                String url1 = banner.getEventId() + "&Authorization=" + token + "&identity=stu";
                EasyWebActivity.startWithNavBar(activity, url1,true);
            } else {
                EasyWebActivity.startWithNavBar(activity, banner.getEventId(), true);
            }
        }
    }

    /**
     * 绑定四宫格数据
     */
    private void bindFunctionsGrid() {
        // Both this method and bindTeacherGrid use the same recycler view; refreshWithReadSection
        // calls only one of them, so the view gets one layout manager, decoration and adapter per
        // initView.
        RecyclerView functionView = findView(R.id.recycler_view_functions);
        final AdapterPresenter<FunctionItem> presenter = new HomeFunctionsAdapter(activity);
        functionView.setLayoutManager(new GridLayoutManager(activity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Zeroes the right offset of the last column and the left offset of the first, leaving
        // other offsets untouched. Position 3 gives (3+1) % 4 = 0, so its right is 0; position 4
        // gives 4 % 4 = 0, so its left is 0.
        functionView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if ((childAdapterPosition + 1) % 4 == 0) {
                    outRect.right = 0;
                }

                if (childAdapterPosition % 4 == 0) {
                    outRect.left = 0;
                }
            }
        });
        functionView.setAdapter(presenter);
        // The click listener captures this list, so clicked positions must stay aligned with the
        // items handed to the presenter.
        final List<FunctionItem> functions = new ArrayList<>(4);
        functions.add(new FunctionItem(R.drawable.ic_home_clock, "阅读打卡", 0));
        functions.add(new FunctionItem(R.drawable.ic_home_store, "星币商城", 1));
        functions.add(new FunctionItem(R.drawable.ic_home_books, "全部图书", 2));
        functions.add(new FunctionItem(R.drawable.ic_home_collection, "我的收藏", 3));
        presenter.setItems(functions);
        presenter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                int type = functions.get(position).getType();
                // Branches on each cell's type rather than its position, so reordering the list
                // keeps each cell's action. Type 0 opens clock-in and records 1015; 1 opens the
                // mall; 2 logs 1019 and opens all books; 3 records 6001 and opens the collection.
                switch (type) {
                    case 0:
                        EasyWebActivity.start(activity,WebAppUrls.buildReadClockInUrl());
                        EventRecorder.getInstance().recordEventId("1015");
                        break;
                    case 1:
                        EasyWebActivity.start(activity,WebAppUrls.buildCurrencyMallUrl());
                        break;
                    case 2:
                        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1019"));
                        EasyWebActivity.start(activity,WebAppUrls.buildAllBooksUrl());
                        break;
                    case 3:
                        EventRecorder.getInstance().recordEventId("6001");
                        EasyWebActivity.start(activity,WebAppUrls.buildCollectUrl());
                        break;
                }
            }
        });
    }

    /**
     * 绑定老师四宫格数据
     */
    private void bindTeacherGrid() {
        // Same grid setup as bindFunctionsGrid with teacher cells; only the All Books cell (type
        // 2) is shared with the student grid.
        RecyclerView functionView = findView(R.id.recycler_view_functions);
        final AdapterPresenter<FunctionItem> presenter = new HomeFunctionsAdapter(activity);
        functionView.setLayoutManager(new GridLayoutManager(activity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        functionView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if ((childAdapterPosition + 1) % 4 == 0) {
                    outRect.right = 0;
                }

                if (childAdapterPosition % 4 == 0) {
                    outRect.left = 0;
                }
            }
        });
        functionView.setAdapter(presenter);
        final List<FunctionItem> functions = new ArrayList<>(4);
        functions.add(new FunctionItem(R.drawable.ic_home_eval_books, "测评图书", 4));
        functions.add(new FunctionItem(R.drawable.ic_home_with_read, "伴读计划", 5));
        functions.add(new FunctionItem(R.drawable.ic_home_books, "全部图书", 2));
        functions.add(new FunctionItem(R.drawable.ic_home_class_management, "班级管理", 6));
        presenter.setItems(functions);
        presenter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                int type = functions.get(position).getType();
                // Types 4 and 5 route to native evaluation and companion-reading screens and
                // record 1012 and 1013; type 6 opens class management on the web and records 1014.
                switch (type) {
                    case 2:
                        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1019"));
                        EasyWebActivity.start(activity,WebAppUrls.buildAllBooksUrl());
                        break;
                    case 4:
                        ActivityNav.navigate(activity, ARouter.getInstance()
                                .build("/module_eval/activity/EvaluateBooksActivity"));
                        EventRecorder.getInstance().recordEventId("1012");
                        break;
                    case 5:
                        ActivityNav.navigate(activity, ARouter.getInstance()
                                .build("/module_with_read/activity/CompanyReadListActivity"));
                        EventRecorder.getInstance().recordEventId("1013");
                        break;
                    case 6:
                        EasyWebActivity.start(activity,WebAppUrls.buildClassManagementUrl());
                        EventRecorder.getInstance().recordEventId("1014");
                        break;
                }
            }
        });
    }

    /**
     * Banner点击事件
     */
    private void onBannerClick(DailyReadingResponse readingModel, int position) {
        // The position comes from the banner and indexes the captured response's list; a position
        // outside that list throws IndexOutOfBoundsException.
        BannerItem item = readingModel.data.bannerList.get(position);
        openBannerTarget(item);
    }

    private void onAllBooksClick(View view) {
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1019"));
        EasyWebActivity.start(activity,WebAppUrls.buildAllBooksUrl());
        EventRecorder.getInstance().recordEventId("1010");
    }

    /**
     * Attached only for non-teachers by refreshWithReadSection; records 1003, logs 1021 and opens
     * the daily reading page.
     */
    private void onDailyReadClick(View view) {
        EventRecorder.getInstance().recordEventId("1003");
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1021"));
        EasyWebActivity.start(activity,WebAppUrls.buildEveryDateReadingUrl());
    }

    /**
     * Chooses the grid and the daily-reading card by role; the with-read content view is hidden in
     * both branches. getCurrentUser must return a user, since isTea is called on it directly.
     */
    private void refreshWithReadSection() {
        final UserInfo userInfo = UserSession.getCurrentUser();
        final RelativeLayout contentView = findView(R.id.with_read_content_view);
        boolean isTeacher = userInfo.isTea();
        // Teachers get the teacher grid and no daily-reading card; everyone else gets the student
        // grid, a visible card and its click handler.
        if (isTeacher) {
            bindTeacherGrid();
            contentView.setVisibility(View.GONE);
            dailyReadLayout.setVisibility(View.GONE);
        } else {
            bindFunctionsGrid();
            contentView.setVisibility(View.GONE);
            dailyReadLayout.setVisibility(View.VISIBLE);
            dailyReadLayout.setContentClickListener(v -> onDailyReadClick(v));
        }
    }
    public final FrameLayout getContentFrame() {
        return contentFrame;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    public void setEvaluateVisible(boolean visible){
        if (visible){
            evaluateImage.setVisibility(View.VISIBLE);
        }else {
            evaluateImage.setVisibility(View.GONE);
        }
    }
    /**
     * Replaces the hot-book row's items; hotBookAdapter exists only after initView, so calling
     * this earlier throws a NullPointerException.
     */
    public void setHotBooks(List<BookBrief> hotBooks) {
        hotBookAdapter.updateItems(hotBooks);
    }

    /**
     * Replaces the newest-book grid's items; like setHotBooks, it depends on initView having
     * created the adapter.
     */
    public void setNewestBooks(List<BookBrief> newestBooks) {
        newestBookAdapter.updateItems(newestBooks);
    }

    /**
     * Static nested adapter for the banner carousel. It creates full-size image views that stretch
     * their image with FIT_XY, and binds each BannerItem by loading its attachment id with Glide.
     */
    public static class BannerImageAdapter extends BannerAdapter<BannerItem, ImageView> {
        public BannerImageAdapter(Context context) {
            super(context);
        }

        @Override
        public ImageView createItemView() {
            ImageView bannerItem = new ImageView(getContext());
            bannerItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bannerItem.setScaleType(ImageView.ScaleType.FIT_XY);
            return bannerItem;
        }

        @Override
        public void bindItem(ImageView itemView, BannerItem model, int position) {
            // Corners are rounded with the same 8dp value the carousel uses for spacing. The 16:7
            // default cover is shown both while loading and when the load fails.
            Glide.with(getContext())
                    .load(model.getAttachId())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(getBannerMargin()))
                            .placeholder(R.drawable.ic_default_cover_16_7)
                            .error(R.drawable.ic_default_cover_16_7))
                    .into(itemView);
        }
    }

    /**
     * Static so the static nested BannerImageAdapter can read the radius without a fragment
     * instance.
     */
    public static int getBannerMargin() {
        return bannerMargin;
    }
}
