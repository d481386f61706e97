/*
 * Lets the user fill in a delivery order for a star-coin goods item and submit it. start() packs
 * the item and a phone number into the Intent, and init() reads them back with the same keys
 * before binding them to the view delegate. A tap on tv_pay builds a RewardAddressRequest from the
 * view and adds the item ids plus any region picked in the place dialog, then hands it to the
 * model. Model results come back through onEvent. An address response fills the form, and
 * "buySuccess" opens a one-time success dialog whose buttons close this screen.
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
import com.module.base.presenter.dialog.SelectPlaceDialog;
import com.module.mine.R;

import com.basic.core.widget.dialog.DialogClickListener;
import com.basic.core.widget.dialog.DialogConfig;
import com.basic.core.widget.dialog.DialogViewListener;
import app.data.bean.GiftItem2;
import app.model.request.RewardAddressRequest;
import app.api.response.UserAddressResponse;
import app.task.event.EventPoster;
import app.mine.ui.WriteOrderGoodsActivity;
import app.account.PurchaseModel;

public class StarCoinWriteOrderGoodsActivity extends ActivityPresenter<PurchaseModel, WriteOrderGoodsActivity> {

  /**
   * Set once in init from the "data" extra. Its giftId and rewardCode are copied into every
   * submitted request.
   */
  private GiftItem2 orderItem;
  /**
   * Created on first use and kept so the chosen province, city and town stay readable on submit.
   * onDestroy dismisses it and clears it.
   */
  private SelectPlaceDialog placeDialog;
  private CommonDialog commonDialog;

  /**
   * The keys "data" and "bind_phone" must match the ones init reads. The item goes in a Bundle as
   * a Serializable, so GiftItem2 must be serializable.
   */
  public static void start(Context context, GiftItem2 item, String phone) {
    Intent intent = new Intent(context, StarCoinWriteOrderGoodsActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("data", item);
    intent.putExtras(bundle);
    intent.putExtra("bind_phone", phone);
    context.startActivity(intent);
  }

  @Override
  public Class<PurchaseModel> getPresenterClass() {
    return PurchaseModel.class;
  }

  @Override
  public Class<WriteOrderGoodsActivity> getModelClass() {
    return WriteOrderGoodsActivity.class;
  }

  @Override
  public FragmentActivity getHostActivity() {
    return this;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_title_back) {
      finish();
    } else if (id == R.id.tv_area) {
      showPlaceDialog();
    } else if (id == R.id.tv_pay) {
      // If the request built from the form has isFilter set, nothing is submitted.
      if (getViewDelegate().buildOrder().isFilter) {
        return;
      }
      RewardAddressRequest request = getViewDelegate().buildOrder();
      request.giftId = orderItem.giftId;
      request.rewardCode = orderItem.rewardCode;
      // Region fields are overwritten only when a place dialog exists and reports a complete pick.
      // Otherwise the request keeps whatever buildOrder put in them.
      if (placeDialog != null && placeDialog.isComplete()) {
        request.provinceId = placeDialog.getProvince().id;
        request.provinceName = placeDialog.getProvince().name;
        request.cityId = placeDialog.getCity().id;
        request.cityName = placeDialog.getCity().name;
        request.countyId = placeDialog.getTown().id;
        request.countyName = placeDialog.getTown().name;
      }
      getModel().purchaseCourse(request);
    }
  }

  @Override
  public <T> void onEvent(T event) {
    // Event objects are told apart by their runtime type. Strings act as action names, and only
    // "buySuccess" is handled; other strings are ignored.
    if (event instanceof UserAddressResponse) {
      UserAddressResponse data = (UserAddressResponse) event;
      getViewDelegate().bindAddress(data);
    } else if (event instanceof String) {
      String action = (String) event;
      switch (action) {
        case "buySuccess":
          EventPoster.postEventCode10017(1);
          showBuySuccessDialog();
          break;
      }
    }
  }

  @Override
  public void init(Bundle savedInstanceState) {
    String phone = getIntent().getStringExtra("bind_phone");
    getViewDelegate().setNoticePhone(phone);
    orderItem = (GiftItem2) getIntent().getSerializableExtra("data");
    getViewDelegate().bindGoods(orderItem);
    // The back button uses a plain click, while the area and pay buttons go through the base
    // class's safe-click registration.
    setOnClickIds(new int[]{R.id.iv_title_back});
    setOnSafeClickIds(new int[]{R.id.tv_area, R.id.tv_pay});
    // The model load starts last, after the phone and goods are already bound to the view.
    getModel().loadMembership();
  }

  /**
   * The dialog and its listeners are built only on the first success. Later calls just show the
   * same instance again.
   */
  private void showBuySuccessDialog() {
    if (commonDialog == null) {
      commonDialog = new CommonDialog();
      DialogConfig dialogConfig = new DialogConfig();
      dialogConfig.title = "恭喜你！商品购买成功！";
      dialogConfig.buttonType = 200;
      dialogConfig.sureText = "查看商品";
      dialogConfig.cancelText = "继续购物";
      commonDialog.setDialogParams(dialogConfig);
      commonDialog.setViewCallback(new DialogViewListener() {
        @Override
        public void onBindViews(TextView tvTitle, TextView tvMsg, TextView tvLeft, TextView tvRight) {
          tvLeft.setBackgroundResource(R.drawable.shape_round_blue_line_44);
          tvLeft.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
          tvRight.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
          tvRight.setTextColor(Color.WHITE);
        }
      });
      commonDialog.setClickListener(new DialogClickListener() {
        @Override
        public void onButtonClick(int vId) {
          // Every button dismisses the dialog, turns tv_pay back on and finishes the activity.
          // Only the button with id 0 also opens the star-coin order list first.
          commonDialog.dismiss();
          enablePay();
          if (vId == 0) {
            StarCoinOrderListActivity.start(getActivity());
          }
          finish();
        }
      });
    }
    commonDialog.showDialog(getSupportFragmentManager());
  }

  private void showPlaceDialog() {
    if (placeDialog == null) {
      placeDialog = new SelectPlaceDialog();
      placeDialog.setListener(place -> applyPlace(place));
    }
    // The showing check keeps a second tap on tv_area from stacking a second copy of the same
    // dialog.
    if (!placeDialog.isDialogShowing()) {
      placeDialog.showTaskDialog(getSupportFragmentManager());
    }
  }

  private void applyPlace(String place) {
    getViewDelegate().setArea(place);
  }

  /**
   * Assumes the layout contains tv_pay; findViewById would otherwise return null here.
   */
  private void enablePay() {
    View viewById = findViewById(R.id.tv_pay);
    viewById.setEnabled(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    dismissPlaceDialog();
  }

  /**
   * Nulling the field after dismissing means a later showPlaceDialog call would build a fresh
   * dialog with no earlier selection.
   */
  private void dismissPlaceDialog() {
    if (placeDialog != null) {
      placeDialog.dismiss();
      placeDialog = null;
    }
  }
}
