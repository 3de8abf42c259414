/*
 * Shows the payment-success screen, whose done button opens AllOrderActivity with the argument "0"
 * and then closes this screen.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.view.View;

import butterknife.OnClick;

import com.fendalor.mmhcustomer.R;

public class PayDoneActivity extends BaseActivity {


    @Override
    protected int getLayout() {
        return R.layout.activity_pay_done;
    }

    @Override
    public void initView() {
        setTitle("支付成功");
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.done)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.done:
                startNewActivity(AllOrderActivity.class, "0");
                // Finishing keeps this screen off the back stack.
                finish();
                break;
        }
    }
}
