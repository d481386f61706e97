/*
 * Shows the result of a reading challenge: a result image, a styled accuracy line, a grid of
 * rewards and one of two button rows. initView sizes the views and hides both button rows.
 * showResult fills the reward grid from the first entry of the progress list, computes the
 * accuracy percent and passes it to buildResultText and updateResultImage. Any exception along the
 * way switches the state view to an empty state. updateButtons is called separately to choose
 * which button row appears.
 */
package accompany.ui;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.CompanyAwardResultItemAdapter;

import app.data.bean.AttachReward;
import app.data.bean.CheckpointProgress;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.util.state.DefaultEmptyState;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * <p>
 * 伴读挑战结果页
 */
public class AccompanyChallengeResultActivity extends BaseActivity2 {

    // 空页面
    private StateView stateView;
    // 线性布局 上面的
    private LinearLayout normalButtons;
    // 线性布局 下面的
    private LinearLayout finalButtons;
    // 图片
    private ImageView ivOrder;
    // 奖励领取提示
    private TextView tvTitle;
    // 内容 recyclerview
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accompany_challenge_result;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        stateView = (StateView) findView(R.id.state_view);
        // 这个是上面的空
        View viewTop = findView(R.id.view_top);
        ivOrder = (ImageView) findView(R.id.iv_top);
        // 奖励领取提示
        tvTitle = (TextView) findView(R.id.tv_result_tip);
        // 背后内容
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // linearlayout 上面的下面的
        normalButtons = (LinearLayout) findView(R.id.ll_normal_buttons);
        finalButtons = (LinearLayout) findView(R.id.ll_final_buttons);
        // 顶部占位高度适配
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) viewTop.getLayoutParams();
        linearLayoutParams.height = ScreenUtil.getStatusBarHeight();
        viewTop.setLayoutParams(linearLayoutParams);
        // 比例
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivOrder.getLayoutParams();
        // Image width is the screen width minus 56dp and height is 13/20 of that; a 1000 px width
        // gives a 650 px height.
        int width = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(56.0F);
        layoutParams.width = width;
        layoutParams.height = 13 * width / 20;
        ivOrder.setLayoutParams(layoutParams);

        // -1 matches neither 0 nor 1, so both button rows stay hidden until a caller passes a real
        // result.
        updateButtons(-1);
    }

    /**
     * 设置结果
     */
    private void updateResultImage(int score) {
        // 60 percent is the split between the two result images.
        if (score >= 60) {
            ivOrder.setImageResource(R.drawable.ic_challenge_complete);
        } else {
            ivOrder.setImageResource(R.drawable.ic_challenge_complete_not);
        }
    }

    /**
     * 设置结果文案
     */
    public SpannableString buildResultText(int score) {
        // Both branches build the same three-part sentence, and the span loop below uses the same
        // three parts, so its offsets line up with this text.
        String scoreText = score + "%";
        String contentText = "";
        if (score >= 60) {
            String text[] = new String[]{"你的挑战正确率为 ", scoreText, " ！你已获取如下奖励"};
            for (int i = 0; i < 3; i++) {
                contentText = contentText + text[i];
            }
        } else {
            String text[] = new String[]{"你的挑战正确率为 ", scoreText, " ！你已获取如下奖励"};
            for (int i = 0; i < 3; i++) {
                contentText = contentText + text[i];
            }
        }
        SpannableString spannableString = new SpannableString(contentText);

        // index
        String text[] = new String[]{"你的挑战正确率为 ", scoreText, " ！你已获取如下奖励"};
        // index accumulates part lengths so each span covers exactly its own part. For score 75,
        // the first part spans 0 to 9 at 16dp. "75%" spans 9 to 12 at 20dp bold, and the last part
        // spans 12 to 22 at 16dp.
        int index = 0;
        for (int i = 0; i < text.length; i++) {
            int ii = index;
            index = index + text[i].length();
            if (i == 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(16.0F)), ii, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), ii, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (i == 1) {
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(20.0F)), ii, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), ii, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (i == 2) {
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(16.0F)), ii, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), ii, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * 设置button 状态
     */
    public void updateButtons(int stationResult) {
        // 1 shows the final row, 0 the normal row, and any other value hides both.
        if (stationResult == 1) {
            finalButtons.setVisibility(View.VISIBLE);
            normalButtons.setVisibility(View.GONE);
        } else if (stationResult == 0) {
            finalButtons.setVisibility(View.GONE);
            normalButtons.setVisibility(View.VISIBLE);
        } else {
            finalButtons.setVisibility(View.GONE);
            normalButtons.setVisibility(View.GONE);
        }
    }

    /**
     * 显示结果
     */
    public void showResult(CheckpointProgress item) {
        try {
            // The grid uses at most four columns. An empty reward list gives zero, which
            // GridLayoutManager rejects with an exception that lands in the catch below.
            int spanCount = Math.min(item.list.get(0).list.size(), 4);
            AdapterPresenter<AttachReward> adapter = new CompanyAwardResultItemAdapter(activity);

            recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Puts 10dp of space on every side of each reward cell.
                    outRect.left = DensityUtil.dp2px(10.0F);
                    outRect.right = DensityUtil.dp2px(10.0F);
                    outRect.top = DensityUtil.dp2px(10.0F);
                    outRect.bottom = DensityUtil.dp2px(10.0F);
                }
            });
            adapter.clear();
            adapter.setData(item.list.get(0).list);

            // The division keeps scale 0 and rounds down: 7 correct of 9 gives 700/9 = 77.7…,
            // shown as 77%. A totalNum of 0 throws ArithmeticException and goes to the catch.
            int percent = new BigDecimal(item.correctAnswerNum * 100).divide(new BigDecimal(item.totalNum), RoundingMode.FLOOR).intValue();
            tvTitle.setText(buildResultText(percent));
            updateResultImage(percent);
            stateView.showContent();
        } catch (Exception e) {
            // An empty list, a missing first entry or a zero total all end here, showing the
            // 数据出现问题 empty state instead of content.
            stateView.showState(new DefaultEmptyState("数据出现问题"));
        }
    }
}
