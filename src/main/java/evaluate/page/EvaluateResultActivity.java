/*
 * Shows the result of an assessment: success or failure artwork, the time taken, a horizontal list
 * of rewards, an identity-code hint and a report button. initView finds the views, pads the top
 * for the translucent status bar and shows a default success result with zero time. Later calls to
 * showResult, showResultList, showIdentityHint and updateReportButton each overwrite their own
 * part. All of them need initView to have run first.
 */
package evaluate.page;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.evaluate.R;
import com.module.evaluate.presenter.adapter.EvaluationResultAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.util.CollectionUtils;
import com.bumptech.glide.Glide;
import app.config.EvaluateFlags;
import app.data.bean.RewardItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EvaluateResultActivity extends BaseActivity2 {

    private EvaluationResultAdapter resultAdapter;
    private ImageView bgImage, iconImage, backButton;
    private TextView hintText, timeText;
    private ImageView reportButton;
    private RecyclerView recyclerView;
    private LinearLayout awardLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_result;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setTranslucent(activity);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        awardLayout = (LinearLayout) findView(R.id.ll_award);
        bgImage   = (ImageView) findView(R.id.iv_bg);
        iconImage = (ImageView) findView(R.id.iv_icon);
        timeText  = (TextView) findView(R.id.tv_time);
        recyclerView  = (RecyclerView) findView(R.id.recycler_view);
        hintText      = (TextView) findView(R.id.tv_hint);
        reportButton  = (ImageView) findView(R.id.btn_to_report);
        backButton    = (ImageView) findView(R.id.btn_back);

        // With a translucent status bar the content starts underneath it, so the top spacer takes
        // the status bar's height.
        View viewTop = findView(R.id.view_top);
        LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) viewTop.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight();
        viewTop.setLayoutParams(layoutParams);

        resultAdapter = new EvaluationResultAdapter(activity);

        recyclerView.setAdapter(resultAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Default before data arrives: success images and a time of 00分00秒.
        showResult(false, 0);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * A null or empty list hides the award block with INVISIBLE, so the block keeps its space, and
     * leaves old items in the adapter. A non-empty list replaces those items.
     */
    public void showResultList(List<RewardItem> list) {
        if (CollectionUtils.isNullOrEmpty(list)) {
            awardLayout.setVisibility(View.INVISIBLE);
        } else {
            resultAdapter.clear();
            resultAdapter.addAll(list);
            awardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null code leaves the hint text unchanged.
     */
    public void showIdentityHint(String identityCode) {
        if (identityCode == null) {
            return;
        }
        int length = identityCode.length();
        String hint = "您的身份识别码为: " + identityCode + ", 完成调查问卷时需要填写, 请妥善保管哦！";
        SpannableString spannableString = new SpannableString(hint);

        StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
        // The bold, 20 dp and dark-gray spans each run from index 9, the space after the colon in
        // the 10-character prefix, to 10 + length, the end of the code. For a 6-character code
        // that covers indices 9 to 16.
        spannableString.setSpan(styleSpan1, 9, 10 + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan fontSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(20.0F));
        spannableString.setSpan(fontSpan, 9, 10 + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
        spannableString.setSpan(foregroundColorSpan, 9, 10 + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        hintText.setText(spannableString);
    }

    /**
     * The back button is always shown. When EvaluateFlags.Evaluate_Report_Enable_Controller is
     * true the report button is hidden for every grade. When it is false, the button is hidden
     * only for grade 3 and shown for any other value.
     */
    public void updateReportButton(int grade) {
        backButton.setVisibility(View.VISIBLE);
        if (EvaluateFlags.Evaluate_Report_Enable_Controller) {
            reportButton.setVisibility(View.GONE);
        }else {
            if (grade == 3) {
                reportButton.setVisibility(View.GONE);
            } else {
                reportButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Glide loads the failure or success background and icon into their views. The time line is 用时
     * followed by formatTime's output.
     */
    public void showResult(boolean isBad, long endTime) {
        if (isBad) {
            Glide.with(activity).load(R.drawable.ic_evaluate_fail_bg).into(bgImage);
            Glide.with(activity).load(R.drawable.ic_evaluate_fail_icon).into(iconImage);
        } else {
            Glide.with(activity).load(R.drawable.ic_evaluate_success_bg).into(bgImage);
            Glide.with(activity).load(R.drawable.ic_evaluate_success_icon).into(iconImage);
        }
        timeText.setText(String.format(Locale.getDefault(), "用时%s", formatTime(endTime)));
    }

    /**
     * endTime is formatted by SimpleDateFormat as epoch milliseconds in UTC.
     * Only the minute and second fields are printed, so any hours are dropped.
     */
    private String formatTime(long endTime) {
        // For example, 125000 gives 02分05秒, and 3725000 (1 h 2 min 5 s) also gives 02分05秒. Using
        // UTC stops the device's offset from shifting the value.
        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(endTime);
    }
}
