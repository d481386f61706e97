/*
 * Runs the star-coin gift store screen: it loads two goods lists, a virtual one (type 2) and a
 * physical one (type 1), into the view delegate's adapters and handles buy taps on their items. A
 * tap passes phone-binding, balance and stock checks, then either opens an order-writing screen
 * (gift types 1 and 2) or shows a confirm dialog that sends a purchase request (type 3).
 * pendingView locks out further buys until the flow ends, through a dialog button, a model
 * response or an error. Model results all come back through onResponse and are told apart by their
 * runtime type. An event-bus subscription and onResume reloads keep the lists, coin balance and
 * bound phone current.
 */
package com.module.mine.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.app.base.widget.dialog.CommonDialog;
import com.module.base.base.EasyWebActivity;
import com.module.mine.R;

import app.util.CollectionUtils;
import app.ui.listener.ItemClickListener;
import app.base.core.util.DensityUtil;
import app.base.core.util.ToastUtils;
import com.basic.core.widget.dialog.DialogClickListener;
import com.basic.core.widget.dialog.DialogConfig;
import com.basic.core.widget.dialog.DialogViewListener;
import app.base.core.util.state.retry.RetryListener;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.model.request.GiftRequest;
import app.api.response.EmptyResponse2;
import app.api.response.ExerciseListResponse;
import app.api.response.UserGradeResponse;
import app.webpath.WebAppUrls;
import app.data.bean.GiftItem2;
import app.data.bean.UserInfoBean;
import app.config.UserSession;
import app.account.PurchaseModel;
import app.mine.ui.StarCoinStoreActivity2;

import java.util.Locale;

/**
 * Description：星币礼品商城
 */
public class StarCoinStoreActivity extends ActivityPresenter<PurchaseModel, StarCoinStoreActivity2> {
    /**
     * Coin balance compared against an item's price; starts from the launch extra and is replaced
     * whenever a UserGradeResponse arrives.
     */
    private int starCoins;
    /**
     * Bound phone number; an empty value blocks buying and makes onResume fetch the profile again.
     */
    private String bindPhone;
    /**
     * Buy button of the purchase in progress, held disabled; while it is non-null, onBuyClick
     * ignores every tap, so only one purchase runs at a time.
     */
    private View pendingView;

    /**
     * The bind-phone and success dialogs are built once and reused, while the exchange dialog is
     * rebuilt for each item because its click handler captures that item.
     */
    private CommonDialog bindPhoneDialog;
    private CommonDialog exchangeDialog;
    private CommonDialog successDialog;

    @Override
    public Class<PurchaseModel> getModelClass() {
        return PurchaseModel.class;
    }

    @Override
    public Class<StarCoinStoreActivity2> getDelegateClass() {
        return StarCoinStoreActivity2.class;
    }

