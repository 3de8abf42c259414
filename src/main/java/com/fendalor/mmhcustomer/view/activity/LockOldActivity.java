/*
 * Binds a third-party login to an existing account. The token and type come from intent extras,
 * and the phone and password come from the form, all sent as a single request (order 1). On
 * success it saves the returned user together with the typed phone, sets MyApplication.phone,
 * opens MainActivity and closes itself.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;

//绑定已有账户页面
public class LockOldActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_password)
    EditText tvPassword;
    /**
     * Kept as a field because the typed phone is needed again when the answer arrives in
     * getOnSuccess.
     */
    private String phone;
    private String token;
    private String tokenType;

    @Override
    protected int getLayout() {
        return R.layout.activity_lock_old;
    }

    @Override
    public void initView() {
        setTitle("绑定账户");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        token = intent.getStringExtra("data");
        tokenType = intent.getStringExtra("type");
    }

    @OnClick({R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                // The phone is saved to the field before validation, so it holds the last typed
                // value even when the submit stops at an empty field.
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
                post(HttpCent.bindAccount(this, tokenType, token, phone, password), true, 1);
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                showInfo("绑定成功");
                // The typed phone overwrites the phone in the parsed answer before the user is
                // saved under "userInfo", where the login screen reads it on the next start.
                UserInfo userInfo = MyGsonUtils.getBeanByJson(data, UserInfo.class);
                userInfo.setPhone(phone);
                MyApplication.phone = phone;
                preferencesUtils.putObject("userInfo", userInfo);
                startNewActivity(MainActivity.class);
                finish();
                break;
        }
        super.getOnSuccess(data, order);
    }
}
