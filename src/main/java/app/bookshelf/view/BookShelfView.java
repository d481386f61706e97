/*
 * Bookshelf screen: a three-column grid of shelf books under a collapsible AppBar that shows the
 * reading time when expanded and the title otherwise. Tapping a book in edit mode toggles its
 * selection and reports the all-selected state to the EditModeListener. Outside edit mode, audio
 * books open the player, downloaded files open locally with a one-second debounce, and the rest
 * are downloaded after a network check. Those downloads first ask the server for a URL keyed by
 * book type, then show progress on the tapped cell. A long press enters edit mode, and
 * allSelected, the adapter's edit flag and the clickability of the search and sync icons move
 * together. initViews must run first, since every other method uses the views and adapter it
 * creates.
 */
package app.bookshelf.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.ui.recycler.CenterGridItemDecoration;
import com.app.base.widget.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.data.bean.BookShelfBean;
import com.module.base.presenter.activity.audio.AudioPlayActivity;
import com.module.bookshelf.R;
import com.module.bookshelf.presenter.adapter.ShelfBooksAdapter;
import com.module.bookshelf.presenter.fragment.BookShelfFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.api.response.BookUrlResponse;
import app.config.StoragePaths;
import app.data.behavior.DownloadBehavior;
import app.book.BookExistChecker;
import app.book2.DownloadBookUtil;
import app.book2.OpenBookUtils;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import shared.basic.core.mvp.contract.view.BaseView;
import app.files.FileUtils;
import app.base.core.util.ToastUtils;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ViewMarginUtil;
import app.ui.widget.AppBarStateListener;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.cache.DebugLog;
import app.download.core.callback.DownloadCallback;
import app.download.core.task.DownloadCenter;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

/**
 * 职责：书架视图
 * </p>
 */
public class BookShelfView extends BaseView {

    /**
     * Timestamp of the last local book open. Taps within 1000 ms of it are dropped. Example: an
     * open at t=5000 makes a tap at 5600 do nothing, while a tap at 6100 opens the book.
     */
    private long lastClickTime = 0;/*上一次点击的时间*/

    private StateView stateView;
    private AppBarLayout appBarLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView searchIcon;
    private RelativeLayout readTimeLayout;
    private TextView titleText;
    private RelativeLayout emptyLayout;
    private TextView hourText;
    private TextView minuteText;
    private ImageView syncIcon;
    private ShelfBooksAdapter bookAdapter;
    private boolean allSelected;
    /**
     * While null, enterEditModeUi, refreshEditState and exitEditMode all return early, so a long
     * press has no effect until setEditListener is called.
     */
    private BookShelfFragment.EditModeListener editListener; /*监听选择改变*/

    /**
     * Used only to ask the server for a book's download URL in openBookByType.
     */
    public DataApiManager dataSource = DataApiManager.getInstance();

