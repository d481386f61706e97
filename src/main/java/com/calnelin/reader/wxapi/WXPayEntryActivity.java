package com.calnelin.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calnelin.reader.R;

import app.eventbus.core.d_2;
import d.t.b.a.i.a_2;
import d.t.b.a.i.b_2;

public class WXPayEntryActivity extends Activity implements b_2 {

	private static final String TAG = "MicroMsg.SDKSample";

	private a_2 payApi;

	/**
	 * When the flag d.h.a.b_2.a is set, this result shows no message and the flag is cleared, so
	 * only one call is suppressed.
	 */
	private void showShareMessage(int code){
		if (d.h.a.b_2.a) {
			d.h.a.b_2.a = false;
			return;
		}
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
		// Codes other than 0, -2 and -4 leave the message empty, so nothing is shown.
		if (!TextUtils.isEmpty(message)){
			d.b.a.k.a_2.f().h(message);
		}
	}

	@Override
	public void a(d.t.b.a.e.a_2 baseResp) {
		d.b.a.h.j.a_2.d(TAG, baseResp.toString());
	}

	@Override
	public void b(d.t.b.a.e.b_2 resp) {
		d.b.a.h.j.a_2.d(TAG, "onPayFinish, errCode = " + resp.a + "/" + resp.d_4);

		showShareMessage(resp.a);
		d.f.b.a.b_2.c().f(new d_2(resp.a, resp.b));
		finish();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		payApi = d.t.b.a.i.d_2.a(this, d.h.a.h.a_2.c().a());
		payApi.i(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() returning the newest intent when this activity is reused.
		setIntent(intent);
		payApi.i(intent, this);
	}
}
