/*
 * Shows a paged list of reading-book templates filtered by grade area, and for a tapped book
 * either opens the edit screen or posts the book as an event, then closes. init connects refresh,
 * load-more, retry and tab clicks to the view delegate and asks the model for grade-area options.
 * Each model reply comes back through onDataReceived, which fills the tabs, picks a starting grade
 * area from class names, or adds a page of books. pageIndex, canLoadMore and gradeAreaType are
 * shared by loadFirstPage, loadMore and that handler. The EventBus registration made in init is
 * removed in onRelease.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;
import com.module.withread.widget.CompanyReadTabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.base.core.router.ActivityNav;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;
import app.log.LogUtils;
import app.util.ChineseNumberConverter;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import reading.task.model.ClassCompletion;
import reading.task.model.ReadTaskTemplate;
import reading.task.model.GradeAreaOption;
import app.api.response.ChapterListResponse;
import app.api.response.RecentListResponse;
import app.task.event.EventPoster;
import app.classes.GradePresenter;
import app.withread.activity.AccompanyReadBookActivity;

public class CompanyReadBookListActivity extends ActivityPresenter<GradePresenter, AccompanyReadBookActivity> {
    /**
     * These are compared against the "from" extra; a missing extra reads as 0, so a launch without
     * it behaves as MODE_EDIT.
     */
    public static final int MODE_EDIT = 0;
    public static final int MODE_SELECT = 1;
    /**
     * 1-based page number of the latest request; loadFirstPage resets it to 1 and loadMore raises
     * it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set true before each first-page request, then taken from the reply's isLastPage; an empty
     * later page sets it false so loadMore stops requesting.
     */
    private boolean canLoadMore = false;
    private int from;
    /**
     * Grade-area filter sent with every page request; it stays 0 until a tab click or the
     * class-grade mapping changes it.
     */
    private int gradeAreaType = 0;


    @Override
    public Class<GradePresenter> getModelClass() {
        return GradePresenter.class;
    }

    @Override
    public Class<AccompanyReadBookActivity> getViewClass() {
        return AccompanyReadBookActivity.class;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registration lets onMessageEvent close this screen; onRelease undoes it.
        EventBusHelper.getDefault().register(this);
        from = getIntent().getIntExtra("from", 0);
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                CompanyReadBookListActivity.onRefresh(CompanyReadBookListActivity.this);
            }
        });
        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogUtils.debug("getRefreshLayout loadMore ");
                CompanyReadBookListActivity.onLoadMore(CompanyReadBookListActivity.this);
            }
        });
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                CompanyReadBookListActivity.onRefresh(CompanyReadBookListActivity.this);
            }
        });
        getViewDelegate().getBookAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position) {
                super.onItemClick(viewHolder, position);
                ReadTaskTemplate readBook = getViewDelegate().getBookAdapter().getItem(position);

                // Edit mode opens the edit screen with the chosen template (passing 1); any other
                // mode hands the template back through event 10014. In both cases this list then
                // closes.
                if (getFrom(CompanyReadBookListActivity.this) == MODE_EDIT) {
                    CompanyReadEditActivity.startWithBook(CompanyReadBookListActivity.this, readBook, 1);
                } else {
                    EventPoster.postEventCode10014(readBook);
                }
                finish();
            }
        });
        getViewDelegate().getTabAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position) {
                // Tab adapter items carry their own gradeAreaType, so a click restarts paging at
                // page 1 under that area.
                getViewDelegate().getTabAdapter().setSelectedPosition(position);
                gradeAreaType = getViewDelegate().getTabAdapter().getItem(position).gradeAreaType;
                CompanyReadBookListActivity.onRefresh(CompanyReadBookListActivity.this);
            }
        });
        // The book list itself is requested only when a reply or a user action reaches
        // loadFirstPage.
        getModel().getGradeAreaOptions();
        addClickListeners(new int[]{R.id.iv_title_back, R.id.iv_search});
    }


    @Override
    public <T> void onDataReceived(T data) {
        if (data instanceof ChapterListResponse) {
            ChapterListResponse response = (ChapterListResponse) data;
            if (response.data.list != null) {
                // An empty page means different things by position: on page 1 the list has
                // nothing, so the empty state is shown; on a later page it marks the end, so
                // load-more closes with no more data.
                if (response.data.list.size() == 0) {
                    getViewDelegate().getRefreshLayout().finishRefresh();
                    if (pageIndex == 1) {
                        getViewDelegate().getRefreshLayout().finishLoadMore();
                        getViewDelegate().getStateView().showError(new DefaultEmptyState());
                    } else {
                        canLoadMore = false;
                        getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // Only a first-page reply clears the adapter, so a refresh replaces the list
                    // while later pages are appended.
                    if (response.data.paging.isFirstPage) {
                        getViewDelegate().getBookAdapter().clear();
                    }
                    getViewDelegate().getBookAdapter().addData(response.data.list);

                    // Example: a reply with isLastPage false keeps the footer active, and the next
                    // pull makes loadMore request pageIndex + 1; true ends loading with no more
                    // data.
                    canLoadMore = !response.data.paging.isLastPage;

                    if (canLoadMore) {
                        getViewDelegate().getRefreshLayout().finishLoadMore();
                    } else {
                        getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                    getViewDelegate().getRefreshLayout().finishRefresh();
                    getViewDelegate().getStateView().showContent();
                }
            } else {
                // A null list is shown the same way as no results.
                getViewDelegate().getStateView().showError(new DefaultEmptyState());
            }

        } else if (data instanceof RecentListResponse) {
            RecentListResponse response = (RecentListResponse) data;
            int maxGrade = 0;
            // Each class name is cut at the grade marker, the part before it is parsed as a
            // number, and the largest value is kept; with no classes maxGrade stays 0.
            for (ClassCompletion classCompletion : response.data) {
                int grade_n = ChineseNumberConverter.parseChineseNumber(classCompletion.className.split("年级")[0]);
                maxGrade = Math.max(maxGrade, grade_n);
            }
            // Map the highest grade among the classes onto a grade-area tab
            if (maxGrade <= 2) {
                gradeAreaType = 0;
            } else if (maxGrade <= 4) {
                gradeAreaType = 4;
            } else if (maxGrade <= 6) {
                gradeAreaType = 6;
            } else if (maxGrade <= 9) {
                gradeAreaType = 9;
            } else {
                gradeAreaType = 0;
            }
            // Example: classes parsed as 3 and 5 give maxGrade 5, which falls in the up-to-6 band
            // and selects area 6; a maxGrade of 1, 2 or above 9 selects area 0. The tab is
            // selected first, then page 1 loads for that area.
            getViewDelegate().getTabLayout().selectByGradeAreaType(gradeAreaType);
            loadFirstPage();
        } else if (data instanceof GradePresenter.GradeList) {
            GradePresenter.GradeList gradeList = (GradePresenter.GradeList) data;
            getViewDelegate().getTabLayout().setTabs(gradeList.items, new CompanyReadTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int index) {
                    // Here the tab's index itself becomes gradeAreaType, whereas the tab-adapter
                    // click reads the type from the item.
                    gradeAreaType = index;
                    onRefresh(CompanyReadBookListActivity.this);
                    getViewDelegate().finishRefresh();
                }
            });
        }
    }

    /**
     * These static forwarders let the anonymous listeners reach the instance methods; each one
     * only delegates.
     */
    private static void onRefresh(CompanyReadBookListActivity activity) {
        activity.loadFirstPage();
    }

    private static void onLoadMore(CompanyReadBookListActivity activity) {
        activity.loadMore();
    }

    private void loadMore() {
        // pageIndex is raised before the request, so the request asks for the next page. When
        // nothing is left, finishLoadMoreWithNoMoreData() is called, as after a last-page reply.
        LogUtils.debug("loadMore canLoadMore=" + canLoadMore + ", indexPage=" + pageIndex);
        if (canLoadMore) {
            pageIndex++;
            getModel().loadByGradeType(pageIndex, pageSize, gradeAreaType);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }


    /**
     * The int is stored as the "from" extra, which init reads; it then chooses between MODE_EDIT
     * and MODE_SELECT behaviour and is passed on to search.
     */
    public static void start(Context activity, int from1) {
        Intent intent = new Intent(activity, CompanyReadBookListActivity.class);
        intent.putExtra("from", from1);
        activity.startActivity(intent);
    }

    private static int getFrom(CompanyReadBookListActivity companyReadBookListActivity) {
        return companyReadBookListActivity.from;
    }

    private void loadFirstPage() {
        // Turns load-more back on and rewinds to page 1; the reply's isFirstPage flag then clears
        // the old list.
        canLoadMore = true;
        pageIndex = 1;
        getModel().loadByGradeType(pageIndex, pageSize, gradeAreaType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_title_back) {
            finish();
        } else if (i == R.id.iv_search) {
            // Opens the search screen through ARouter with fixed type and from values, plus this
            // screen's mode as from_company.
            ActivityNav.navigate(getContext(),
                    ARouter.getInstance().build("/module_search/activity/SearchActivity").withInt("type", 5)
                    .withString("from", "3").withInt("from_company", from));
        }

    }

    @Override
    public void onError(Throwable error) {

        if (error instanceof DefaultEmptyState) {
            DefaultEmptyState emptyState = (DefaultEmptyState) error;
            // An empty-state error with no message is replaced by a new DefaultEmptyState, so the
            // state view gets the default one instead of one without text.
            if (TextUtils.isEmpty(emptyState.getMessage())) {
                emptyState = new DefaultEmptyState();
            }
            getViewDelegate().getStateView().showError(emptyState);
        } else {
            getViewDelegate().getStateView().showError(error);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }


    @Subscribe
    public void onMessageEvent(EventHolder eventHolder) {
        // Event code 10018 closes this list; every other code is ignored.
        if (eventHolder.code == 10018) {
            Log.e("test", "CompanyReadBookListActivity ADD_COMPANY_READ_TASK");
            finish();
        }
    }
}
