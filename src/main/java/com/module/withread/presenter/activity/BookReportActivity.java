/*
 * Builds a book report screen for one reading plan and class, identified by the bookName,
 * companyReadPlanId and className extras. initLoad sends several ClassPresenter requests together.
 * onDataLoaded then passes each result type to a different delegate binder: report stats, rule
 * text, the paged report list and three charts. Only classRank is paged, at 5 per page. Whether
 * more pages exist is decided by the delegate, which reports it through
 * BookReportFragment.PageLoadCallback after each ArticleListResponse. The refresh layout's
 * load-more triggers the next classRank page, and the explain button logs analytics events before
 * opening BookReportExplainDialog.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;
import com.module.withread.presenter.dialog.BookReportExplainDialog;

import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.data.behavior.FunctionBehavior;
import app.api.response.ArticleListResponse;
import app.api.response.BookSummaryListResponse;
import app.api.response.ProgressListResponse;
import app.api.response.ReadingListResponse;
import app.api.response.ReportStatsResponse;
import app.api.response.StringResponse;
import app.classes.ClassPresenter;
import app.withread.activity.BookReportFragment;
import app.cache.DebugLog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class BookReportActivity extends ActivityPresenter<ClassPresenter, BookReportFragment> {

    /**
     * Holds the classRank page last requested. initLoad sets it to 0 so the first loadMore yields
     * page 1.
     */
    private int pageIndex = 1;
    private final int pageSize = 5;
    /**
     * Written only through setHasMore from the delegate's page callback, and by initLoad before
     * the first page.
     */
    private boolean hasMore = false;
    private String planId;

    /**
     * The load-more listener calls this to request the next classRank page.
     */
    public static void onRetryAction(BookReportActivity owner) {
        owner.loadMore();
    }

    /**
     * The new value is also returned, but the callback in onDataLoaded ignores the return.
     */
    public static boolean setHasMore(BookReportActivity owner, boolean more) {
        owner.hasMore = more;
        return owner.hasMore;
    }

    private void initLoad(String className) {
        // Every request except getClassInfo is keyed by planId. className is used only for
        // getClassInfo.
        getPresenter().getClassList(planId);
        getPresenter().getClassInfo(className);
        getPresenter().studentTrain(planId);
        getPresenter().classDetail(planId);
        getPresenter().teacherDetail(planId);
        // Setting hasMore true and pageIndex to 0 lets loadMore's guard pass, and its increment
        // gives 0 + 1 = 1 for the first classRank request.
        hasMore = true;
        pageIndex = 0;
        loadMore();
    }

    private void loadMore() {
        if (hasMore) {
            pageIndex += 1;
            // The third classRank request, for example, asks for page 3 with 5 entries per page.
            getPresenter().classRank(planId, pageIndex, pageSize);
        } else {
            getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public static void start(Context context, String bookName, String planId, String className) {
        Intent intent = new Intent(context, BookReportActivity.class);
        intent.putExtra("bookName", bookName);
        intent.putExtra("companyReadPlanId", planId);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    @Override
    public Class<ClassPresenter> getPresenterClass() {
        return ClassPresenter.class;
    }

    @Override
    public Class<BookReportFragment> getModelClass() {
        return BookReportFragment.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        registerClickViews(new int[]{R.id.iv_common_title_back, R.id.tv_book_report_explain});

        Intent intent = getIntent();
        // planId must be read before initLoad, which passes it to every request except
        // getClassInfo.
        planId = intent.getStringExtra("companyReadPlanId");
        String bookName = intent.getStringExtra("bookName");
        String className = intent.getStringExtra("className");
        getDelegate().bindBookName(bookName);
        getDelegate().setGroupName(className);

        getDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onRetryAction(BookReportActivity.this);
            }
        });
        // The load-more listener is set before the first request, so the callback's hasMore value
        // is in place for the next scroll.
        initLoad(className);

    }

    @Override
    public <T> void onDataLoaded(T result) {
        if (result instanceof ReportStatsResponse) {
            ReportStatsResponse response = (ReportStatsResponse) result;
            getDelegate().bindReportInfo(response);
        } else if (result instanceof StringResponse) {
            StringResponse response = (StringResponse) result;
            // A StringResponse binds its data as rule text with the flag true.
            getDelegate().bindRule(response.data, true);
        } else if (result instanceof ArticleListResponse) {
            ArticleListResponse response = (ArticleListResponse) result;
            // The delegate reports through the callback whether more pages exist. setHasMore
            // stores that value, and loadMore uses it to decide on the next request.
            getDelegate().loadReportPage(response, new BookReportFragment.PageLoadCallback() {
                @Override
                public void onPageLoaded(boolean hasMore) {
                    setHasMore(BookReportActivity.this, hasMore);
                }
            });
        } else if (result instanceof BookSummaryListResponse) {
            BookSummaryListResponse response = (BookSummaryListResponse) result;
            getDelegate().bindWordsChart(response.data);
        } else if (result instanceof ProgressListResponse) {
            ProgressListResponse response = (ProgressListResponse) result;
            getDelegate().bindAccuracyChart(response.data);
        } else if (result instanceof ReadingListResponse) {
            ReadingListResponse response = (ReadingListResponse) result;
            getDelegate().bindDirectionChart(response.data);
        } else if (result instanceof String) {
            // The instanceof check above guarantees a non-null string here. Only this one value
            // clears the rule with the flag false, and any other string is ignored.
            switch ((String) result) {
                case "Rule_Tea_Class_Err":
                    getDelegate().bindRule(null, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_common_title_back) {
            finish();
        } else if (id == R.id.tv_book_report_explain) {
            // Both the analytics event and the debug log are written before the dialog is shown.
            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7020"));
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3424"));
            new BookReportExplainDialog().showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return BookReportActivity.this;
    }
}
