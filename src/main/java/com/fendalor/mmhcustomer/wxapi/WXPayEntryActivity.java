/*
 * Receives the WeChat SDK's payment result. The IWXAPI created in initView passes the launching
 * Intent to onResp, as does onNewIntent for any later Intent. onResp broadcasts the response on
 * the default EventBus, shows a toast or posts a PayEventBus depending on the error code, then
 * closes the screen. api is set only in initView, so onNewIntent relies on initView having run
 * first.
 */
package com.fendalor.mmhcustomer.wxapi;

import android.content.Intent;
import android.view.KeyEvent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.event.PayEventBus;
import com.fendalor.mmhcustomer.model.utils.MyUtils;
import com.fendalor.mmhcustomer.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调Activity
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected int getLayout() {
        return R.layout.pay_result;
    }

    @Override
    public void initView() {
        // 创建IWXAPI对象并处理启动Intent
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so that later getIntent calls return this new Intent instead
        // of the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {

    }

    // 第三方向微信请求后，会收到回调
    @Override
    public void onResp(BaseResp resp) {
        int code = resp.errCode;
        // The raw response is posted for every code before the switch, so subscribers receive it
        // even for codes the switch ignores.
        EventBus.getDefault().post(resp);
        switch (code) {
            case BaseResp.ErrCode.ERR_OK:
                MyUtils.mToast(WXPayEntryActivity.this, "支付成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancel posts PayEventBus without a toast, ERR_COMM does both, and any other
                // non-OK code does neither.
                EventBus.getDefault().post(new PayEventBus());
                break;
            case BaseResp.ErrCode.ERR_COMM:
                MyUtils.mToast(WXPayEntryActivity.this, "支付异常，无法完成支付!");
                EventBus.getDefault().post(new PayEventBus());
                break;

        }
        // Runs for every response code, so this screen closes after each result.
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false without calling super, so the Activity's default key handling, such as for
        // the Back key, is skipped.
        return false;
    }

}
