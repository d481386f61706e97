/*
 * Shows one paged message list, chosen by a message type passed as a fragment argument, and keeps
 * the refresh layout, state view and adapter in step with each page the model returns. Refresh and
 * load-more both call getModel().loadMessageList with the shared page counter. Results come back
 * through onDataLoaded, which replaces or appends rows according to the response's paging flags.
 * System-account messages in each loaded page are marked read in bulk through readHelper, while
 * other messages go to the same helper when their row is clicked. The ready flag lets outside
 * callers refresh only after initView has wired everything up.
 */
package com.module.message.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.module.message.presenter.adapter.MessageAdapter;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.log.LogUtils;
import app.util.CollectionUtils;
import app.data.remote.MessageRedirector;
import app.api.response.MessageListResponse;
import app.message.presenter.MessagePresenter;
import app.message.view.MessageListFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends FragmentPresenter<MessagePresenter, MessageListFragment> {

    /**
     * Read from the "index" argument in initView and sent with every list request; it stays 0 when
     * the fragment has no arguments.
     */
    private int messageType;

    /**
     * 消息阅读状态批量标记辅助类
     */
    private final MessageRedirector readHelper = new MessageRedirector();

    //视图初始化完成标记，完成后才允许外部触发刷新
    private boolean ready = false;

    /**
     * One-based number of the last requested page. refresh sets it to 1 and loadNextPage raises it
     * before each request, so the first load-more after a refresh asks for page 2.
     */
    private int page;

    /**
     * The type is stored under "index", the key initView reads it back from.
     */
    public static MessageFragment newInstance(int messageType) {

        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        args.putInt("index", messageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The counter is raised even if the request later fails or returns nothing, so the next
     * load-more moves on to the page after it.
     */
    private void loadNextPage() {
        page++;
        getModel().loadMessageList(messageType, page);
    }

    /**
     * Page 1 comes back with isFirstPage set, which makes onDataLoaded replace the adapter
     * contents instead of appending.
     */
    private void refresh() {
        LogUtils.d("message", "refresh messageType=" + messageType);
        page = 1;
        getModel().loadMessageList(messageType, page);
    }


    /**
     * 视图初始化完成后，供外部触发刷新
     */
    public void refreshIfReady() {
        // ready is only set at the end of initView, so calls made before then are dropped rather
        // than queued.
        if (ready) {
            refresh();
        }
    }

    /**
     * Only MessageListResponse results are handled; any other type is ignored.
     */
    @Override
    public <T> void onDataLoaded(T t) {
        if (t instanceof MessageListResponse) {
            MessageListResponse response = (MessageListResponse) t;
            if (response.data != null && !CollectionUtils.isNullOrEmpty(response.data.list)) {
                if (response.data.paging.isFirstPage) {
                    getViewDelegate().getMessageAdapter().setNewData(response.data.list);
                    getViewDelegate().getRefreshLayout().finishRefresh();
                } else {
                    getViewDelegate().getMessageAdapter().addData(response.data.list);
                }
                // On the last page load-more is closed with no more data; otherwise the load-more
                // state is ended and left open for the next page.
                if (response.data.paging.isLastPage) {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                } else {
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                }
                getViewDelegate().getStateView().showContent();

                /* ===== 系统消息批量标记已读 ===== */
                List<MessageListResponse.MessageListData.MessageItem> systemMessages = new ArrayList<>();
                // Only items whose targetAction is exactly "System_Account" are collected; the
                // helper is called even when none match, with an empty list.
                for (MessageListResponse.MessageListData.MessageItem item : response.data.list) {
                    if ("System_Account".equals(item.targetAction)) {
                        systemMessages.add(item);
                    }
                }
                readHelper.markMessagesRead(systemMessages);
            } else {
                // A null body or empty list ends both loading states; the empty view is shown only
                // for the first page.
                getViewDelegate().getRefreshLayout().finishRefresh();
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                // An empty result for page 2 or later keeps the rows already shown and only stops
                // load-more.
                if (page <= 1) {
                    getViewDelegate().getStateView().showEmpty();
                }
            }

        }
    }


    @Override
    public Class<MessagePresenter> getPresenterClass() {
        return MessagePresenter.class;
    }

    @Override
    public Class<MessageListFragment> getModelClass() {
        return MessageListFragment.class;
    }


    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        getViewDelegate().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        // Retry from the error or empty view restarts from page 1.
        getViewDelegate().getStateView().setRetryListener(this::refresh);
        getViewDelegate().getMessageAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                MessageListResponse.MessageListData.MessageItem item = getViewDelegate().getMessageAdapter().getItem(position);
                // 非系统消息处理成功且仍为未读时，隐藏未读标记
                if (!"System_Account".equals(item.targetAction) &&
                        readHelper.handleMessage(getActivity(), item)) {
                    // The cast assumes the adapter creates MessageAdapter.MessageViewHolder rows;
                    // the icon is hidden only on the clicked row's holder.
                    if (item.messageStatus == 0) {
                        ((MessageAdapter.MessageViewHolder) holder).hideNewIcon();
                    }
                }

            }
        });


        Bundle arguments = getArguments();
        if (arguments != null) {
            messageType = arguments.getInt("index");
            refresh();
        } else {
            // Without arguments no first load is sent, but ready is still set below, so a later
            // refreshIfReady loads with type 0.
            LogUtils.d("message", "必须传入messageType");
        }
        ready = true;
    }

}
