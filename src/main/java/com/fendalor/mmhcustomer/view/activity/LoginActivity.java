/*
 * Entry screen. If a user is already stored, it goes straight to MainActivity. Otherwise the user
 * logs in with phone and password (order 1) or through QQ or WeChat using UMShareAPI. For a
 * platform login, the returned openid is posted as the token (order 2) with type "0" for QQ or "1"
 * for WeChat. If that token login fails, a LoginDialog offers to bind an existing account or
 * create a new one, and both choices pass on the saved token and type. Every successful login
 * stores the user under "userInfo" and opens MainActivity.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.dialog.LoginDialog;

import java.util.Map;

public class LoginActivity extends BaseActivity implements LoginDialog.DialogClickListener {
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_password)
    EditText tvPassword;
    /**
     * Saved on submit because getOnSuccess needs the typed phone when the async answer arrives.
     */
    private String phone;
    private UMShareConfig config;
    private UMShareAPI mShareAPI;
    /**
     * token and tokenType are set in the authorization callback and later passed on by oldUser and
     * newUser. tokenType stays "" until an authorization completes.
     */
    private String token;
    String tokenType = "";
    private LoginDialog loginDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        hideTitleBar();

    }

    @Override
    public void initData() {
        UserInfo userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        // finish() does not return early, so the SDK setup and dialog creation below still run
        // after a stored user is found.
        if (userInfo != null) {
            MyApplication.phone = userInfo.getPhone();
            startNewActivity(MainActivity.class);
            finish();
        }
        config = new UMShareConfig();
        //授权时获取用户信息
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        loginDialog = new LoginDialog(this);
        loginDialog.setDialogClickListener(this);
    }

    @OnClick({R.id.qq, R.id.login, R.id.wx, R.id.tv_register, R.id.tv_forget, R.id.xie_yi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qq:
                authorization(SHARE_MEDIA.QQ);
                break;
            case R.id.wx:
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_register:
                startNewActivity(LockNewActivity.class);
                break;
            case R.id.tv_forget:
                startNewActivity(ForGetActivity.class);
                break;
            // Both fields must be filled before the login request is sent. The phone is saved to
            // the field first so the success handler can store it.
            case R.id.login:
                phone = tvPhone.getText().toString();
                String password = tvPassword.getText().toString();
                if (stringIsEmpty(phone)) {
                    showInfo("请输入手机号");
                    return;
                }
                if (stringIsEmpty(password)) {
                    showInfo("请输入密码");
                    return;
                }
                post(HttpCent.login(phone, password), true, 1);
                break;
            case R.id.xie_yi:
                startNewActivity(WebViewActivity.class, "用户协议", BaseApi.BASE_URL + "dictionary/agreement");
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                UserInfo userInfo = MyGsonUtils.getBeanByJson(data, UserInfo.class);
                // The typed phone is saved with the user, and the next start of this screen reads
                // it back into MyApplication.phone.
                userInfo.setPhone(phone);
                MyApplication.phone = phone;
                preferencesUtils.putObject("userInfo", userInfo);
                startNewActivity(MainActivity.class);
                finish();
                break;
            case 2:
                UserInfo tokenUserInfo = MyGsonUtils.getBeanByJson(data, UserInfo.class);
                // The token login answer carries the bound account's phone.
                MyApplication.phone = tokenUserInfo.getPhone();
                preferencesUtils.putObject("userInfo", tokenUserInfo);
                startNewActivity(MainActivity.class);
                finish();
                break;
        }
        super.getOnSuccess(data, order);
    }

    /**
     * Only a failed token login (order 2) opens the choice dialog. Other failures get only the
     * base class handling.
     */
    @Override
    public void getOnError(String data, int order) {
        switch (order) {
            case 2:
                loginDialog.show();
                break;
        }
        super.getOnError(data, order);
    }

    private void authorization(SHARE_MEDIA media) {
        UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("LoginActivity", "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                // Only openid is used below; it becomes the token for both QQ and WeChat.
                String userId = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");

                // Other platforms send no request, so token and tokenType keep their earlier
                // values.
                switch (share_media) {
                    case QQ:
                        token = openid;
                        tokenType = "0";
                        post(HttpCent.loginByToken(tokenType, LoginActivity.this, token), true, 2);
                        break;
                    case WEIXIN:
                        token = openid;
                        tokenType = "1";
                        post(HttpCent.loginByToken(tokenType, LoginActivity.this, token), true, 2);
                        break;
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("LoginActivity", "onError 授权失败");
                Log.e("LoginActivity", "throwable: " + i + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e("LoginActivity", "onCancel 授权取消");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to deliver onComplete, onError or onCancel for the
        // authorization started in authorization().
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void oldUser() {
        // Passes on the openid and type saved by the last completed authorization. The bind
        // screens read them from the extras "data" and "type".
        startNewActivity(LockOldActivity.class, token, tokenType);
    }

    @Override
    public void newUser() {
        startNewActivity(LockNewActivity.class, token, tokenType);
    }
}
