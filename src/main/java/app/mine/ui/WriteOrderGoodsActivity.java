/*
 * Confirmation screen for ordering one physical gift for delivery. Besides the item and the
 * notice, it collects consignee, phone, region and street address, can pre-fill them from a saved
 * address through bindAddress, and buildOrder validates them into a RewardAddressRequest. The
 * region ids that are sent come from the UserAddress stored by bindAddress, while setArea changes
 * only the region text shown. As in WriteOrderActivity, the keyboard watcher toggles the pay bar
 * and a 50dp bottom margin on the content.
 */
package app.mine.ui;

import android.graphics.Typeface;
import android.text.InputFilter;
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
import app.form.validator.TextInputFilter;
import app.image.request.ImageRequests;
import app.model.request.RewardAddressRequest;
import app.api.response.UserAddressResponse;
import app.data.bean.GiftItem2;
import app.config.UserSession;
import app.input.MaxLengthFilter;

import java.util.Locale;

public class WriteOrderGoodsActivity extends BaseActivity2 {
    private EditText consigneeView;
    /**
     * The saved address from the last bindAddress with data; while it is null, buildOrder sends no
     * province, city or county fields.
     */
    private UserAddressResponse.UserAddress area;

    private EditText phoneEditView;
    private TextView areaTextView;
    private EditText addressEditView;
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
        return R.layout.activity_star_coin_write_order_goods;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setColor(activity, -1);
        StatusBarHelper.getInstance().setDarkText(activity, true);

        consigneeView = findView(R.id.et_consignee);
        phoneEditView = findView(R.id.et_phone_number);
        areaTextView = findView(R.id.tv_area);
        addressEditView = findView(R.id.et_address);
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

        // The callbacks cast to FrameLayout.LayoutParams, so ll_content must be a direct child of
        // a FrameLayout.
        SoftKeyboardWatcher.watch(activity, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int windowBottom) {
                WriteOrderGoodsActivity.getPayLayout(WriteOrderGoodsActivity.this).setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) WriteOrderGoodsActivity.getContentLayout(WriteOrderGoodsActivity.this).getLayoutParams();
                params.setMargins(0, 0, 0, DensityUtil.dp2px(50.0F));
                WriteOrderGoodsActivity.getContentLayout(WriteOrderGoodsActivity.this).setLayoutParams(params);
            }

            @Override
            public void onKeyboardHidden(int windowBottom) {
                WriteOrderGoodsActivity.getPayLayout(WriteOrderGoodsActivity.this).setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) WriteOrderGoodsActivity.getContentLayout(WriteOrderGoodsActivity.this).getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                WriteOrderGoodsActivity.getContentLayout(WriteOrderGoodsActivity.this).setLayoutParams(params);
            }
        });

        // setFilters replaces any filters already on the field, including a length limit from XML.
        // TextInputFilter runs first, then a 100-character cap whose message names the field.
        consigneeView.setFilters(new InputFilter[]{new TextInputFilter(), new MaxLengthFilter(100,
                String.format(Locale.getDefault(), "收货人姓名最多可输入%d字", 100))});
        consigneeView.setSingleLine();
        addressEditView.setFilters(new InputFilter[]{new TextInputFilter(), new MaxLengthFilter(100,
                String.format(Locale.getDefault(), "详细地址最多可输入%d字", 100))});
    }

    public static LinearLayout getPayLayout(WriteOrderGoodsActivity activity) {
        return activity.payLayout;
    }

    public static LinearLayout getContentLayout(WriteOrderGoodsActivity activity) {
        return activity.contentLayout;
    }

    /**
     * Changes only the displayed text; the stored area and its ids stay as bindAddress left them.
     */
    public void setArea(String area) {
        areaTextView.setText(area);
    }

    public void setNoticePhone(String phone) {
        // A null or empty phone becomes the unbound label, which is then bolded in its place.
        phone = TextUtils.isEmpty(phone) ? "未绑定" : phone;
        noticeTextView.setText(buildNoticeText(phone));
    }

    public SpannableStringBuilder buildNoticeText(String phone) {
        SpannableStringBuilder builder = new SpannableStringBuilder("1.此商品购买成功后，工作人员将会在10个工作日内联系您并为您安排发货，请耐心等待。\n" +
                "2.您所绑定的手机号为：" + phone + "，请核对。");
        // 55 counts the fixed text before the phone: 43 characters for the first sentence with its
        // newline and 12 for the lead-in. Editing either part shifts the bold span off the phone.
        int selectStart = 55;
        int selectEnd = 55 + phone.length();
        builder.setSpan(new StyleSpan(Typeface.BOLD), selectStart, selectEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void bindGoods(GiftItem2 goods) {
        // A null item only shows a toast. Quantity is always one, so the total shown equals the
        // unit price.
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
     * Null data leaves both the form and the stored area untouched. Otherwise the four fields are
     * overwritten with the saved values, and the whole address object is kept for buildOrder's
     * region ids.
     */
    public void bindAddress(UserAddressResponse response) {
        if (response.data == null) {
            return;
        }
        area = response.data;
        consigneeView.setText(response.data.userName);
        phoneEditView.setText(response.data.phoneNo);
        areaTextView.setText(response.data.cityAddress);
        addressEditView.setText(response.data.userAddress);
    }

    /**
     * 提交前的检测
     */
    public RewardAddressRequest buildOrder() {
        RewardAddressRequest request = new RewardAddressRequest();
        if (TextUtils.isEmpty(consigneeView.getText())) {
            ToastUtils.getInstance().show("收货人不可为空！");
        } else if (TextUtils.isEmpty(phoneEditView.getText())) {
            ToastUtils.getInstance().show("手机号码不可为空！");
        } else if (phoneEditView.getText().length() != 11 || new PhoneNumberChecker().isInvalid(phoneEditView.getText().toString())) {
            ToastUtils.getInstance().show("手机号码格式不正确！");
        } else if (TextUtils.isEmpty(areaTextView.getText())) {
            ToastUtils.getInstance().show("所在地区不可为空！");
        } else if (TextUtils.isEmpty(addressEditView.getText())) {
            ToastUtils.getInstance().show("详细地址不可为空！");
        } else {
            request.userName = consigneeView.getText().toString();
            request.phoneNo = phoneEditView.getText().toString();
            request.userAddress = addressEditView.getText().toString();
            request.userId = UserSession.getCurrentUser().userId;
            // Region ids and names are copied only when a saved address exists.
            if (area != null) {
                request.provinceId = area.provinceId;
                request.provinceName = area.provinceName;
                request.cityId = area.cityId;
                request.cityName = area.cityName;
                request.countyId = area.countyId;
                request.countyName = area.countyName;
            }
            request.isFilter = false;
        }
        return request;
    }

    /**
     * 设置提交按钮的状态
     *
     * @param value true为可用
     */
    public void setPayEnabled(boolean value) {
        // Colour and enabled state change together: the theme colour when usable, grey when not.
        if (value) {
            payButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.themeColor));
            payButton.setEnabled(true);
        } else {
            payButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorTxtGray));
            payButton.setEnabled(false);
        }
    }
}
