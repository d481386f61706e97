/*
 * Shows one category of star-coin store items as a paged list and runs the purchase flow for them.
 * initData reads the category, bound phone and coin balance from the Intent, wires retry, refresh,
 * load-more and item clicks, and requests page one. Presenter replies come back through onEvent or
 * onError, which update the list, the stored phone and balance, or the buy state. The field
 * buyView works as a lock: it holds the disabled buy button while a purchase is in flight, and the
 * reply, error and dialog handlers re-enable and clear it. Items of type 1 and 2 go to a separate
 * order form, while type 3 is bought here through a confirmation dialog.
 */
package com.module.mine.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.app.base.widget.dialog.CommonDialog;
import app.util.CollectionUtils;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.DensityUtil;
import app.base.core.util.ToastUtils;
import com.basic.core.widget.dialog.DialogClickListener;
import com.basic.core.widget.dialog.DialogConfig;
import com.basic.core.widget.dialog.DialogViewListener;
import app.base.core.util.state.retry.RetryListener;
import app.model.request.GiftRequest;
import app.api.response.EmptyResponse2;
import app.api.response.ExerciseListResponse;
import app.api.response.UserGradeResponse;
import app.config.UserSession;
import app.data.bean.GiftItem2;
import app.data.bean.UserInfoBean;
import app.webpath.WebAppUrls;
import app.account.PurchaseModel;
import app.mine.ui.StarCoinStoreTypeActivity;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import com.module.base.base.EasyWebActivity;
import com.module.mine.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Locale;

public class StarCoinStoreTypeListActivity extends ActivityPresenter<PurchaseModel, StarCoinStoreTypeActivity> {
    /**
     * Item category from the Intent; -1 means the extra was absent and makes initData end the
     * screen.
     */
    private int category;
    /**
     * Bound phone number; while it is empty, tapping buy shows the bind dialog, and onResume keeps
     * requesting profile data until a UserInfoBean fills it.
     */
    private String bindPhone;

    /**
     * Buy button disabled for the purchase in flight, or null when there is none; while it is set,
     * onBuyClick ignores every further tap.
     */
    private View buyView;
    private CommonDialog bindDialog;
    private CommonDialog buyDialog;
    private CommonDialog buySuccessDialog;
    /**
     * One-based page last requested; loadFirstPage resets it and loadNextPage advances it before
     * each request.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    // no further page may be requested before the first page has arrived
    private boolean isLastPage = true;
    /**
     * Coin balance compared with an item's price before buying; taken from the Intent and replaced
     * by each UserGradeResponse.
     */
    private int starCoinNumber;

    @Override
    public Class<PurchaseModel> getPresenterClass() {
        return PurchaseModel.class;
    }

