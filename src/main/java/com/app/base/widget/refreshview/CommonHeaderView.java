/*
 * Pull-to-refresh header built from its own layout: a container, an icon and a notice text.
 * onStateChanged sets the text and icon for the pull, release and refreshing states and shows the
 * container. onFinish writes the success or failure text, hides the container and then defers to
 * the base class for the finish delay. All texts come from public static fields read on each call,
 * so reassigning one affects every header from its next state change or finish on.
 */
package com.app.base.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class CommonHeaderView extends SimpleComponent implements RefreshHeader {

    public static String defaultPullDownText = "下拉刷新";
    public static String defaultRefreshingText = "加载中";
    public static String defaultReleaseText = "松开刷新";
    public static String defaultSuccessText = "刷新成功";
    public static String defaultFailText = "刷新失败";

    private TextView titleText;
    private ImageView arrowView;
    private RelativeLayout container;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout directly, so the returned view is this
        // header and the lookups below search its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_common_header_view, this);
        container = inflate.findViewById(R.id.rl_refresh);
        titleText = inflate.findViewById(R.id.tv_notice);
        arrowView = inflate.findViewById(R.id.iv_notice);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (success) {
            titleText.setText(defaultSuccessText);
        } else {
            titleText.setText(defaultFailText);
        }
        container.setVisibility(GONE);
        // The container is hidden here and shown again only by the pull, release or refreshing
        // states; None and RefreshFinish leave it as it is.
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:
                titleText.setText(defaultPullDownText);
                arrowView.setImageResource(R.drawable.ic_refresh_pull);
                container.setVisibility(VISIBLE);
                break;
            case Refreshing:
                titleText.setText(defaultRefreshingText);
                arrowView.setImageResource(R.drawable.ic_refresh_release);
                container.setVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
                arrowView.setImageResource(R.drawable.ic_refresh_release);
                titleText.setText(defaultReleaseText);
                container.setVisibility(VISIBLE);
                break;
            case RefreshFinish:
                break;
            default:
                break;
        }
    }
}
