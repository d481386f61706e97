/*
 * Shows a notice about the user agreement and privacy policy that back cannot close. It opens in a
 * loading state, requests an excerpt through InfoPresenter and renders the returned HTML abstract
 * into the content text. Until a response with data arrives, the agreement links (both the inline
 * spans and the two buttons) do nothing; afterwards they open the matching PDF in
 * UserProtocolActivity. The confirm button records that the notice was shown and dismisses it. The
 * window layout is applied again once the protocol row has been measured.
 */
package com.module.login.presenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.widget.stateview.StateView;
import com.module.base.base.DialogController;
import com.module.login.R;
import com.module.login.presenter.activity.UserProtocolActivity;

import app.api.response.ContentExcerptResponse;
import app.login.InfoPresenter;
import app.util.AppPreferences;
import app.base.core.util.ToastUtils;
import app.base.core.util.DensityUtil;
import app.log.LogUtils;
import lib.base.core.view.click.listener.ClickListenerWrapper;
import app.common.html.HtmlTextUtil;

public class ProtocolNoticeDialog extends DialogController<InfoPresenter> implements View.OnClickListener {

    private TextView contentText;
    private StateView stateView;
    /**
     * Measured width of the ll_protocols row; 0 until the first global layout pass, which
     * getDialogMargin treats as not yet measured.
     */
    private int contentWidth;
    /**
     * Loaded response; set to null when the abstract is missing or empty, and the link handlers
     * treat null as not ready.
     */
    private ContentExcerptResponse protocolInfo;

    @Override
    public <T> void onDataReceived(T data) {
        // Data of any other type is ignored.
        if (data instanceof ContentExcerptResponse) {
            protocolInfo = (ContentExcerptResponse) data;
            if (null != protocolInfo.data && !TextUtils.isEmpty(protocolInfo.data.contentAbstract)) {
                HtmlTextUtil.setHtmlText(protocolInfo.data.contentAbstract, contentText, null,
                        null);
                stateView.showContent();
            } else {
                // Cleared so the links stay inactive when the response has no usable abstract; the
                // loading state is still replaced so the toast is not hidden behind a spinner.
                protocolInfo = null;
                ToastUtils.getInstance().show("数据错误");
                stateView.showContent();
            }
        }
    }

    @Override
    public Dialog createDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_protocol_notice, null);
        contentText = contentView.findViewById(R.id.tv_content);
        stateView = contentView.findViewById(R.id.state_view);
        TextView protocolText = contentView.findViewById(R.id.tv_protocol_click);

        contentView.findViewById(R.id.tv_protocol_1).setOnClickListener(new ClickListenerWrapper(this));
        contentView.findViewById(R.id.tv_protocol_2).setOnClickListener(new ClickListenerWrapper(this));
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new ClickListenerWrapper(this));

        // Overrides the base span's onClick, which only logs.
        ProtocolLinkSpan protocolLinkSpan = new ProtocolLinkSpan(getActivity()) {
            @Override
            public void onClick(@NonNull View widget) {
                if (protocolInfo != null && protocolInfo.data != null) {
                    UserProtocolActivity.startWithData(getActivity(), "userProtocol.pdf");
                }
            }
        };

        ProtocolLinkSpan privacyProtocolSpan = new ProtocolLinkSpan(getActivity()) {
            @Override
            public void onClick(@NonNull View widget) {
                if (protocolInfo != null && protocolInfo.data != null) {
                    UserProtocolActivity.startWithData(getActivity(), "privacyProtocol.pdf");
                }
            }
        };

        // Character indices: 《用户协议》 occupies 8 to 13 and 《隐私政策》 15 to 20, so the end-exclusive
        // ranges 8–14 and 15–21 cover each bracketed title exactly; changing this text means
        // recounting both ranges.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("您可以阅读完整版《用户协议》和《隐私政策》");
        spannableString.setSpan(protocolLinkSpan, 8, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyProtocolSpan, 15, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        protocolText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout linearLayout = contentView.findViewById(R.id.ll_protocols);
        Dialog dialog = showDialog(contentView);
        // Runs once after layout: it unregisters itself first so later layout passes don't trigger
        // it again, stores the row width and applies the window layout again now that a real width
        // is known.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentWidth = linearLayout.getWidth();
                applyWindowLayout(dialog);
            }
        });
        // Returning true for KEYCODE_BACK consumes it, so back cannot close the dialog; other keys
        // fall through.
        dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        // Loading is shown before the request; onDataReceived or onErrorHandled replaces it.
        stateView.showLoading();
        getRootModel().loadInfo("3");
        return dialog;
    }

    @Override
    public Class<InfoPresenter> getModelClass() {
        return InfoPresenter.class;
    }

    @Override
    public int getDialogMargin() {
        // Example at 1080px width and 3x density: the default margin is 60px; a content width over
        // 960px, say 1000px, gives (1080-1000)/2 = 40px so the row stays centred, a width of 0
        // gives 10dp = 30px, and any other width gives 60px.
        int defMarginLeft = DensityUtil.dpToPx(20.0F);
        if (contentWidth > displayMetrics.widthPixels - defMarginLeft * 2) {
            return (displayMetrics.widthPixels - contentWidth) / 2;
        } else if (contentWidth == 0) {
            return DensityUtil.dpToPx(10.0F);
        }
        return defMarginLeft;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_protocol_1) {
            if (protocolInfo == null || protocolInfo.data == null) {
                return;
            }
            UserProtocolActivity.startWithData(getActivity(), "userProtocol.pdf");
        } else if (viewId == R.id.tv_protocol_2) {
            if (protocolInfo == null || protocolInfo.data == null) {
                return;
            }
            UserProtocolActivity.startWithData(getActivity(), "privacyProtocol.pdf");
        } else if (viewId == R.id.tv_confirm) {
            // Records that the notice was shown before closing.
            AppPreferences.markProtocolShown();
            dismiss();
        }
    }

    @Override
    public void onErrorHandled(Throwable throwable) {
        stateView.showError(throwable);
    }

    /**
     * Link style for both protocol spans: bold, teal and no underline. createDialog overrides
     * onClick for each link.
     */
    public static class ProtocolLinkSpan extends ClickableSpan {

        private Context context;

        public ProtocolLinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(@NonNull View widget) {
            LogUtils.d("onClick TestClickSpan");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ds.setColor(Color.parseColor("#2AC0CF"));
        }

    }
}
