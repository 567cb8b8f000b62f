/*
 * WeChat's callback screen: WeChat answers an auth request here, and the auth code goes to the
 * login screen as event 10.
 */
package com.telvetro.agency.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.TLog;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxShareAndLoginUtils.getWXAPI(this).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxShareAndLoginUtils.getWXAPI(this).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //微信授权登录回调
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == 0) {
            BaseEvent event = new BaseEvent(10);
            event.setData(((SendAuth.Resp) baseResp).code);
            EventBus.getDefault().post(event);
        } else {
            TLog.d("微信回调：" + baseResp.errCode);
        }
        finish();
    }
}
