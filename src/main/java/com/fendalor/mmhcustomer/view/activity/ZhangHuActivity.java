/*
 * Account security screen that shows the phone number held in the static MyApplication.phone field
 * and opens the change-password screen when its row is tapped.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;

//账户安全
public class ZhangHuActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected int getLayout() {
        return R.layout.activity_zhang_hu;
    }

    @Override
    public void initView() {
        setTitle("账户安全");
    }

    @Override
    public void initData() {
        // The number is read once when the screen loads, so later changes to MyApplication.phone
        // are not shown until it reopens.
        tvPhone.setText(MyApplication.phone);
    }

    @OnClick(R.id.change_password)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_password:
                startNewActivity(ChangePasswordActivity.class);
                break;
        }
    }
}