    @Override
    public Class<StarCoinStoreTypeActivity> getModelClass() {
        return StarCoinStoreTypeActivity.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra yields -1, and the screen then shows a toast and finishes before any
        // listener is wired or any request is sent.
        category = getIntent().getIntExtra("category", -1);
        if (category == -1) {
            ToastUtils.getInstance().show("无效的商品类型");
            finish();
            return;
        }
        bindPhone = getIntent().getStringExtra("bind_phone");
        starCoinNumber = getIntent().getIntExtra("star_coin_number", 0);
        getViewDelegate().updateSubtitle(category);

        // Paired with unregister in onDestroy; registration is what lets onMessageEvent receive
        // EventHolder posts.
        EventBusHelper.getInstance().register(this);
        // Retry from the state view, pull-to-refresh and the load-more gesture all feed into the
        // two paging methods below.
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadFirstPage();
            }
        });

        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });

        // A child click in a row passes the tapped view and that row's item to onBuyClick, which
        // checks the view id itself.
        getViewDelegate().getAdapter().setOnItemChildClickListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder viewHolder, int index, View view) {
                onBuyClick(view, getViewDelegate().getAdapter().getItem(index));
            }
        });

        setClickIds(new int[]{R.id.iv_title_back});
        loadFirstPage();
    }

    /**
     * Does nothing while isLastPage is true, which includes the time before page one has arrived;
     * otherwise it asks for the next page, e.g. pageIndex 2 becomes 3 with a page size of 10.
     */
    private void loadNextPage() {
        if (!isLastPage) {
            pageIndex++;
            getPresenter().loadTeachers(pageIndex, pageSize, category);
        }
    }

    /**
     * Resets to page 1 without clearing the adapter, so the old rows stay on screen until a reply
     * flagged isFirstPage clears them.
     */
    private void loadFirstPage() {
        pageIndex = 1;
        getPresenter().loadTeachers(pageIndex, pageSize, category);
    }

    /**
     * Single entry point for presenter results, dispatched on the runtime type of the event.
     */
    @Override
    public <T> void onEvent(T event) {
        if (event instanceof ExerciseListResponse) {
            ExerciseListResponse exerciseResponse = (ExerciseListResponse) event;
            // A null body or an empty list, on any page, switches to the empty state and closes
            // both refresh and load-more with no more data.
            if (exerciseResponse.data == null ||
                    CollectionUtils.isNullOrEmpty(exerciseResponse.data.list)) {
                getViewDelegate().getStateView().showEmpty();
                getViewDelegate().getRefreshLayout().finishRefresh();
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
            } else {
                // Rows are cleared only when the server marks the reply as the first page, so a
                // page-one reply replaces the list while later pages append to it.
                if (exerciseResponse.data.paging.isFirstPage) {
                    getViewDelegate().getAdapter().clear();
                    getViewDelegate().getRefreshLayout().finishRefresh();
                }
                // The server's last-page flag both gates loadNextPage and tells the layout whether
                // more can load.
                isLastPage = exerciseResponse.data.paging.isLastPage;
                if (!isLastPage) {
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                } else {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getViewDelegate().getAdapter().addAll(exerciseResponse.data.list);
                getViewDelegate().getStateView().showContent();
            }
        } else if (event instanceof EmptyResponse2) {
            // This reply only releases the buy lock; an open confirmation dialog stays on screen.
            if (buyView != null) {
                buyView.setEnabled(true);
                buyView = null;
            }
        } else if (event instanceof UserInfoBean) {
            // Supplies the phone that onResume asks for, so after binding, the next buy passes the
            // phone check.
            bindPhone = ((UserInfoBean) event).getPhone();
        } else if (event instanceof UserGradeResponse) {
            UserGradeResponse userGradeResponse = (UserGradeResponse) event;
            starCoinNumber = userGradeResponse.data.scion;
        } else if (event instanceof String) {
            String str = (String) event;
            // On success the status and list are reloaded, the confirmation dialog closes, the
            // success dialog opens and only then is the lock released.
            if ("buySuccess".equals(str)) {
                refreshStatus();
                if (buyDialog != null) {
                    buyDialog.dismiss();
                }
                showBuySuccessDialog();

                if (buyView != null) {
                    buyView.setEnabled(true);
                    buyView = null;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onError(Throwable error) {
        // Any failure, whether of a page load or of a purchase, shows the error state and frees
        // the buy button so the user can try again.
        getViewDelegate().getStateView().showError(error);
        if (buyView != null) {
            buyView.setEnabled(true);
            buyView = null;
        }
    }

    @Subscribe
    public void onMessageEvent(EventHolder eventHolder) {
        int eventCode = eventHolder.code;
        // Code 10017 triggers the same status and list reload as a purchase made on this screen.
        if (eventCode == 10017) {
            refreshStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume until a phone is known, so coming back from the bind-phone page
        // fetches the profile again.
        if (TextUtils.isEmpty(bindPhone)) {
            getPresenter().loadProfileData();
        }
    }


    private void onBuyClick(View v, GiftItem2 item) {
        if (buyView != null) {
            return;
        }
        if (v.getId() == R.id.btn_buy) {
            // Checks run in this order: phone bound, enough coins, then stock; e.g. a price of 300
            // against a balance of 200 shows the coin toast even when the item is sold out.
            if (TextUtils.isEmpty(bindPhone)) {
                showBindDialog();
            } else if (starCoinNumber < item.price) {
                ToastUtils.getInstance().show("很遗憾，星币不足！");
            } else if (item.count <= 0) {
                ToastUtils.getInstance().show("该商品已售空！");
            } else {
                // The lock is taken before branching so that a second tap cannot start a parallel
                // purchase.
                v.setEnabled(false);
                buyView = v;
                int type = item.type;
                // Types 1 and 2 hand off to an order form that submits on its own, so the lock is
                // released at once; type 3 keeps it until the dialog, a reply or an error clears
                // it.
                if (type == 1) {
                    StarCoinWriteOrderGoodsActivity.start(this, item, this.bindPhone);
                    if (buyView != null) {
                        buyView.setEnabled(true);
                        buyView = null;
                    }
                } else if (type == 2) {
                    StarCoinWriteOrderActivity.start(this, item, this.bindPhone);
                    if (buyView != null) {
                        buyView.setEnabled(true);
                        buyView = null;
                    }
                } else if (type == 3) {
                    showBuyDialog(item);
                }
            }
        }
    }

    /**
     * Requests the user status from the presenter and reloads page one, so the list is rebuilt
     * after a purchase.
     */
    private void refreshStatus() {
        getPresenter().loadUserStatus();
        loadFirstPage();
    }

    private void showBindDialog() {
        // Built on first use and reused on every later show.
        if (bindDialog == null) {
            bindDialog = new CommonDialog();
            DialogConfig dialogConfig = new DialogConfig();
            dialogConfig.title = "温馨提示";
            dialogConfig.message = "购买云杉好礼前，请务必绑定手机，否则将会影响您收取礼品！";
            dialogConfig.buttonType = 0;
            dialogConfig.sureText = "绑定手机";
            bindDialog.setDialogParams(dialogConfig);
            bindDialog.setViewCallback(new DialogViewListener() {
                @Override
                public void onBindViews(TextView dialogTitle, TextView dialogContent, TextView dialogNegative, TextView dialogPositive) {
                    dialogNegative.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    dialogNegative.setTextColor(Color.WHITE);
                }
            });
            bindDialog.setClickListener(new DialogClickListener() {
                @Override
                public void onButtonClick(int buttonId) {
                    // The single button opens the bind-phone web page; the new phone is picked up
                    // through onResume when the user returns.
                    String url = WebAppUrls.buildBindTelUrl();
                    EasyWebActivity.startWithType(StarCoinStoreTypeListActivity.this, url, 1);
                    bindDialog.dismiss();
                    if (buyView != null) {
                        buyView.setEnabled(true);
                        buyView = null;
                    }
                }
            });
        }
        bindDialog.showDialog(getSupportFragmentManager());
    }

    private void showBuyDialog(GiftItem2 item) {
        if (buyDialog == null) {
            buyDialog = new CommonDialog();
            DialogConfig dialogConfig = new DialogConfig();
            // Title and notice are spans built from the item price and the bound phone; the phone
            // is non-empty here because onBuyClick checked it before calling.
            dialogConfig.title = buildConfirmText(item.price);
            dialogConfig.message = buildPurchaseNotice(bindPhone);
            dialogConfig.buttonType = 200;
            dialogConfig.sureText = "放弃购买";
            dialogConfig.cancelText = "立即购买 ";
            buyDialog.setDialogParams(dialogConfig);
            buyDialog.setViewCallback(new DialogViewListener() {
                @Override
                public void onBindViews(TextView dialogTitle, TextView dialogContent, TextView dialogNegative, TextView dialogPositive) {
                    // A normal typeface for the title lets the bold span on the price stand out
                    // from the surrounding text.
                    dialogTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dialogTitle.setText(dialogConfig.title);

                    dialogNegative.setBackgroundResource(R.drawable.shape_round_blue_line_44);
                    dialogNegative.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                    dialogPositive.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    dialogPositive.setTextColor(Color.WHITE);
                }
            });
            buyDialog.setClickListener(new DialogClickListener() {
                @Override
                public void onButtonClick(int buttonId) {
                    // In these dialogs button 0 pairs with sureText and button 1 with
                    // cancelText. Here the cancel button carries the "立即购买" label, and that
                    // button sends the order.
                    if (buttonId == 1) {
                        // The dialog stays open and the lock stays held until a buySuccess,
                        // EmptyResponse2 or error reply arrives.
                        GiftRequest request = new GiftRequest();
                        request.userId = UserSession.getCurrentUser().userId;
                        request.giftId = item.giftId;
                        request.rewardCode = item.rewardCode;
                        request.phoneNo = bindPhone;
                        getPresenter().purchaseBook(request);
                    } else {
                        // Any other button cancels: the lock is released and the dialog closed.
                        if (buyView != null) {
                            buyView.setEnabled(true);
                            buyView = null;
                        }
                        dismissBuyDialog();
                    }
                }
            });
        }
        buyDialog.showDialog(getSupportFragmentManager());
    }

    private void dismissBuyDialog() {
        if (buyDialog != null) {
            buyDialog.dismiss();
        }
    }

    private SpannableStringBuilder buildPurchaseNotice(String bindPhone) {
        int textSize = DensityUtil.dp2px(12.0F);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("温馨提示\n");
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize);
        builder.setSpan(styleSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(absoluteSizeSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        builder.append("1.此商品每月限购一次，若购买成功后不可重复购买；\n");
        AbsoluteSizeSpan absoluteS1 = new AbsoluteSizeSpan(textSize);
        builder.setSpan(absoluteS1, 5, 31, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append("2.商品购买成功后，工作人员将会在10个工作日内联系您并为您安排发货，请耐心等待。\n");
        AbsoluteSizeSpan absoluteS2 = new AbsoluteSizeSpan(textSize);
        builder.setSpan(absoluteS2, 31, 73, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append("3.您所绑定的手机号为：");
        AbsoluteSizeSpan absoluteS3 = new AbsoluteSizeSpan(textSize);
        builder.setSpan(absoluteS3, 73, 73 + 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The phone span starts at 85; an 11-digit number covers 85..96 in bold, and the closing
        // 5-char text covers 96..101. The phone must be non-null because its length is taken.
        builder.append(bindPhone);
        AbsoluteSizeSpan absoluteS4 = new AbsoluteSizeSpan(textSize);
        builder.setSpan(absoluteS4, 73 + 12, 73 + 12 + bindPhone.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpanS1 = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpanS1, 73 + 12, 73 + 12 + bindPhone.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append("，请核对。");
        AbsoluteSizeSpan absoluteS5 = new AbsoluteSizeSpan(textSize);
        builder.setSpan(absoluteS5, 73 + 12 + bindPhone.length(), 73 + 12 + bindPhone.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Builds three parts: a gray, normal, 14dp prefix, a red bold amount at the TextView's own
     * size, and a gray, normal, 14dp suffix. For price 500 the amount "500星币" is 5 chars, the
     * prefix with its two spaces is 6 and the suffix is 9, so the spans are 0..6, 6..11 and
     * 11..20.
     */
    private SpannableStringBuilder buildConfirmText(int price) {

        String money = String.format(Locale.getDefault(), "%d星币", price);
        String moneyText1 = "确定消耗  ";
        String moneyText2 = "  购买此商品吗？";

        SpannableStringBuilder builder = new SpannableStringBuilder(moneyText1 + money + moneyText2);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        builder.setSpan(colorSpan1, 0, moneyText1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(DensityUtil.dp2px(14.0F));
        builder.setSpan(absoluteSizeSpan1, 0, moneyText1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan1 = new StyleSpan(Typeface.NORMAL);
        builder.setSpan(styleSpan1, 0, moneyText1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed));
        builder.setSpan(colorSpan2, moneyText1.length(), moneyText1.length() + money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpan2, moneyText1.length(), moneyText1.length() + money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        builder.setSpan(colorSpan3, moneyText1.length() + money.length(), moneyText1.length() + money.length() + moneyText2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(DensityUtil.dp2px(14.0F));
        builder.setSpan(absoluteSizeSpan2, moneyText1.length() + money.length(), moneyText1.length() + money.length() + moneyText2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan3 = new StyleSpan(Typeface.NORMAL);
        builder.setSpan(styleSpan3, moneyText1.length() + money.length(), moneyText1.length() + money.length() + moneyText2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private void showBuySuccessDialog() {
        // Built on first use and reused on every later show.
        if (buySuccessDialog == null) {
            buySuccessDialog = new CommonDialog();
            DialogConfig dialogConfig = new DialogConfig();
            dialogConfig.title = "恭喜你！商品购买成功！";
            dialogConfig.buttonType = 200;
            dialogConfig.sureText = "查看商品";
            dialogConfig.cancelText = "继续购物";
            buySuccessDialog.setDialogParams(dialogConfig);
            buySuccessDialog.setViewCallback(new DialogViewListener() {
                @Override
                public void onBindViews(TextView dialogTitle, TextView dialogContent, TextView dialogNegative, TextView dialogPositive) {
                    dialogNegative.setBackgroundResource(R.drawable.shape_round_blue_line_44);
                    dialogNegative.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                    dialogPositive.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    dialogPositive.setTextColor(Color.WHITE);
                }
            });
            buySuccessDialog.setClickListener(new DialogClickListener() {
                @Override
                public void onButtonClick(int buttonId) {
                    // Either button closes the dialog and releases the buy button. Only button 0
                    // (sureText "查看商品") also opens the order list.
                    buySuccessDialog.dismiss();
                    if (buyView != null) {
                        buyView.setEnabled(true);
                        buyView = null;
                    }
                    if (buttonId == 0) {//查看商品
                        StarCoinOrderListActivity.start(getActivity());
                    }
                }
            });
        }
        buySuccessDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * The extra keys must match the ones initData reads.
     */
    public static void start(Context context, int category, String bindPhone, int starCoinNumber) {
        Intent intent = new Intent(context, StarCoinStoreTypeListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("bind_phone", bindPhone);
        intent.putExtra("star_coin_number", starCoinNumber);
        context.startActivity(intent);
    }
}
