/*
 * Confirmation screen for ordering one gift against a phone number. bindGoods shows the item at
 * quantity one, setNoticePhone writes a notice with the bound phone in bold, and buildOrder checks
 * the typed number and fills a GiftRequest. A keyboard watcher shows the pay bar and adds a 50dp
 * bottom margin to the content while the soft keyboard is up, and removes both when it hides.
 * setPayEnabled keeps the pay button's colour and enabled state in step.
 */
package app.mine.ui;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.module.mine.R;

import app.util.SoftKeyboardWatcher;
import app.base.core.util.ToastUtils;
import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.StatusBarHelper;
import app.form.validator.PhoneNumberChecker;
import app.image.request.ImageRequests;
import app.model.request.GiftRequest;
import app.data.bean.GiftItem2;
import app.config.UserSession;

import java.io.Serializable;
import java.util.Locale;

public class WriteOrderActivity extends BaseActivity2 {
    private EditText phoneEditView;
    private ImageView avatarImageView;
    private TextView nameTextView;
    private TextView priceTextView;
    private TextView numberTextView;
    private TextView noticeTextView;
    private TextView totalPriceTextView;
    private TextView payButton;
    private LinearLayout payLayout;
    private LinearLayout contentLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_coin_write_order;
    }

    @Override
    public void initView() {
        // -1 is opaque white as an ARGB int; dark text keeps the status bar readable.
        StatusBarHelper.getInstance().setColor(activity, -1);
        StatusBarHelper.getInstance().setDarkText(activity, true);

        phoneEditView = findView(R.id.et_phone_number);
        avatarImageView = findView(R.id.iv_cover);
        nameTextView = findView(R.id.tv_name);
        priceTextView = findView(R.id.tv_price);
        numberTextView = findView(R.id.tv_number);
        noticeTextView = findView(R.id.tv_notice);
        totalPriceTextView = findView(R.id.tv_total_price);
        payButton = findView(R.id.tv_pay);
        payLayout = findView(R.id.ll_pay_layout);
        contentLayout = findView(R.id.ll_content);

        TextView tvTitle = activity.findViewById(R.id.tv_title);
        tvTitle.setText("确认订单");

        // Both callbacks cast the content's params to FrameLayout.LayoutParams, so ll_content must
        // sit directly in a FrameLayout or the cast throws ClassCastException.
        SoftKeyboardWatcher.watch(activity, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int windowBottom) {
                WriteOrderActivity.getPayLayout(WriteOrderActivity.this).setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) WriteOrderActivity.getContentLayout(WriteOrderActivity.this).getLayoutParams();
                params.setMargins(0, 0, 0, DensityUtil.dp2px(50.0F));
                WriteOrderActivity.getContentLayout(WriteOrderActivity.this).setLayoutParams(params);
            }

            @Override
            public void onKeyboardHidden(int windowBottom) {
                WriteOrderActivity.getPayLayout(WriteOrderActivity.this).setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) WriteOrderActivity.getContentLayout(WriteOrderActivity.this).getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                WriteOrderActivity.getContentLayout(WriteOrderActivity.this).setLayoutParams(params);
            }
        });
    }

    /**
     * Static accessors used by the keyboard listener; they read the fields of the instance passed
     * in.
     */
    public static LinearLayout getPayLayout(WriteOrderActivity activity) {
        return activity.payLayout;
    }

    public static LinearLayout getContentLayout(WriteOrderActivity activity) {
        return activity.contentLayout;
    }

    public void setNoticePhone(String phone) {
        // A null or empty phone is replaced by the unbound label, and that label is what gets
        // bolded.
        phone = TextUtils.isEmpty(phone) ? "未绑定" : phone;
        noticeTextView.setText(buildNoticeText(phone));
    }

    private SpannableStringBuilder buildNoticeText(String phone) {
        SpannableStringBuilder builder = new SpannableStringBuilder("1.此商品购买成功后，工作人员将会在10个工作日内联系您并为您安排发货，请耐心等待。\n" +
                "2.您所绑定的手机号为：" + phone + "，请核对。");
        // 55 is the length of the fixed text before the phone: 43 characters for the first
        // sentence with its newline and 12 for the second line's lead-in. The bold span therefore
        // covers exactly the phone, for example 55 to 58 for the three-character unbound label.
        // Editing either sentence shifts this offset.
        int selectStart = 55;
        int selectEnd = 55 + phone.length();
        builder.setSpan(new StyleSpan(Typeface.BOLD), selectStart, selectEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * A null item only shows a toast and leaves earlier values on screen. Quantity is fixed at
     * one, so the total equals the unit price. The price is formatted with %s, so it prints
     * through its string form whatever its type.
     */
    public void bindGoods(GiftItem2 goods) {
        if (goods == null) {
            ToastUtils.getInstance().show("商品信息有误！");
            return;
        }
        ImageRequests.with(activity).load(goods.url).into(avatarImageView);
        nameTextView.setText(goods.name);
        priceTextView.setText(String.format(Locale.getDefault(), "%s星币", goods.price));
        totalPriceTextView.setText(String.valueOf(goods.price));
        numberTextView.setText(String.format(Locale.getDefault(), "x%d", 1));

    }

    /**
     * 提交前的检测
     */
    public GiftRequest buildOrder() {
        GiftRequest request = new GiftRequest();
        if (TextUtils.isEmpty(phoneEditView.getText())) {
            ToastUtils.getInstance().show("手机号码不可为空！");
        } else if (phoneEditView.getText().length() != 11 || new PhoneNumberChecker().isInvalid(phoneEditView.getText().toString())) {
            ToastUtils.getInstance().show("手机号码格式不正确！");
        } else {
            request.phoneNo = phoneEditView.getText().toString();
            request.userId = UserSession.getCurrentUser().userId;
            request.isFilter = false;
        }
        return request;
    }

    /**
     * Serializable holder of a phone and a flag; isFilter starts true unless it is set.
     */
    public static class WriteOrderParams implements Serializable {
        public String phone;

        public boolean isFilter = true;
    }

    /**
     * 设置提交按钮的状态
     *
     * @param value true为可用
     */
    public void setPayEnabled(boolean value) {
        // Colour and enabled state always change together: the theme colour when enabled, grey
        // when disabled.
        if (value) {
            payButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.themeColor));
            payButton.setEnabled(true);
        } else {
            payButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorTxtGray));
            payButton.setEnabled(false);
        }
    }
}