    @Override
    public void initialize(Bundle bundle) {
        // Paired with the unregister in onDestroy; without it onMessageEvent never receives
        // refresh events.
        EventBusHelper.getDefault().register(this);
        // Keys must match the extras written by start(); a missing coin extra yields 0, so every
        // priced item then fails the balance check.
        starCoins = getIntent().getIntExtra("star_coin_number", 0);
        bindPhone = getIntent().getStringExtra("bind_phone");

        // 重新加载数据
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                // Reloads both sections, type 2 then type 1, the same two requests initialize
                // makes.
                getModel().loadTeachers(1, 4, 2);
                getModel().loadTeachers(1, 4, 1);
            }
        });

        // 实物商品点击
        getViewDelegate().getGoodsAdapter().setOnItemChildClickListener(new ItemClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder baseViewHolder, int i, View view) {
                // Both adapters route child clicks to onBuyClick, which acts only on the buy
                // button's id.
                onBuyClick(view, getViewDelegate().getGoodsAdapter().getItem(i));
            }
        });

        // 虚拟商品点击
        getViewDelegate().getVirtualGoodsAdapter().setOnItemChildClickListener(new ItemClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder baseViewHolder, int i, View view) {
                onBuyClick(view, getViewDelegate().getVirtualGoodsAdapter().getItem(i));
            }
        });

        // Initial load of both sections; each reply is routed by its type field in onResponse.
        getModel().loadTeachers(1, 4, 2);
        getModel().loadTeachers(1, 4, 1);

        bindClickListeners(R.id.iv_title_back, R.id.tv_virtual_goods_all, R.id.tv_material_goods_all);
    }

    /**
     * 购买
     */
    private void onBuyClick(final View view, final GiftItem2 bean) {

        // A purchase is already pending, so the tap is dropped instead of starting a second flow.
        if (pendingView != null) return;

        if (view.getId() == R.id.btn_buy) {
            if (TextUtils.isEmpty(bindPhone)) {
                showBindPhoneDialog();
                return;
            }

            // For example, with 50 coins and a price of 80, 50 < 80 shows the insufficient-coins
            // toast and nothing is disabled.
            if (starCoins < bean.price) {
                ToastUtils.getInstance().showToast("很遗憾，星币不足！");
                return;
            }

            if (bean.count <= 0) {
                ToastUtils.getInstance().showToast("该商品已售空！");
                return;
            }

            // Disabling happens only after all three checks pass, so a rejected tap never leaves
            // the button locked.
            view.setEnabled(false);
            pendingView = view;

            if (bean.type == 1) {
                // Types 1 and 2 hand off to another screen and release the lock at once; type 3
                // keeps it until the exchange dialog or the purchase response clears it.
                StarCoinWriteOrderGoodsActivity.start(this, bean, bindPhone);
                enablePendingView();
            } else if (bean.type == 2) {
                StarCoinWriteOrderActivity.start(this, bean, bindPhone);
                enablePendingView();
            } else if (bean.type == 3) {
                showExchangeDialog(bean);
            }
        }
    }

    /**
     * 绑定手机号dialog
     */
    private void showBindPhoneDialog() {
        // Lazily created on first need; later calls only show it again.
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new CommonDialog();

            DialogConfig config = new DialogConfig();
            config.title = "温馨提示";
            config.message = "购买云帆好礼前，请务必绑定手机，否则将会影响您收取礼品！";
            config.buttonType = 0;
            config.sureText = "绑定手机";

            bindPhoneDialog.setDialogParams(config);
            bindPhoneDialog.setCancelableFlag(true);

            bindPhoneDialog.setViewCallback(new DialogViewListener() {
                @Override
                public void onBindViews(TextView titleView, TextView contentView, TextView leftButton, TextView rightButton) {
                    leftButton.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    leftButton.setTextColor(Color.WHITE);
                }
            });

            bindPhoneDialog.setClickListener(new DialogClickListener() {
                @Override
                public void onButtonClick(int position) {
                    // Opens the phone-binding web page; when the user returns, onResume sees the
                    // still-empty bindPhone and reloads the profile, whose UserInfoBean reply
                    // fills it in.
                    EasyWebActivity.startWithType(StarCoinStoreActivity.this, WebAppUrls.buildBindTelUrl(), 1);
                    bindPhoneDialog.dismiss();
                    enablePendingView();
                }
            });
        }

        bindPhoneDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 兑换dialog，按当前商品创建
     */
    private void showExchangeDialog(final GiftItem2 bean) {

        // Made fresh for every item so the click handler below sends the giftId and rewardCode of
        // this bean, not of an earlier one.
        exchangeDialog = new CommonDialog();
        final DialogConfig config = new DialogConfig();
        config.title = buildConfirmMessage(bean.price);
        config.message = buildBuyNotice(bindPhone);
        config.buttonType = 200;
        config.sureText = "放弃购买";
        config.cancelText = "立即购买 ";
        exchangeDialog.setDialogParams(config);

        exchangeDialog.setViewCallback(new DialogViewListener() {
            @Override
            public void onBindViews(TextView titleView, TextView contentView, TextView leftButton, TextView rightButton) {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Sets the spanned title again when the views are bound so its colour, size and
                // bold spans show; the title is also forced to normal weight so only the coin
                // amount is bold.
                titleView.setText(config.title);
                leftButton.setBackgroundResource(R.drawable.shape_round_blue_line_44);
                leftButton.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.colorTxtDarkGray));
                rightButton.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                rightButton.setTextColor(Color.WHITE);
            }
        });

        exchangeDialog.setClickListener(new DialogClickListener() {
            @Override
            public void onButtonClick(int position) {
                // Position 1 sends the purchase and leaves the button locked until "buySuccess",
                // EmptyResponse2 or onError; any other position abandons the purchase and unlocks
                // at once.
                if (position == 1) {
                    GiftRequest giftRequest = new GiftRequest();
                    giftRequest.userId = UserSession.getCurrentUser().userId;
                    giftRequest.giftId = bean.giftId;
                    giftRequest.rewardCode = bean.rewardCode;
                    giftRequest.phoneNo = bindPhone;
                    getModel().purchaseBook(giftRequest);
                } else {
                    enablePendingView();
                    dismissExchangeDialog();
                }
            }
        });

        exchangeDialog.showDialog(getSupportFragmentManager());
    }

    private void dismissExchangeDialog() {
        if (exchangeDialog != null) {
            exchangeDialog.dismiss();
        }
    }

    /**
     * 获取提示信息
     */
    private SpannableStringBuilder buildBuyNotice(String phoneNumber) {
        int textSize = DensityUtil.dp2px(12.0f);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("温馨提示\n");
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append("1.此商品购买成功后，工作人员将会在10个工作日内联系您并为您安排发货，请耐心等待。\n");
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), 5, 48, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append("2.您所绑定的手机号为：");
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), 48, 60, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // phoneNumber.length() is read next, so a null number would throw; onBuyClick reaches this
        // only after rejecting an empty bindPhone. An 11-digit number is bolded over 60 to 71, and
        // the 5-character suffix then spans 71 to 76.
        spannableStringBuilder.append(phoneNumber);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), 60, 60 + phoneNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 60, 60 + phoneNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append("，请核对。");
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), 60 + phoneNumber.length(), 65 + phoneNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 获取确认消息
     */
    private SpannableStringBuilder buildConfirmMessage(int starCoinNumber) {
        // The prefix "确定消耗" plus two spaces is 6 characters, so the amount starts at offset 6. For
        // a price of 120, star is "120星币" (5 characters) and is red and bold over 6 to 11; the
        // 9-character tail of two spaces, six characters and "？" covers 11 to 20.
        String star = String.format(Locale.getDefault(), "%d星币", starCoinNumber);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("确定消耗  " + star + "  购买此商品吗？");

        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.colorTxtDarkGray)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(14.0f)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.colorRed)), 6, 6 + star.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 6, 6 + star.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.colorTxtDarkGray)), 6 + star.length(), 15 + star.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(14.0f)), 6 + star.length(), 15 + star.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 6 + star.length(), 15 + star.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 兑换成功
     */
    private void showSuccessDialog() {
        // Built once and reused; each purchase success shows it again.
        if (successDialog == null) {
            successDialog = new CommonDialog();
            DialogConfig config = new DialogConfig();
            config.title = "恭喜你！商品购买成功！";
            config.buttonType = 200;
            config.sureText = "查看商品";
            config.cancelText = "继续购物";
            successDialog.setDialogParams(config);

            successDialog.setViewCallback(new DialogViewListener() {
                @Override
                public void onBindViews(TextView titleView, TextView contentView, TextView leftButton, TextView rightButton) {
                    leftButton.setBackgroundResource(R.drawable.shape_round_blue_line_44);
                    leftButton.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.colorTxtDarkGray));
                    rightButton.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    rightButton.setTextColor(Color.WHITE);
                }
            });

            successDialog.setClickListener(new DialogClickListener() {
                @Override
                public void onButtonClick(int position) {
                    // Both buttons close the dialog and release the lock; only position 0 also
                    // opens the order list.
                    successDialog.dismiss();
                    enablePendingView();
                    // 0：查看商品
                    if (position == 0) {
                        StarCoinOrderListActivity.start(getHostActivity());
                    }
                }
            });
        }

        successDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 启动星币商城
     */
    public static void start(Context context, int starCoinNumber, String phoneNumber) {
        // Extra keys must stay in step with the reads in initialize.
        Intent intent = new Intent(context, StarCoinStoreActivity.class);
        intent.putExtra("star_coin_number", starCoinNumber);
        intent.putExtra("bind_phone", phoneNumber);
        context.startActivity(intent);
    }

    @Override
    public <T> void onResponse(T t) {

        // Results are told apart by runtime type: goods-list pages fill or hide a section, and the
        // others update the phone, balance or purchase state.
        if (!(t instanceof ExerciseListResponse)) {
            if (t instanceof EmptyResponse2) {
                // Releases the lock without a success dialog.
                enablePendingView();
            } else if (t instanceof UserInfoBean) {
                // Filled in by the profile reload that onResume starts while no phone is bound.
                bindPhone = ((UserInfoBean) t).getPhone();
            } else if (t instanceof UserGradeResponse) {
                starCoins = ((UserGradeResponse) t).data.scion;
            } else if (t instanceof String && "buySuccess".equals(t)) {
                refreshPurchaseState(2);
                dismissExchangeDialog();
                showSuccessDialog();
                enablePendingView();
            }
        } else {
            ExerciseListResponse exerciseListResponse = (ExerciseListResponse) t;
            ExerciseListResponse.ExerciseListData data = exerciseListResponse.data;
            // A non-empty page replaces the matching adapter's data and shows its section; a null
            // or empty page hides that section instead, so a sold-out category disappears rather
            // than showing an empty list.
            if (data != null && !CollectionUtils.isNullOrEmpty(data.list)) {
                if (exerciseListResponse.type == 2) {
                    getViewDelegate().getVirtualGoodsAdapter().clearData();
                    getViewDelegate().getVirtualGoodsAdapter().addData(exerciseListResponse.data.list);
                    getViewDelegate().setVirtualGoodsVisible(true);
                } else if (exerciseListResponse.type == 1) {
                    getViewDelegate().getGoodsAdapter().clearData();
                    getViewDelegate().getGoodsAdapter().addData(exerciseListResponse.data.list);
                    getViewDelegate().setGoodsVisible(true);
                }
            } else if (exerciseListResponse.type == 2) {
                getViewDelegate().setVirtualGoodsVisible(false);
            } else if (exerciseListResponse.type == 1) {
                getViewDelegate().setGoodsVisible(false);
            }
        }
    }

    /**
     * 重置
     */
    private void enablePendingView() {
        if (pendingView != null) {
            pendingView.setEnabled(true);
            pendingView = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The two "all" links open the full list for one type with the current phone and balance,
        // so values refreshed here are passed on.
        int id = view.getId();
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.tv_virtual_goods_all) {
            StarCoinStoreTypeListActivity.start(getHostActivity(), 2, bindPhone, starCoins);
        } else if (id == R.id.tv_material_goods_all) {
            StarCoinStoreTypeListActivity.start(getHostActivity(), 1, bindPhone, starCoins);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public void onError(Throwable throwable) {
        // Shows the error state, whose retry listener reloads both lists, and unlocks the buy
        // button so a failed purchase can be tried again.
        getViewDelegate().getStateView().showError(throwable);
        enablePendingView();
    }

    @Subscribe
    public void onMessageEvent(EventHolder eventHolder) {
        // 刷新事件，携带要刷新的商品类型
        if (eventHolder.code != 10017) return;
        // The payload is cast to Integer and used as the goods type to reload, so a non-Integer
        // payload with this code throws ClassCastException.
        refreshPurchaseState(((Integer) eventHolder.payload).intValue());
    }

    /**
     * 刷新
     */
    private void refreshPurchaseState(int n) {
        // Refreshes the balance along with the one list type, since a purchase changes both.
        getModel().loadUserStatus();
        getModel().loadTeachers(1, 4, n);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the profile on every resume while no phone is bound, covering a return from
        // the bind-phone page.
        if (TextUtils.isEmpty(bindPhone)) {
            getModel().loadProfileData();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Returns this activity as the FragmentActivity host.
        return this;
    }
}
