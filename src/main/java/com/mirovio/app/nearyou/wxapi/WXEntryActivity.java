/*
 * Receives the result the WeChat SDK returns to the app and reports it to every registered
 * ShareHelper callback. onCreate builds the API with the app ID from ShareKey. handleIntent parses
 * the launching intent and calls onResp here. onResp turns the result code into a completion,
 * cancel or failure callback and then closes the activity.
 */
package com.mirovio.app.nearyou.wxapi;

import android.app.Activity;
import android.os.Bundle;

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

import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi= WXAPIFactory.createWXAPI(getApplicationContext(), ShareKey.getInstace().getWXAppID(),false);
        iwxapi.handleIntent(this.getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Kind code passed to the callbacks: 1 for login authorization responses, 2 for everything
        // else.
        int type=2;
        if(baseResp.getType ()==ConstantsAPI.COMMAND_SENDAUTH){
            type=1;
        }
        // When no helpers are registered the loop is skipped, but the activity still finishes.
        if(ShareHelper.getMap()!=null)
        for(Map.Entry<String,ShareHelper>s: ShareHelper.getMap().entrySet()) {
            ICallBack iCallBack= s.getValue().getiCallBack();
            // A denied authorization and any unlisted code both go to onFailure with the SDK's
            // error string. Only a user cancel goes to onCancel. The trailing 6 is passed
            // unchanged on every path.
            switch (baseResp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    iCallBack.onComplete(baseResp,type,getString(R.string.wechat),6);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    iCallBack.onFailure(baseResp,type,baseResp.errStr,getString(R.string.wechat),6);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    iCallBack.onCancel(baseResp,type,getString(R.string.cancel),getString(R.string.wechat),6);
                    break;
                default:
                    iCallBack.onFailure(baseResp,type,baseResp.errStr,getString(R.string.wechat),6);
                    break;
            }
        }
        finish();
    }
    }
