/*
 * Collects shipping and payment details for buying a paper book. initViews binds the form, builds
 * the title bar and selects Alipay. It also limits each text field to one line of filtered input
 * under 100 characters, and hides the pay bar while the soft keyboard is open. bindOrder shows the
 * book and a styled price, fillBuyerInfo restores saved input, and addTextWatchers mirrors later
 * edits into OrderInputCache. collectForm validates the fields into a BuyerInfo with the chosen
 * pay type. All of these read view fields set in initViews, so they must follow it.
 */
package app.order.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.data.db.DBOrderInput;
import com.module.base.widget.OrderBookInfoView;
import com.module.base.widget.TitleCommonView;
import com.module.homepage.R;

import app.util.SoftKeyboardWatcher;
import app.base.core.util.ToastUtils;
import base.ui.view.BaseActivity2;
import app.base.ui.text.SimpleTextWatcher;
import app.base.core.util.DensityUtil;
import app.base.core.util.StatusBarHelper;
import app.form.validator.TextInputFilter;
import app.data.bean.EBook;
import app.navicon.NavIcons;
import app.input.MaxLengthFilter;
import app.order.OrderInputCache;

import java.io.Serializable;

/**
 * 纸质书购买填写
 */
public class PaperBookBuyActivity extends BaseActivity2 {

    private TitleCommonView titleView;
    private LinearLayout contentLayout;
    private OrderBookInfoView orderInfoView;
    private EditText buyerEdit;
    private TextView phoneEdit;
    private TextView placeText;
    private EditText addressEdit;
    private EditText emailEdit;
    private LinearLayout payLayout;
    private TextView payPriceText;
    private ImageView alipayCheck;
    private ImageView wechatCheck;
    /**
     * Holds TYPE_WECHAT or TYPE_ALIPAY as set by setPayType; collectForm copies it into BuyerInfo.
     */
    private int payType;

