/*
 * Handles password reset: the user requests a verification code for a phone number, then submits
 * the phone, code and a new password typed twice. Server answers come back through getOnSuccess,
 * and the order number passed to get or post picks the branch. Order 1 starts a 60-second
 * countdown on the code button, and order 2 reports success and closes the screen. The isClick
 * flag blocks further code requests while the countdown runs, and onDestroy stops the timer.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;

//忘记密码页面
public class ForGetActivity extends BaseActivity {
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
    /**
     * Seconds shown on the code button. It is set to 60 when a code is sent and lowered by one on
     * each timer tick.
     */
    private int time = 0;
    private int isClick = 0;//0为可获取验证码，1为倒计时中
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayout() {
        return R.layout.activity_for_get;
    }

    @Override
    public void initView() {
        setTitle("找回密码");
    }

    @Override
    public void initData() {

    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.login, R.id.tv_getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                // While the countdown runs, isClick is 1 and taps are ignored without a message,
                // so only one code request goes out per countdown.
                if (isClick == 0){
                    String phone = tvPhone.getText().toString();
                    if (stringIsEmpty(phone)) {
                        showInfo("请输入手机号");
                        return;
                    }
                    get(HttpCent.getFindCode(phone, 0), true, 1);
                }
                break;
            // Fields are checked in screen order and the first empty one stops the submit with its
            // own message, so nothing is sent until all four are filled.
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
                // The match is exact, so text that differs only by spaces still counts as a
                // mismatch.
                if (!password.equals(newPassword)) {
                    showInfo("两次密码不一致");
                    return;
                }
                post(HttpCent.editPassword(phone, code, password), true, 2);
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                isClick = 1;
                time = 60;
                // CountDownTimer calls onTick once right after start(), so the button reads
                // "59s后重试" at once and goes down one per second. The displayed value comes from
                // the time counter, not from the remaining milliseconds passed in.
                countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
                    @Override
                    public void onTick(long l) {
                        time--;
                        tvGetCode.setText(String.valueOf(time) + "s后重试");
                    }

                    @Override
                    public void onFinish() {
                        // Clearing isClick makes the code button active again once the 60 seconds
                        // are up.
                        isClick = 0;
                        tvGetCode.setText("获取验证码");
                    }
                }.start();
                break;
            case 2:
                showInfo("修改成功");
                finish();
                break;
        }
        // The base class gets the answer only after this screen has handled it, including after
        // finish() for order 2.
        super.getOnSuccess(data, order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a running countdown from calling setText on the views of a destroyed
        // screen.
        if (countDownTimer != null) countDownTimer.cancel();
    }

}
