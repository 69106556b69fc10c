/*
 * Receives payment results from the WeChat SDK and forwards them to each registered ShareHelper
 * callback with kind code 3. onNewIntent feeds a reused instance's new intent through the same
 * handleIntent path. onResp handles only pay responses and maps the error code to a completion,
 * cancel or failure callback before finishing.
 */
package com.mirovio.app.nearyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.share.ICallBack;
import com.mirovio.app.nearyou.share.ShareHelper;
import com.mirovio.app.nearyou.share.ShareKey;
import com.mirovio.app.nearyou.util.LogUtil;

import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "test_WXPayEntryActivity";

    private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("test","asdasdasdasdasdasdasda");
        api = WXAPIFactory.createWXAPI(this, ShareKey.getInstace().getWXAppID());
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest launch.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        LogUtil.d(TAG," onReq = "+req.getType());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onResp: "+resp.errCode+"======"+resp.errStr);
		// Responses of any other command type notify nobody and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
		if(ShareHelper.getMap()!=null)
			for(Map.Entry<String, ShareHelper> s: ShareHelper.getMap().entrySet()) {
				ICallBack iCallBack= s.getValue().getiCallBack();
				switch (resp.errCode){
					case BaseResp.ErrCode.ERR_OK:
						iCallBack.onComplete(resp,3,getString(R.string.wechat),6);
					finish();
						break;
					case BaseResp.ErrCode.ERR_AUTH_DENIED:
						iCallBack.onFailure(resp,3,resp.errStr,getString(R.string.wechat),6);
						break;
					case BaseResp.ErrCode.ERR_USER_CANCEL:
						// A user cancel is reported to onCancel with the payment-failed message,
						// not a cancel message.
						iCallBack.onCancel(resp,3,getString(R.string.paymentfailed),getString(R.string.wechat),6);
						break;
					default:
						iCallBack.onFailure(resp,3,resp.errStr,getString(R.string.wechat),6);
						break;
				}
			}
		finish();
		}
	}
}
