/*
 * Builds a reading-completion poster: book cover, a headline, a greeting with the user's name, a
 * summary sentence with its numbers highlighted, an ability list and today's date. After initView,
 * bindQuote loads the cover, sets the headline, then calls setUserName, bindSummary, bindAbilities
 * and setDate. Highlighting works out character offsets inside strings built here and puts bold,
 * black and enlarged spans over those ranges, so any change to the fixed wording shifts every
 * offset after it.
 */
package accompany.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.withread.R;
import com.module.withread.presenter.adapter.ChallengeAbilityAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.api.response.ReadingResultResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// 金句分享
public class QuoteShareActivity extends BaseActivity2 {
    private TextView titleView;
    private NestedScrollView scrollView;
    private TextView userNameView;
    private TextView userDescView;
    private ImageView coverImage;
    private ChallengeAbilityAdapter abilityAdapter;
    private TextView monthYearView;
    private TextView dayView;

    /**
     * Puts three spans on the same range. The two INCLUSIVE_EXCLUSIVE spans also style text
     * inserted at start; the size span styles neither end.
     */
    private void applyHighlight(SpannableStringBuilder ssb, int start, int end, float proportion) {
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(proportion), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setUserName(String val) {
        // "亲爱的 " is three characters plus a space, so the name starts at offset 4; a name "Li" is
        // highlighted over [4, 6).
        String quote = "亲爱的 " + val + " 同学：";
        SpannableStringBuilder ssb = new SpannableStringBuilder(quote);

        // 加粗、变大
        applyHighlight(ssb, 4, 4 + safeLength(val), 1.2F);

        userNameView.setText(ssb);
    }

    /**
     * Uses the current time. Calendar.MONTH is zero-based, so it indexes the array directly: index
     * 2 gives "Mar". Month names are English in every locale, while year and day use the
     * default-locale formatter.
     */
    private void setDate() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());

        int mouth = date.get(Calendar.MONTH);
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        String month = months[mouth];
        String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(System.currentTimeMillis());
        // "dd" pads to two digits, so the 7th shows as "07".
        String day = new SimpleDateFormat("dd", Locale.getDefault()).format(System.currentTimeMillis());

        String quote = String.format("%1$s.%2$s", month, year);
        monthYearView.setText(quote);

        dayView.setText(day);

    }

    /**
     * Counts the decimal digits, e.g. 120 gives 3; these widths set the highlighted spans in
     * bindSummary.
     */
    private int digitCount(int val) {
        return String.valueOf(val).length();
    }

    private int safeLength(String val) {
        return null != val ? val.length() : 0;
    }

    /**
     * Ratio bands: 17/20 = 0.85 takes the first ending, 15/20 = 0.75 the second, 14/20 = 0.70 the
     * third. With answerCount 0 the double division gives Infinity (first ending) or NaN when
     * correctCount is also 0 (third ending).
     */
    private void bindSummary(String bookName, int readDays, int readWords, int correctCount, int answerCount) {
        // 准备句子
        String quoteStart = "　　恭喜你完成了《" + bookName + "》的整书阅读！你沉浸在《" + bookName + "》的世界";
        String quoteEnd;
        double proportion = correctCount * 1.0 / answerCount;// 正确率(比例)
        if (proportion >= 0.85) {
            quoteEnd = "堪称“答题小能手”！";
        } else if (proportion >= 0.75) {
            quoteEnd = "离优秀只差一点啦！";
        } else {
            quoteEnd = "还需继续努力哦！";
        }

        String quote = quoteStart + readDays + "天，共读了" + readWords + "个字！答对" + correctCount + "道题，" + quoteEnd;

        SpannableStringBuilder ssb = new SpannableStringBuilder(quote);
        int index;
        int length;

        // Example: readDays 12 and readWords 3456 highlight [L, L+2); readWords starts at L+2+5
        // for 4 characters, and correctCount at that start +4+5.
        index = quoteStart.length();
        length = digitCount(readDays);

        applyHighlight(ssb, index, index + length, 1.1F);// 加粗、变大

        index = index + length + 5;// + "天，共读了" 长度=5
        length = digitCount(readWords);

        applyHighlight(ssb, index, index + length, 1.1F);// 加粗、变大

        index = index + length + 5;// + "个字！答对" 长度=5
        length = digitCount(correctCount);

        applyHighlight(ssb, index, index + length, 1.1F);// 加粗、变大

        userDescView.setText(ssb);
    }

    /**
     * Clears first, so rebinding replaces the ability rows instead of adding to them.
     */
    private void bindAbilities(ReadingResultResponse.ReadingResult summary) {
        abilityAdapter.clearItems();
        abilityAdapter.addItems(summary.dimensionEvent);
    }

    public NestedScrollView getScrollView() {
        return scrollView;
    }

    public void bindQuote(ReadingResultResponse.ReadingResult summary) {
        // With no URL, no load starts and the image keeps its layout default; the error drawable
        // shows only when a load fails.
        if (!TextUtils.isEmpty(summary.coverUrl)) {
            Glide.with(activity).load(summary.coverUrl).apply(
                    new RequestOptions().error(R.drawable.default_quote_cover)
            ).into(coverImage);
        }
        titleView.setText("《" + summary.bookName + "》的伴读海报已生成，快去保存或分享海报吧！");

        setUserName(summary.fullName);

        // totalNum is the denominator of the accuracy ratio that picks the closing phrase.
        bindSummary(summary.bookName, summary.readingDays, summary.readWords, summary.correctAnswerNum, summary.totalNum);

        bindAbilities(summary);

        setDate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quote_share;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.themeColor));
        StatusBarHelper.getInstance().setLightMode(activity, true);

        titleView = (TextView) findView(R.id.tv_title);
        scrollView = (NestedScrollView) findView(R.id.sv_content);
        userNameView = (TextView) findView(R.id.tv_user_name);
        userDescView = (TextView) findView(R.id.tv_user_desc);
        coverImage = (ImageView) findView(R.id.iv_cover);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        monthYearView = (TextView) findView(R.id.tv_month_and_year);
        dayView = (TextView) findView(R.id.tv_day);

        // Vertical scrolling is off for the ability list, so the NestedScrollView scrolls the
        // whole poster as one piece.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });//关闭滚动

        abilityAdapter = new ChallengeAbilityAdapter(activity);
        recyclerView.setAdapter(abilityAdapter);
    }
}
