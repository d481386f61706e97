/*
 * Shows reading-speed rules loaded through CheckPointPresenter. createDialog inflates the layout,
 * sets up a non-scrolling rule list and the confirm button, then starts loadCheckPoints.
 * bindResult fills the title, the content text and the rule rows when a NoticeResponse arrives,
 * and onError shows a toast and closes the dialog. The views and the adapter are kept in fields
 * because the result arrives after createDialog has returned.
 */
package com.module.withread.presenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.base.DialogController;
import com.module.withread.R;

import app.base.core.util.DensityUtil;
import reading.task.model.ReadSpeedTip;
import app.api.response.NoticeResponse;
import app.classes.CheckPointPresenter;
import app.base.core.util.ToastUtils;

public class CompanyReadSpeedDialog extends DialogController<CheckPointPresenter> {
    private TextView titleView;
    private TextView contentView2;
    private RecyclerView rulesView;
    private TextView sureView;
    private SpeedRuleAdapter ruleAdapter;

    @Override
    public int getDialogMargin() {
        // Returns 46dp converted to pixels for the device density.
        return DensityUtil.dp2px(46);
    }

    @Override
    public <T> void bindResult(T result) {
        // Results of any other type are ignored. Clearing before adding makes a repeated result
        // replace the rows rather than append to them; ruleAdapter and the views exist only after
        // createDialog has run.
        if (result instanceof NoticeResponse) {
            NoticeResponse noticeResponse = (NoticeResponse) result;
            ruleAdapter.clearData();
            ruleAdapter.addData(noticeResponse.data.list);
            titleView.setText(noticeResponse.data.title);
            contentView2.setText(noticeResponse.data.content);
        }
    }

    @Override
    public Dialog createDialog() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_company_read_speed_rule, null);
        Dialog dialog = showDialog(inflate);
        titleView = findContentView(R.id.tv_title);
        contentView2 = findContentView(R.id.tv_content);
        rulesView = findContentView(R.id.recycler_view_rules);
        sureView = findContentView(R.id.tv_sure);
        ruleAdapter = new SpeedRuleAdapter(getActivity());
        // Vertical scrolling is turned off, so the rule list does not scroll on its own.
        rulesView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rulesView.setAdapter(ruleAdapter);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The load starts only after every view and the adapter are set up, because bindResult
        // writes to them.
        getRootModel().loadCheckPoints();
        return dialog;
    }

    @Override
    public Class<CheckPointPresenter> getModelClass() {
        return CheckPointPresenter.class;
    }

    @Override
    public void onError(Throwable throwable) {
        // On a load failure it shows a toast saying no content was obtained, then closes the
        // dialog.
        ToastUtils.getInstance().show("没有获取到相关内容！");
        dismiss();
    }

    /**
     * Each ReadSpeedTip becomes one text row.
     */
    public static class SpeedRuleAdapter extends AdapterPresenter<ReadSpeedTip> {
        public SpeedRuleAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new SpeedRuleViewHolder(parent, R.layout.item_company_read_speed_rule, viewType);
        }

        public static class SpeedRuleViewHolder extends BaseViewHolder<ReadSpeedTip> {
            private TextView speedView;

            public SpeedRuleViewHolder(ViewGroup parent, int layoutId, int viewType) {
                super(parent, layoutId, viewType);
                speedView = get(R.id.tv_rule_content);
            }

            private SpannableString buildSpan(ReadSpeedTip tip) {
                // Title and content are joined, and only the title range from 0 to the title's
                // length gets the fixed color, bold and 15sp, while the content keeps the
                // TextView's style; for a 2-character title the spans cover indices 0 to 2.
                // readSpeadTitle must be non-null, because its length is read.
                SpannableString ss = new SpannableString(tip.readSpeadTitle + tip.readSpeadContent);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A623")),
                        0, tip.readSpeadTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, tip.readSpeadTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // sp2px is needed because the one-argument AbsoluteSizeSpan takes pixels.
                ss.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(15)),
                        0, tip.readSpeadTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ss;
            }

            @Override
            public void bindData(ReadSpeedTip data) {
                speedView.setText(buildSpan(data));
            }
        }
    }
}
