/*
 * Receives WeChat SDK callbacks for a share and forwards the outcome to the share listener held by
 * the app's WeChat provider. onCreate hands the launching intent to the SDK, which calls back
 * onReq or onResp here, then the activity finishes without showing anything.
 */
package com.dlb.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;
import mobi.brisatia.mobile.sdk.shared.SocialProvider;
import mobi.brisatia.mobile.sdk.shared.SocialSharedProvider;
import mobi.brisatia.mobile.sdk.shared.WechatProvider;

/** WeChat's answer to a share (WeChat opens <package>.wxapi.WXEntryActivity): handed to the share's listener. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wechat().handleIntent(getIntent(), this);
        finish();
    }

    private static WechatProvider wechat() {
        return (WechatProvider) SocialProvider.getInstance().getSnsProvider(SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        SocialSharedProvider.OnShareListener listener = wechat().getOnShareListener();
        // Only share responses are reported, and only when a listener is set.
        if (!(resp instanceof SendMessageToWX.Resp) || listener == null) {
            return;
        }
        // The platform's ordinal serves as its id; a user cancel maps to onCancel, any other code
        // to onError with WeChat's text.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onComplete(SHARE_MEDIA.WEIXIN.ordinal());
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onError(SHARE_MEDIA.WEIXIN.ordinal(), resp.errStr);
        }
    }
}