    /**
     * Handles grid taps in a fixed order: edit-mode selection first, then audio books, then the
     * on-disk check that picks opening or downloading.
     */
    private OnItemClickListener itemListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseViewHolder viewHolder, final int position) {

            // Assumes the adapter always supplies SelfBooksViewHolder, because download progress
            // is drawn on this holder.
            final ShelfBooksAdapter.SelfBooksViewHolder holder = (ShelfBooksAdapter.SelfBooksViewHolder) viewHolder;
            // In edit mode a tap only toggles this book's basic id in the selection and recomputes
            // the all-selected state. Nothing is opened.
            if (bookAdapter.editMode) {
                holder.updateSelectStatus(bookAdapter.getItem(position).getBasicBookId());
                refreshEditState();
                return;
            }
            final BookShelfBean bookShelfBean = bookAdapter.getItem(position);
            // Audio books go straight to the player, skipping the file check, debounce and network
            // check.
            if (bookShelfBean.isAudioBook()) {
                AudioPlayActivity.startWithBook(activity, bookShelfBean);
                return;
            }
            // Only the type, URL and file name below are used for opening; bookId goes to the
            // behaviour log.
            final String bookId = bookShelfBean.getMyBookId();
            final int bookType = bookShelfBean.getType();
            final String bookUrl = bookShelfBean.getBookUrl();
            final String bookName = BookExistChecker.getBookFileName(bookShelfBean);
            /*检查文件是否存在*/
            boolean checkExistResult = FileUtils.exists(StoragePaths.DOWNLOAD_PATH + bookName);
            // The local file name comes from BookExistChecker, the same helper the model uses when
            // deleting files, so both resolve the same path under DOWNLOAD_PATH.
            if (checkExistResult) {
                long currentTime = System.currentTimeMillis();
                // The debounce applies only to opening a local file. Download taps are not
                // throttled here.
                if (currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                OpenBookUtils.getInstance().openLocalBook(bookShelfBean, StoragePaths.DOWNLOAD_PATH + bookName);
            } else {
                // With no network the tap is ignored, and no download or URL request starts.
                if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
                    return;
                }
                DebugLog.log("BEH-", DownloadBehavior.getJsonSerial("0", bookId));
                openBookByType(bookShelfBean, holder, bookType, bookUrl, bookName);
            }
        }

        @Override
        public void onItemLongClick(BaseViewHolder viewHolder, int position) {
            // The base handling runs first, then the view switches into edit mode.
            super.onItemLongClick(viewHolder, position);
            enterEditModeUi();
        }
    };

    /*下载书籍*/
    private void downloadBook(final ShelfBooksAdapter.SelfBooksViewHolder holder, int bookType, String bookUrl, String bookName) {
        // Starts a download into DOWNLOAD_PATH under bookName. onStart and onProgress update the
        // tapped cell, so progress follows the holder passed in.
        DownloadBookUtil.newInstance().setCallback(new DownloadCallback() {
            @Override
            public void onError(String errorMsg) {
                // The already-downloading message is shown as it is. Every other error is shown as
                // a generic download failure.
                if ("正在下载中".equals(errorMsg)) {
                    ToastUtils.getInstance().show(errorMsg);
                } else {
                    ToastUtils.getInstance().show("下载失败");
                }
            }

            @Override
            public void onStart(long currentBytes, long totalBytes, float progress) {
                super.onStart(currentBytes, totalBytes, progress);
                // Percent is worked out in long arithmetic before the cast. Example: 300,000 of
                // 1,200,000 bytes gives 25. A zero or unknown total skips the update instead of
                // dividing by zero.
                if (totalBytes > 0) {
                    holder.setDownloadProgress((int) (currentBytes * 100 / totalBytes));
                }
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
            }

            /**
             * 进度监听
             *
             * @param currentBytes
             *            当前完成的字节数
             * @param totalBytes
             *            总的字节数
             * @param progress
             */
            @Override
            public void onProgress(long currentBytes, long totalBytes, float progress) {
                super.onProgress(currentBytes, totalBytes, progress);
                if (totalBytes > 0) {
                    holder.setDownloadProgress((int) (currentBytes * 100 / totalBytes));
                }
            }

        }).startDownload(bookType, StoragePaths.DOWNLOAD_PATH, bookName, bookUrl);
    }

    /*重置AppBar为展开状态*/
    private void resetExpandedState() {
        // Puts the header in its expanded look and clears every selection. initViews calls it
        // after the adapter exists, because selectAll needs it.
        updateTitleVisibility(AppBarStateListener.State.EXPANDED);
        allSelected = false;
        bookAdapter.selectAll(false);
    }

    /*当AppBar 展开 -> 显示阅读时长； 其他 -> 显示标题*/
    private void updateTitleVisibility(AppBarStateListener.State state) {
        // Only EXPANDED shows the reading-time block. COLLAPSED and any intermediate state both
        // show the title.
        if (state == AppBarStateListener.State.EXPANDED) {
            readTimeLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else if (state == AppBarStateListener.State.COLLAPSED) {
            readTimeLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        } else {
            readTimeLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /*进入编辑模式后的界面呈现*/
    private void enterEditModeUi() {
        // Without a listener, edit mode is never entered, so the adapter and icons stay unchanged.
        if (editListener == null) {
            return;
        }
        // The search and sync icons stay unclickable until exitEditMode re-enables them.
        searchIcon.setClickable(false);
        syncIcon.setClickable(false);
        bookAdapter.setEditMode(true);
        allSelected = false;
        bookAdapter.selectAll(false);
        editListener.onEditModeChanged(true);
    }

    /*根据书籍类型获取下载地址并下载书籍*/
    private void openBookByType(final BookShelfBean bean, final ShelfBooksAdapter.SelfBooksViewHolder holder, final int bookType, final String baseUrl, final String bookName) {
        String bookKey = "";
        // The lookup key depends on type: 1 uses the ISBN, 2 the stored book URL, and 3 to 5 the
        // basic book id. Any other type leaves the key empty.
        switch (bean.getType()) {
            case 1:
                bookKey = bean.isbn;
                break;
            case 2:
                bookKey = bean.getBookUrl();
                break;
            case 3:
            case 4:
            case 5:
                bookKey = bean.getBasicBookId();
                break;
        }
        /*根据书籍类型获取对应的书籍标识，为空时直接下载*/
        final String sn = bookKey;
        // An empty key skips the server lookup and downloads from the URL stored on the shelf row.
        if (TextUtils.isEmpty(sn)) {
            downloadBook(holder, bookType, baseUrl, bookName);
        } else {
            // Asks the server, through fetchReplies, for a download URL for this type and key. The
            // download starts only from that response, never from the stored URL.
            dataSource.fetchReplies(bean.getType(), sn).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new ApiObserver<BookUrlResponse>() {
                @Override
                public void onNext(BookUrlResponse response) {
                    // A response without a non-empty bookUrl does not download. The server's
                    // message is shown if it has one, otherwise a generic failure.
                    if (response != null && response.data != null && !TextUtils.isEmpty(response.data.bookUrl)) {
                        downloadBook(holder, bookType, response.data.bookUrl, bookName);
                    } else {
                        if (response != null && !TextUtils.isEmpty(response.message)) {
                            ToastUtils.getInstance().show(response.message);
                        } else {
                            ToastUtils.getInstance().show("下载失败");
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Request errors get the same generic failure toast as an empty response.
                    super.onError(t);
                    ToastUtils.getInstance().show("下载失败");
                }
            });
        }
    }

    /*----------------------- AppBarLayout 触发类 ------------------------*/

    /**
     * 设置AppBar是否随列表滚动折叠
     */
    public void setToolbarScrollable(boolean isOpen) {
        // Only the AppBar's first child carries the scroll flags, so the header layout must keep
        // the collapsing content there.
        View appBarChildAt = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams mAppBarChildAtLayoutParam = (AppBarLayout.LayoutParams) appBarChildAt.getLayoutParams();
        // Scroll plus exit-until-collapsed lets the header shrink with the list down to its
        // minimum height.
        if (isOpen) {
            mAppBarChildAtLayoutParam.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            appBarChildAt.setLayoutParams(mAppBarChildAtLayoutParam);
        } else {
            // Flags of 0 pin the header fully expanded. setLayoutParams is what applies the
            // change.
            mAppBarChildAtLayoutParam.setScrollFlags(0);
            appBarChildAt.setLayoutParams(mAppBarChildAtLayoutParam);
        }
    }

    /*清除缓存*/
    public void clearCache() {
        // Cancels every task in the DownloadCenter, not just those started from this screen.
        DownloadCenter.getInstance().cancelAll();
    }


    /*获取选中的书籍*/
    public HashMap<String, Boolean> getSelectedMap() {
        // Returns the adapter's String-to-Boolean selection map, the same shape the model's
        // deleteBooks joins into ids.
        return bookAdapter.getSelectedBooks();
    }

    /*获取refreshLayout*/
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /*获取adapter*/
    public ShelfBooksAdapter getAdapter() {
        return bookAdapter;
    }

    /*获取遮罩页*/
    public StateView getStateView() {
        return stateView;
    }

    /*显示书架已阅读时长*/
    public void showReadTime(long readTime) {
        // The value is divided by 60 into whole minutes and then split into hours and minutes,
        // dropping the remainder. Example: 7500 gives 125 minutes, shown as 2 and 5.
        long remainTime = readTime / 60;
        long hour = remainTime / 60;
        long minute = remainTime % 60;
        hourText.setText(String.valueOf(hour));
        minuteText.setText(String.valueOf(minute));
    }



    /*切换全选*/
    public boolean toggleSelectAll() {
        // The returned state lets the caller update its select-all control to match.
        allSelected = !allSelected;
        bookAdapter.selectAll(allSelected); /*传递编辑模式是否选择全部的状态*/
        return allSelected;
    }

    public void refreshEditState() {
        if (editListener == null) {
            return;
        }
        // Reads the state back from the adapter, so selecting the last remaining book by hand also
        // turns allSelected on.
        allSelected = bookAdapter.isAllSelected();
        editListener.onSelectModeChanged(allSelected);
    }

    /* 退出编辑模式 */
    public void exitEditMode() {
        if (editListener == null) {
            return;
        }
        // The listener is told before the selection is cleared and edit mode is switched off in
        // the adapter.
        searchIcon.setClickable(true);
        syncIcon.setClickable(true);
        editListener.onEditModeChanged(false);
        bookAdapter.clearSelection();
        bookAdapter.setEditMode(false);
    }



    public void setEditListener(BookShelfFragment.EditModeListener listener) {
        this.editListener = listener;
    }

    /*无书籍显示页面*/
    public void showEmpty() {
        // Both methods switch the state view to content. The list is made INVISIBLE rather than
        // GONE, so it keeps its layout space.
        stateView.showContent();
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /*隐藏无书籍显示页面*/
    public void hideEmpty() {
        stateView.showContent();
        emptyLayout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main;
    }

    @Override
    public void initViews() {
        // Every view field is bound here. The listeners and adapter below depend on these
        // bindings.
        stateView = (StateView) findView(R.id.state_view);
        appBarLayout = (AppBarLayout) findView(R.id.main_app_bar);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.swipe_target);
        searchIcon = (ImageView) findView(R.id.iv_main_title_search);
        readTimeLayout = (RelativeLayout) findView(R.id.rl_read_time_content);
        titleText = (TextView) findView(R.id.tv_main_title);
        emptyLayout = (RelativeLayout) findView(R.id.rl_empty);
        hourText = (TextView) findView(R.id.tv_read_time_hour);
        minuteText = (TextView) findView(R.id.tv_read_time_minute);
        syncIcon = (ImageView) findView(R.id.iv_sync);

        /*初始化书架标题位*/
        RelativeLayout titleLayout = (RelativeLayout) findView(R.id.rl_bookshelf_title);
        // Pushes the title row down by the status-bar height so it sits below the status bar.
        ViewMarginUtil.setMargins(titleLayout, 0, ScreenUtil.getStatusBarHeight(), 0, 0);

        /*初始隐藏空页面与书籍列表*/
        emptyLayout.setVisibility(View.INVISIBLE);
        // The empty page and the list both stay hidden until showEmpty or hideEmpty is called.
        recyclerView.setVisibility(View.INVISIBLE);

        /*书籍设置*/
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CenterGridItemDecoration(3, DensityUtil.dp2px(8.0F), DensityUtil.dp2px(99.0F)));
        bookAdapter = new ShelfBooksAdapter(activity);
        recyclerView.setAdapter(bookAdapter);
        // Clicks and long presses are routed to itemListener. resetExpandedState then runs only
        // after the adapter exists.
        bookAdapter.setOnItemClickListener(itemListener);

        /*初始化appBar为展开状态*/
        resetExpandedState();

        /*AppBarLayout折叠/展开时的数据处理 -> 采用自定义的监听器*/
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Each header state change ends any pending refresh or load-more. Pull-to-refresh
                // is allowed only when fully expanded and load-more only when collapsed, while
                // intermediate states disable both. The loading view then shows until data
                // arrives.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableRefresh(state == State.EXPANDED);
                refreshLayout.setEnableLoadMore(state == State.COLLAPSED);
                updateTitleVisibility(state);
            }
        });

        /*显示loading框*/
        stateView.showLoading();
    }

}
