/*
 * Receives WeChat SDK callbacks and turns share results into a WXShareEvent posted on the default
 * EventBus. Both launch paths hand the intent to the shared IWXAPI from WXSdkManager, which
 * dispatches to onReq or onResp. onResp maps the error code to a result value, shows a toast,
 * posts the event and closes the activity. Responses that are not of the send-message type close
 * the activity without posting anything.
 */
package com.hd.patrolsdk.base.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.alrebex.it.hdtoolkits.toast.ToastUtil;

import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

//微信分享 start
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //处理回调
        WXSdkManager.getsInstance().getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see this callback rather than the
        // one that first launched the activity.
        setIntent(intent);
        //处理回调
        WXSdkManager.getsInstance().getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //openID
        ToastUtil.showShort("openid = " + baseReq.openId);
        baseReq.getType();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        BHLog.d("JavaUnity", "onResp code=" + baseResp.errCode);
        int result = 0;

        // Mapping for send-message responses: ERR_OK gives 0, ERR_USER_CANCEL gives -2,
        // ERR_AUTH_DENIED gives -4, and any other code gives -7. For example, a user cancelling a
        // share produces a 分享取消 toast and a posted event with result -2.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    result = 0;
                    ToastUtils.showShort("分享成功");
                } else {
                    finish();
                    return;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    result = -2;
                    BHLog.i("JavaUnity", "分享取消");
                    ToastUtils.showShort("分享取消");
                } else {
                    finish();
                    return;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    result = -4;
                    BHLog.i("JavaUnity", "分享取消");
                    ToastUtils.showShort("分享取消");
                } else {
                    finish();
                    return;
                }
                break;
            default:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    result = -7;
                    ToastUtils.showShort("分享失败");
                } else {
                    finish();
                    return;
                }
                break;
        }

        // Subscribers interpret result using the meanings listed on WXShareEvent; only
        // send-message responses get here, because every other branch has already returned.
        WXShareEvent wxShareEvent = new WXShareEvent();
        wxShareEvent.result = result;
        EventBus.getDefault().post(wxShareEvent);

        // Every path ends in finish, so the activity does not stay open after handling a callback.
        finish();
    }
}
//微信分享 end