    private void onBackClick( View view) {
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_book_buy;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        titleView = (TitleCommonView) findView(R.id.rl_title);
        contentLayout = (LinearLayout) findView(R.id.ll_content);
        orderInfoView = (OrderBookInfoView) findView(R.id.view_order_info);
        buyerEdit = (EditText) findView(R.id.et_buyer);
        phoneEdit = (TextView) findView(R.id.et_phone);
        placeText = (TextView) findView(R.id.tv_place);
        addressEdit = (EditText) findView(R.id.et_detailed_address);
        emailEdit = (EditText) findView(R.id.et_email);
        payLayout = (LinearLayout) findView(R.id.ll_pay);
        payPriceText = (TextView) findView(R.id.tv_pay);
        alipayCheck = (ImageView) findView(R.id.iv_alipay_check);
        wechatCheck = (ImageView) findView(R.id.iv_wechat_check);
        new TitleCommonView.Builder(titleView)
                .setBackClickListener(this::onBackClick)
                .addTab("订单填写")
                .setBackIcon(NavIcons.getIconResource("return"))
                .build();
        // Default selection is TYPE_ALIPAY (2), which also sets the check icons to match.
        setPayType(2);
        
        // When the keyboard is shown, the pay bar goes away and the content's bottom margin drops
        // to 0 so the form can use the freed space; when it is hidden, both are restored.
        SoftKeyboardWatcher.watch(activity, new SoftKeyboardWatcher.KeyboardListener() {

            @Override
            public void onKeyboardHidden(int height) {
                getPayLayout(PaperBookBuyActivity.this).setVisibility(View.VISIBLE);
                // The cast requires contentLayout's parent to be a FrameLayout. The 50dp bottom
                // margin keeps content from sitting under the pay bar, shown while the keyboard is closed.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getContentLayout(PaperBookBuyActivity.this).getLayoutParams();
                layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(50.0F));
                getContentLayout(PaperBookBuyActivity.this).setLayoutParams(layoutParams);
            }

            @Override
            public void onKeyboardShown(int height) {
                getPayLayout(PaperBookBuyActivity.this).setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getContentLayout(PaperBookBuyActivity.this).getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                getContentLayout(PaperBookBuyActivity.this).setLayoutParams(layoutParams);
            }
        });
        // Each field gets the same pair: TextInputFilter first, then a 100-character cap that
        // shows the given message; setSingleLine keeps each field on one line.
        buyerEdit.setFilters(new InputFilter[]{new TextInputFilter(), new MaxLengthFilter(100, "内容最多只能输入100个字")});
        buyerEdit.setSingleLine();
        phoneEdit.setFilters(new InputFilter[]{new TextInputFilter(), new MaxLengthFilter(100, "内容最多只能输入100个字")});
        phoneEdit.setSingleLine();
        addressEdit.setFilters(new InputFilter[]{new TextInputFilter(), new MaxLengthFilter(100, "内容最多只能输入100个字")});
        addressEdit.setSingleLine();
        emailEdit.setFilters(new InputFilter[]{new TextInputFilter(), new MaxLengthFilter(100, "内容最多只能输入100个字")});
        emailEdit.setSingleLine();
        //默认当前编辑框
        buyerEdit.requestFocus();
    }

    /**
     * Static accessors let the keyboard listener reach the private layouts through the enclosing
     * activity.
     */
    public static LinearLayout getPayLayout(PaperBookBuyActivity activity) {
        return activity.payLayout;
    }

    public static LinearLayout getContentLayout(PaperBookBuyActivity activity) {
        return activity.contentLayout;
    }

    /**
     * Splits the text at its first space. The part before gets the first color, normal weight and
     * 12dp; the part after gets the second color, bold and 18dp; the space itself gets none of
     * these spans. Example: for "Pay ¥30" index is 3, so 0–3 covers "Pay" and 4–7 covers "¥30".
     * The text must contain a space, otherwise index is -1 and the first span's end comes before
     * its start.
     */
    private SpannableString highlightPrice(String originPrice) {
        int index = originPrice.indexOf(" ");
        SpannableString spannableString = new SpannableString(originPrice);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F46A57")), index + 1, originPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index + 1, originPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), index + 1, originPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Each watcher copies the field's full text into the OrderInputCache singleton after every
     * change, storing null as an empty string. Call this after fillBuyerInfo if restored values
     * should not be written back into the cache, because setText on a watched field fires these
     * watchers.
     */
    public void addTextWatchers() {
        buyerEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable != null ? editable.toString() : "";
                OrderInputCache.getInstance().setName(text);
            }
        });
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable != null ? editable.toString() : "";
                OrderInputCache.getInstance().setPhone(text);
            }
        });
        addressEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable != null ? editable.toString() : "";
                OrderInputCache.getInstance().setAddress(text);
            }
        });
        emailEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable != null ? editable.toString() : "";
                OrderInputCache.getInstance().setEmail(text);
            }
        });
    }

    /**
     * Any value is stored, but only 1 and 2 update the check icons; other values leave the icons
     * as they were.
     */
    public void setPayType(int payType) {
        this.payType = payType;
        if (payType == TYPE_ALIPAY) {
            alipayCheck.setImageResource(R.drawable.selected_payment_type);
            wechatCheck.setImageResource(R.drawable.unselected_payment_type);
        } else if (payType == TYPE_WECHAT) {
            alipayCheck.setImageResource(R.drawable.unselected_payment_type);
            wechatCheck.setImageResource(R.drawable.selected_payment_type);
        }
    }

    public void setPlaceText(String place) {
        placeText.setText(place);
    }

    /**
     * 微信支付
     */
    public static final int TYPE_WECHAT = 1;
    /**
     * 支付宝支付
     */
    public static final int TYPE_ALIPAY = 2;

    /**
     * Form result that can be passed between screens as Serializable. isFilter starts true and
     * collectForm clears it only when every required check passes. So true means validation
     * failed, and buyer, phone, area and address are still null.
     */
    public static class BuyerInfo implements Serializable {
        public String buyer;
        public String phone;
        public String area;
        public String address;
        public boolean isFilter = true;
        public String bookName;
        public int payType;
        public String email;
    }

    public void bindOrder(EBook bookStoreBookInfo) {
        // The price is turned into a string by concatenating it with an empty string before it
        // goes to the info view and the formatted pay text.
        orderInfoView.setBookInfo(bookStoreBookInfo.coverUrl, bookStoreBookInfo.bookName, bookStoreBookInfo.author, bookStoreBookInfo.publisher, "" + bookStoreBookInfo.price);
        payPriceText.setText(highlightPrice(activity.getString(R.string.order_book_price_to_pay, "" + bookStoreBookInfo.price)));
    }


    /**
     * Checks run in order and only the first failure shows a toast: buyer, phone non-empty, phone
     * exactly 11 characters, area, then address. Email is optional. Example: a filled buyer and
     * phone "123" toast the format message and return isFilter true with buyer left null.
     */
    public BuyerInfo collectForm() {
        BuyerInfo buyerInfo = new BuyerInfo();
        if (TextUtils.isEmpty(buyerEdit.getText())) {
            ToastUtils.getInstance().show("收货人不可为空！");
        } else if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastUtils.getInstance().show("手机号码不可为空！");
        } else if (phoneEdit.getText().length() != 11) {
            ToastUtils.getInstance().show("手机号码格式不正确！");
        } else if (TextUtils.isEmpty(placeText.getText())) {
            ToastUtils.getInstance().show("所在地区不可为空！");
        } else if (TextUtils.isEmpty(addressEdit.getText())) {
            ToastUtils.getInstance().show("详细地址不可为空！");
        } else {
            buyerInfo.buyer = buyerEdit.getText().toString();
            buyerInfo.phone = phoneEdit.getText().toString();
            buyerInfo.area = placeText.getText().toString();
            buyerInfo.address = addressEdit.getText().toString();
            buyerInfo.isFilter = false;
        }
        // Book name, email and pay type are filled whether or not validation passed.
        buyerInfo.bookName = orderInfoView.getBookName();
        buyerInfo.email = emailEdit.getText().toString();
        buyerInfo.payType = payType;
        return buyerInfo;
    }


    public void fillBuyerInfo(DBOrderInput orderInput) {
        // If watchers are already attached, each setText here also updates OrderInputCache;
        // placeText is a plain TextView and has no watcher.
        buyerEdit.setText(orderInput.getName());
        phoneEdit.setText(orderInput.getPhone());
        placeText.setText(orderInput.getArea());
        addressEdit.setText(orderInput.getAdderss());
        emailEdit.setText(orderInput.getEmail());
    }

    public int getPayType() {
        return payType;
    }
}
