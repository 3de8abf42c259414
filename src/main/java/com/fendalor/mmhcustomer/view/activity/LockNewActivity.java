/*
 * Handles account registration: it sends a verification code to the phone, then registers with
 * phone, code, password and the token and type read from the intent extras. Code requests (order
 * 1) start a 60-second countdown that blocks repeat requests through isClick. Registration (order
 * 2) reports success and closes the screen. The title bar is hidden, and the screen can also open
 * the user agreement page.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;

//注册页面
public class LockNewActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_code)
    EditText tvCode;
    @BindView(R.id.tv_password)
    EditText tvPassword;
    @BindView(R.id.tv_new_password)
    EditText tvNewPassword;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    private int time = 0;
    private int isClick = 0;//0为可获取验证码，1为倒计时中
    private CountDownTimer countDownTimer;
    /**
     * Filled from the extras "data" and "type" in initData. getStringExtra returns null when an
     * extra is absent, and the value is then sent to register as null.
     */
    private String token;
    private String tokenType;

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        hideTitleBar();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        token = intent.getStringExtra("data");
        tokenType = intent.getStringExtra("type");
    }


    @OnClick({R.id.tv_login, R.id.tv_getCode, R.id.login, R.id.xie_yi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Finishing returns to whichever screen opened this one.
            case R.id.tv_login:
                finish();
                break;
            case R.id.tv_getCode:
                // Same gate as the password reset screen: taps are ignored until the current
                // countdown's onFinish clears isClick.
                if (isClick == 0) {
                    String phone = tvPhone.getText().toString();
                    if (stringIsEmpty(phone)) {
                        showInfo("请输入手机号");
                        return;
                    }
                    get(HttpCent.getRCode(phone, 0), true, 1);
                }
                break;
            // Checks run in screen order and stop at the first failure, so the request only goes
            // out with every field filled and both passwords equal.
            case R.id.login:
                String phone = tvPhone.getText().toString();
                if (stringIsEmpty(phone)) {
                    showInfo("请输入手机号");
                    return;
                }
                String code = tvCode.getText().toString();
                if (stringIsEmpty(code)) {
                    showInfo("请输入验证码");
                    return;
                }
                String password = tvPassword.getText().toString();
                if (stringIsEmpty(password)) {
                    showInfo("请输入密码");
                    return;
                }
                String newPassword = tvNewPassword.getText().toString();
                if (stringIsEmpty(newPassword)) {
                    showInfo("请输入确认密码");
                    return;
                }
                if (!password.equals(newPassword)) {
                    showInfo("两次密码不一致");
                    return;
                }
                get(HttpCent.register(phone, tokenType, code, password, token), true, 2);
                break;
            case R.id.xie_yi:
                // Opens the agreement in WebViewActivity with the title "用户协议" and the address
                // BaseApi.BASE_URL + "dictionary/agreement".
                startNewActivity(WebViewActivity.class, "用户协议", BaseApi.BASE_URL + "dictionary/agreement");
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                isClick = 1;
                time = 60;
                // Its first onTick runs right after start(), so the button shows 59s first and
                // counts down from the time field.
                countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
                    @Override
                    public void onTick(long l) {
                        time--;
                        tvGetCode.setText(String.valueOf(time) + "s后重试");
                    }

                    @Override
                    public void onFinish() {
                        isClick = 0;
                        tvGetCode.setText("获取验证码");
                    }
                }.start();
                break;
            case 2:
                showInfo("注册成功");
                // A successful registration does not log in or save a user. It only closes this
                // screen.
                finish();
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks don't reach the views after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

}
