/*
 * Overlay that shows a spinner, shows a message, or hides itself. The loading flag records whether
 * the spinner is what is showing, so hideLoading can tell a loading cover from an empty or error
 * one. showError sorts errors into empty, network and general failure, each with its own default
 * text. Only error messages get a tap handler, and it calls whichever retry listener is set when
 * the tap happens.
 */
package com.app.base.widget.stateview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.base.core.util.state.retry.RetryListener;
import app.base.core.widget.state.empty.EmptyState;

/**
 * Covers a screen's content while it loads, is empty or failed. Showing content hides the view.
 * An EmptyState shows the empty message; any other error shows a message that retries on tap.
 */
public class StateView extends FrameLayout {
    private static final String EMPTY_TEXT = "暂无数据";
    private static final String NETWORK_ERROR_TEXT = "网络不给力，点击重试";
    private static final String ERROR_TEXT = "加载失败，点击重试";

    private final ProgressBar progressBar;
    private final TextView messageView;
    private RetryListener retryListener;
    private String emptyMessage;
    private boolean loading;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable, the overlay takes taps itself instead of letting them reach the views
        // under it.
        setClickable(true);
        setBackgroundColor(Color.WHITE); // opaque, so it covers the content under it
        // Starts hidden until a state is shown.
        showContent();
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showLoading() {
        loading = true;
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        // The message is hidden so an earlier empty or error text does not show beside the
        // spinner.
        messageView.setVisibility(GONE);
    }

    public void showContent() {
        loading = false;
        setVisibility(GONE);
    }

    public void showSuccess() {
        showContent();
    }

    public void hide() {
        showContent();
    }

    public void reset() {
        showContent();
    }

    /**
     * Leaves an empty or error state on screen; only a loading state goes away.
     */
    public void hideLoading() {
        if (loading) {
            showContent();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void setTips(String tips) {
        emptyMessage = tips;
    }

    public void setEmptyMessage(String message) {
        emptyMessage = message;
    }

    public void showEmpty() {
        // Falls back to the default empty text when no message was set or the set one is empty.
        showEmpty(TextUtils.isEmpty(emptyMessage) ? EMPTY_TEXT : emptyMessage);
    }

    public void showEmpty(String message) {
        showMessage(message, false);
    }

    public void showError(Throwable e) {
        // An EmptyState's own message is shown when it has one; otherwise the set or default empty
        // text is used.
        if (e instanceof EmptyState) {
            if (TextUtils.isEmpty(e.getMessage())) {
                showEmpty();
            } else {
                showEmpty(e.getMessage());
            }
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException || (e != null && "net_error".equals(e.getMessage()))) {
            // Reached for the three socket exceptions, or for an error whose message is exactly
            // net_error.
            showNetworkError();
        } else {
            // Every other error, and a null one, shows the general failure text.
            showLoadFailed();
        }
    }

    public void showState(Throwable e) {
        showError(e);
    }

    public void showNetworkError() {
        showMessage(NETWORK_ERROR_TEXT, true);
    }

    public void showNetError() {
        showNetworkError();
    }

    public void showLoadFailed() {
        showMessage(ERROR_TEXT, true);
    }

    private void showMessage(String message, boolean retry) {
        // Cleared so a later hideLoading leaves this message on screen.
        loading = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        messageView.setText(message);
        // A null listener removes the retry handler an earlier error message set, so an empty
        // message does not retry.
        messageView.setOnClickListener(retry ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        } : null);
    }
}
