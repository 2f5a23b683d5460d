/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the incoming intent to
 * IWXAPI.handleIntent, which calls onReq or onResp. A successful SendAuth response has its code
 * exchanged through HzMzwApi.wxAccessToken, and a 200 reply is posted as a WxLoginEvent on the
 * default EventBus; other replies and network failures show a toast. The activity finishes right
 * after dispatch in every case, without waiting for the reply.
 */
package com.mellevex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellevex.app.api.HzMzwApi;
import com.mellevex.app.bean.WxAccessToken;
import com.raldevan.base.app.events.WxLoginEvent;
import com.raldevan.base.app.net.BaseResponse;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微信授权回调：用授权码换取 openid、unionid 后发出 WxLoginEvent，由发起登录的页面继续登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and kept, so that onNewIntent can reuse it for later intents delivered
     * to the same instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so that later getIntent calls see this delivery rather than
        // the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied authorization and non-auth responses skip the exchange and simply
        // finish.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // RetrofitHelper posts callbacks to the main looper, so the toast and the EventBus
            // post run on the main thread.
            RetrofitHelper.getApi(HzMzwApi.class).wxAccessToken(((SendAuth.Resp) resp).code)
                    .enqueue(new Callback<BaseResponse<WxAccessToken>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<WxAccessToken>> call, Response<BaseResponse<WxAccessToken>> response) {
                            BaseResponse<WxAccessToken> body = response.body();
                            if (body != null && body.getCode() == 200) {
                                EventBus.getDefault().post(new WxLoginEvent(body.getData().getOpenid(), body.getData().getUnionid()));
                            } else {
                                ToastUtil.toastShort("微信登录失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<WxAccessToken>> call, Throwable t) {
                            ToastUtil.toastShort("微信登录失败");
                        }
                    });
        }
        // The enqueued call is not cancelled here, so its callback still fires after the activity
        // is gone.
        finish();
    }
}
