/*
 * Receives callbacks from the IWXAPI SDK after it returns to this activity. onCreate and
 * onNewIntent hand the current intent to payApi.handleIntent, which calls onReq or onResp on this
 * handler. onResp shows a toast for the result code unless PaymentState.paying is set, posts the
 * code and error string on the default event bus, then finishes the activity.
 */
package com.calnelin.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calnelin.reader.R;

import app.base.core.util.ToastUtils;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.log.LogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample";

	/**
	 * Created in onCreate with the app id from PayConfig. onNewIntent uses it, so it relies on
	 * onCreate having run first.
	 */
	private IWXAPI payApi;

	/**
	 * When PaymentState.paying is set, this result shows no message and the flag is cleared, so
	 * only one call is suppressed.
	 */
	private void showShareMessage(int code){
		if (app.pay.PaymentState.paying) {
			app.pay.PaymentState.paying = false;
			return;
		}
		// Codes other than 0, -2 and -4 leave the message empty, so no toast is shown.
		String message = "";
		switch (code) {
			case 0:
				message = "分享成功";
				break;
			case -2:
				message = "分享取消";
				break;
			case -4:
				message = "分享被拒绝";
				break;
		}
		if (!TextUtils.isEmpty(message)){
			ToastUtils.getInstance().show(message);
		}
	}

	@Override
	public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq baseResp) {
		LogUtils.d(TAG, baseResp.toString());
	}

	@Override
	public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
		LogUtils.d(TAG, "onPayFinish, errCode = " + resp.errCode + "/" + resp.openId);

		showShareMessage(resp.errCode);
		EventBusHelper.getDefault().post(new EventHolder(resp.errCode, resp.errStr));
		finish();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		payApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, payment.config.PayConfig.getInstance().getAppId());
		payApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		payApi.handleIntent(intent, this);
	}
}
