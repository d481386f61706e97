/*
 * Presents the bookshelf screen by asking the model for shelf pages, receiving results in onResult
 * and driving the view delegate's adapter, refresh layout and state view. Paging is tracked in
 * pageIndex and hasNextPage: refresh and reset go back to page 1, load-more asks for pageIndex +
 * 1, and pageIndex advances only when a later page arrives. The fragment registers with the event
 * bus in initView and unregisters in onDestroy. The sync button uploads logs, starts a read-log
 * fetch and reloads the shelf. The delete dialog passes the view's selected map to the model.
 */
package com.module.bookshelf.presenter.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.module.base.data.db.DBReadingTimes;
import com.module.bookshelf.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import app.frame.core.dialog.DialogHelper;
import app.base.core.router.ActivityNav;
import app.base.core.util.ToastUtils;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.config.UserSession;
import app.data.bean.BookShelfList;
import app.analytics.EventRecorder;
import app.bookshelf.model.BookShelfModel;
import app.bookshelf.view.BookShelfView;
import app.upload.UploadCallback;
import app.upload.UploadTask;
import app.readlog.ReadLogManager;

import java.util.HashMap;

import org.litepal.LitePal;

public class BookShelfFragment extends FragmentPresenter<BookShelfModel, BookShelfView> {
    /**
     * Holds the highest page index appended so far; it is reset to 1 by reloadPage and
     * resetAndLoad.
     */
    private int pageIndex = 1;
    /**
     * Stays false until a page arrives that is not the last, so load-more before the first result
     * reports no more data.
     */
    private boolean hasNextPage = false;

    /**
     * Must be set through setEditListener before initView, because initView hands this field to
     * the view only once.
     */
    private EditModeListener editListener;
    @Override
    public Class<BookShelfModel> getModelClass() {
        return BookShelfModel.class;
    }

    @Override
    public Class<BookShelfView> getViewClass() {
        return BookShelfView.class;
    }


