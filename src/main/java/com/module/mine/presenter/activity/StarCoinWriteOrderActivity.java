/*
 * Order form for a single store item. initData hands the item and the bound phone to the view
 * delegate, and a tap on pay builds a GiftRequest from the form, adds the item's giftId and
 * rewardCode and sends it through the presenter. The pay button stays disabled until an error or
 * the success dialog re-enables it. A buySuccess reply posts event code 10017 with argument 2 and
 * then shows a success dialog whose buttons finish the screen.
 */
package com.module.mine.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.app.base.widget.dialog.CommonDialog;
import com.basic.core.widget.dialog.DialogClickListener;
import com.basic.core.widget.dialog.DialogConfig;
import com.basic.core.widget.dialog.DialogViewListener;
import app.model.request.GiftRequest;
import app.data.bean.GiftItem2;
import app.task.event.EventPoster;
import app.account.PurchaseModel;
import app.mine.ui.WriteOrderActivity;
import com.module.mine.R;

public class StarCoinWriteOrderActivity extends ActivityPresenter<PurchaseModel, WriteOrderActivity> {

    private CommonDialog buySuccessDialog;
    /**
     * Item received through the Intent; it supplies the giftId and rewardCode added to the
     * request.
     */
    private GiftItem2 orderGoods;

    @Override
    public Class<PurchaseModel> getPresenterClass() {
        return PurchaseModel.class;
    }

    @Override
    public Class<WriteOrderActivity> getModelClass() {
        return WriteOrderActivity.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String bindPhone = getIntent().getStringExtra("bind_phone");
        getViewDelegate().setNoticePhone(bindPhone);
        // The cast relies on start storing a GiftItem2 under "data".
        orderGoods = (GiftItem2) getIntent().getSerializableExtra("data");
        getViewDelegate().bindGoods(orderGoods);
        setClickIds(new int[]{R.id.iv_title_back});
        setClickIdsWithTag(new int[]{R.id.tv_pay});
    }

    @Override
    public <T> void onEvent(T event) {
        if (event instanceof String) {
            String str = (String) event;
            switch (str) {
                case "buySuccess":
                    EventPoster.postEventCode10017(2);
                    showBuySuccessDialog();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        } else if (v.getId() == R.id.tv_pay) {
            // This first build serves only as a check: when isFilter is set nothing is sent and
            // the button stays enabled.
            GiftRequest order = getViewDelegate().buildOrder();
            if (order.isFilter) {
                return;
            }
            // Disabled to block repeat taps until onError or the success dialog enables it again.
            v.setEnabled(false);

            // A second, fresh build gives the request that is actually sent, with the item's ids
            // added.
            GiftRequest request = getViewDelegate().buildOrder();
            request.giftId = orderGoods.giftId;
            request.rewardCode = orderGoods.rewardCode;
            getPresenter().purchaseBook(request);
        }
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        enablePayButton();
    }

    private void enablePayButton() {
        // Looks the button up by id each time, so it works from any callback without holding a
        // reference to the clicked view.
        findViewById(R.id.tv_pay).setEnabled(true);
    }

    private void showBuySuccessDialog() {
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
                    // Both buttons end the flow and close the form. Button 0 (sureText) opens
                    // the order list first.
                    buySuccessDialog.dismiss();
                    enablePayButton();
                    if (buttonId == 0) {//查看商品
                        StarCoinOrderListActivity.start(getActivity());
                    }
                    finish();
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
     * The item goes into a Bundle as a Serializable under "data" and the phone under "bind_phone",
     * matching what initData reads.
     */
    public static void start(Context context, GiftItem2 orderGoods, String bindPhone) {
        Intent intent = new Intent(context, StarCoinWriteOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", orderGoods);
        intent.putExtras(bundle);
        intent.putExtra("bind_phone", bindPhone);
        context.startActivity(intent);
    }
}
