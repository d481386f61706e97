/*
 * Shows a bottom-anchored dialog that lists share targets in a grid and reports the user's choice
 * through a callback. showDialog stores the callback and then calls showShareView, which inflates
 * the layout, shows the dialog, sizes its window, and feeds a RecyclerView adapter from
 * buildPlatforms. Tapping an item passes that platform's id to the callback, and the cancel button
 * passes CODE_CANCEL and dismisses. Both handlers call the stored callback, so showShareView
 * relies on showDialog having set it first.
 */
package com.module.base.util.web.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.R;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends AlertDialog {
    public RecyclerView recyclerView;
    public Button cancelButton;
    private ShareCallback callback;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog_FromBottom);
    }

    /**
     * Builds the fixed target list. Each platformId is one of the ShareCallback codes, so a tap
     * delivers CODE_FRIENDS (0) or CODE_MOMENTS (1).
     */
    private List<SharePlatform> buildPlatforms() {
        List<SharePlatform> dataList = new ArrayList<>();
        SharePlatform friends = new SharePlatform();
        friends.iconRes = R.drawable.ic_wechat_friends;
        friends.label = "微信好友";
        friends.platformId = ShareCallback.CODE_FRIENDS;
        dataList.add(friends);

        SharePlatform moments = new SharePlatform();
        moments.iconRes = R.drawable.ic_wechat_moments;
        moments.label = "微信朋友圈";
        moments.platformId = ShareCallback.CODE_MOMENTS;
        dataList.add(moments);

        return dataList;
    }

    /**
     * Reports CODE_CANCEL before dismissing. Back-press and outside touches are disabled, so this
     * button is the only cancel path the callback hears about.
     */
    private void onCancel(View v) {
        callback.onShareResult(ShareCallback.CODE_CANCEL);
        dismiss();
    }

    public void showShareView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        setView(contentView);
        setCancelable(false);
        show();
        Window window = getWindow();
        // The window is made as wide as the screen, its height wraps the content, and bottom
        // gravity pins it to the lower edge.
        WindowManager.LayoutParams attrParams = window.getAttributes();
        // 设置全屏显示
        attrParams.width = ScreenUtil.getScreenWidth();
        attrParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrParams.gravity = Gravity.BOTTOM;
        window.setAttributes(attrParams);
        // 设置点击外部不消失
        setCanceledOnTouchOutside(false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

        List<SharePlatform> dataList = buildPlatforms();
        SharePlatformAdapter adapter;
        // Columns equal the item count, capped at 4. The two built items give 2 columns, so each
        // cell takes half the width; five items would give 4 columns and a second row.
        int columnCount = dataList.size() < 4 ? dataList.size() : 4;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        recyclerView.setAdapter(adapter = new SharePlatformAdapter(getContext()));
        // A tap reports the platform id but leaves the dialog open, so the callback's owner
        // decides when to dismiss.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                SharePlatform platform = adapter.getItem(position);
                callback.onShareResult(platform.platformId);
            }
        });
        cancelButton.setOnClickListener(v -> onCancel(v));

        // Data is set only after the layout manager and listeners are in place.
        adapter.setData(dataList);
    }

    public void showDialog(ShareCallback callback) {
        this.callback = callback;
        showShareView();
    }

    /**
     * Codes passed to onShareResult are the platform ids 0 and 1 for taps, or 400 for cancel,
     * which keeps cancel apart from any platform id.
     */
    public interface ShareCallback {
        int CODE_CANCEL = 400;
        int CODE_FRIENDS = 0;
        int CODE_MOMENTS = 1;

        void onShareResult(int type);
    }

    public static class SharePlatform {
        public String label;
        public int iconRes;
        public int platformId;
    }

    /**
     * Uses one item layout for every row and passes viewType through to the holder unchanged.
     */
    public static class SharePlatformAdapter extends AdapterPresenter<SharePlatform> {
        public SharePlatformAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            return new PlatformViewHolder(parent, R.layout.item_dialog_share_platform, viewType);
        }

        public static class PlatformViewHolder extends BaseViewHolder<SharePlatform> {
            public ImageView logoView;
            public TextView descView;

            /**
             * Looks up the icon and label views once per holder, so bindItem only sets the
             * resource and the text.
             */
            public PlatformViewHolder(ViewGroup parent, int layoutId, int type) {
                super(parent, layoutId, type);
                logoView = (ImageView) get(R.id.iv_logo);
                descView = (TextView) get(R.id.tv_des);
            }

            @Override
            public void bindItem(SharePlatform item) {
                logoView.setImageResource(item.iconRes);
                descView.setText(item.label);
            }
        }
    }
}