    /**
     * Pull-to-refresh goes through the network check in refreshData, and load-more goes through
     * the hasNextPage check.
     */
    private class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            refreshData();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            loadNextPage();
        }

    }
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy.
        EventBusHelper.getDefault().register(this);
        getViewDelegate().setEditListener(editListener);
        getViewDelegate().getRefreshLayout().setOnRefreshLoadMoreListener( new RefreshListener());
        // Retrying from the state view repeats the full refresh, including the network check.
        getViewDelegate().getStateView().setRetryListener(this::refreshData);
        refreshData();
        bindClickListeners(R.id.iv_sync, R.id.iv_main_title_search);
        // Start and end are reported back to back under the same page name.
        MobclickAgent.onPageStart("书架");
        MobclickAgent.onPageEnd("书架");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_main_title_search) { // 搜索
                // Opens search with fixed type and source values, then records the fixed event id.
                ActivityNav.navigate(getContext(),
                        ARouter.getInstance()
                                .build("/module_search/activity/SearchActivity")
                        .withInt("type", 0)
                        .withString("from", "2")
                );
                EventRecorder.getInstance()
                        .recordEventId("2003");
        } else if (id == R.id.iv_sync) {  // 书架加载与同步
                // Stops any running refresh or load animation and clears the view cache before
                // syncing.
                getViewDelegate().getRefreshLayout().finishRefresh();
                getViewDelegate().getRefreshLayout().finishLoadMore();
                getViewDelegate().clearCache();
                new UploadTask()
                        .setCallback(new UploadCallback() {
                            @Override
                            public void onFailure(String message) {
                                // The callbacks may run after the fragment is detached, so they
                                // return when there is no activity and post toasts to the UI
                                // thread otherwise.
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.getInstance().show("日志上传失败！");
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.getInstance().show("阅读数据同步成功！");
                                    }
                                });
                            }
                        })
                        .execute();
                // Called right after execute returns, not from the upload callbacks.
                ReadLogManager.startFetch(UserSession.getCurrentUser().token, UserSession.getCurrentUser().userId);

                // The loading state covers the reload that follows.
                getViewDelegate().getStateView().showLoading();
                refreshData();
                EventRecorder.getInstance()
                        .recordEventId("2002");
        }
    }

    /*
     * 处理模型返回的数据
     */
    @Override
    public <T> void onResult(T data) {
        // Integer results are codes: 1 reloads page 1 through resetAndLoad, 2 shows the reading
        // time, and other values are ignored.
        if (data instanceof Integer) {
            Integer type = (Integer) data;
            if (type == 1) {
                resetAndLoad();
            } else if (type == 2) {
                // Without a user id the reading-time lookup is skipped.
                if (TextUtils.isEmpty(UserSession.getCurrentUser().getUserId())) return;
                DBReadingTimes DBTime = LitePal.where("userid = ?", UserSession.getCurrentUser().getUserId()).findFirst(DBReadingTimes.class);
                if (DBTime != null) {
                    getViewDelegate().showReadTime(DBTime.getTimes());
                } else {
                    // A user with no stored record is shown 0.
                    getViewDelegate().showReadTime(0);
                }
            }
        } else if (data instanceof BookShelfList) {
            BookShelfList bookShelfList = (BookShelfList) data;
            // The list branch has three outcomes: a non-empty page is appended, an empty later
            // page ends load-more, and anything else shows the empty shelf.
            if (bookShelfList.list != null && bookShelfList.list.size() > 0) {
                // A first page replaces the adapter contents and requests reading times. A later
                // page bumps pageIndex: for example, loadNextPage asked for 2 while pageIndex was
                // 1, and it becomes 2 only here.
                if (bookShelfList.paging.isFirstPage) {
                    getModel().loadReadingTimes();
                    getViewDelegate().getAdapter().clearData();
                    getViewDelegate().getRefreshLayout().finishRefresh();
                } else {
                    pageIndex++;
                }

                getViewDelegate().getAdapter().addData(bookShelfList.list);
                getViewDelegate().hideEmpty();
                // 是否为最后一页
                hasNextPage = !bookShelfList.paging.isLastPage;
                // The last page disables further load-more; otherwise the indicator just stops.
                if (bookShelfList.paging.isLastPage) {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                } else {
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                }
                getViewDelegate().setToolbarScrollable(true);
                getViewDelegate().getStateView().showContent();
            } else if (bookShelfList.paging != null && !bookShelfList.paging.isFirstPage) {
                // A later page with no entries keeps the loaded books and ends loading more.
                hasNextPage = false;
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
            } else {
                // An empty first page, or a list with no paging info, disables toolbar scrolling
                // and shows the empty state.
                getViewDelegate().setToolbarScrollable(false);
                getViewDelegate().showEmpty();
            }
            // Every list branch ends the refresh indicator.
            getViewDelegate().getRefreshLayout().finishRefresh();

        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Both indicators stop so the list is not left spinning; a null throwable shows the
        // content instead of an error.
        getViewDelegate().getRefreshLayout().finishRefresh();
        getViewDelegate().getRefreshLayout().finishLoadMore();
        if (throwable != null) {
            getViewDelegate().getStateView().showError(throwable);
        } else {
            getViewDelegate().getStateView().showContent();
        }
    }

    private void refreshData() {
        // The cache is cleared even when the network check fails and no request is made.
        getViewDelegate().clearCache();
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())){
            getViewDelegate().getStateView().showNetworkError();
        }else {
            reloadPage();
        }
    }

    private void loadNextPage() {
        if (hasNextPage) {
            // The next page is requested; pageIndex advances only when that page arrives in onResult.
            getModel().loadBookShelf(pageIndex + 1, true);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    private void reloadPage() {
        pageIndex = 1;
        // Unlike refreshData, there is no network check or cache clear, and the flag passed is
        // false where resetAndLoad passes true.
        getModel().loadBookShelf(pageIndex,false);
    }

    @Subscribe
    public void onMessageEvent(EventHolder eventHolder) {
        // Code 107 reloads page 1 without a loading state, code 109 shows loading and runs the
        // full refresh, and other codes are ignored.
        switch (eventHolder.code) {
            case 107:
                reloadPage();
                break;
            case 109:
                // 刷新书架的逻辑
                getViewDelegate().getStateView().showLoading();
                refreshData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    public void dismissLoading() {
        // Despite its name it only leaves edit mode, the same as hideLoading.
        getViewDelegate().exitEditMode();
    }

    /**
     * Position 0 is the first dialog item, "取消", and exits edit mode. Position 1, "确定", passes the
     * map unchanged to the model. Any other position does nothing.
     */
    private void onDeleteDialogClick(HashMap selectedItems,DialogInterface dialogInterface,int position) {
        if (position == 0){
            getViewDelegate().exitEditMode();
        }else if (position == 1){
            getModel().deleteBooks(selectedItems);
        }
    }
    private void resetAndLoad() {
        pageIndex = 1;
        getModel().loadBookShelf(pageIndex,true);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again it reports the page view and reloads with a
        // loading state.
        if(!hidden) {
            //友盟统计页面跳转
            MobclickAgent.onPageStart("书架");
            MobclickAgent.onPageEnd("书架");
            // 更新书架
            getViewDelegate().getStateView().showLoading();
            refreshData();
        }
    }

    public interface EditModeListener {
        void onSelectModeChanged(boolean isEdit);
        void onEditModeChanged(boolean isEdit);
    }

    public boolean isEditing() {
        // Calls the view's toggleSelectAll on every call instead of reading a stored flag.
        return getViewDelegate().toggleSelectAll();
    }

    public void hideLoading() {
        getViewDelegate().exitEditMode();
    }

    public void setEditListener(EditModeListener listener) {
        editListener = listener;
    }

    public void showDeleteDialog() {
        HashMap selectedItems = getViewDelegate().getSelectedMap();
        // With a null or empty selection no dialog is shown.
        if(selectedItems == null) return;
        if(selectedItems.size() == 0) return;
        // The item order here must match the positions checked in onDeleteDialogClick.
        new DialogHelper.Builder(getContext())
                .setTitle("删除图书")
        .setMessage("是否删除选中图书？")
        .setItems("取消", "确定")
        .setOnItemClickListener((dialog, which) -> onDeleteDialogClick(selectedItems,dialog,which)).show();
    }
}
