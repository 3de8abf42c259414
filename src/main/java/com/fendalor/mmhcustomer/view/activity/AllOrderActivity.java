/*
 * Switches among three order fragments under three tab labels. The starting extra and tab clicks
 * both go through showTab, which marks exactly one label selected and swaps a fresh fragment into
 * fl_content.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.view.fragment.DPJFragment;
import com.fendalor.mmhcustomer.view.fragment.JXZFragment;
import com.fendalor.mmhcustomer.view.fragment.YWCFragment;

/**
 * 我的订单: tabs 进行中 / 待评价 / 已完成; extra "data" ("0", "1", "2") picks the first tab.
 */
public class AllOrderActivity extends BaseActivity {
    @BindView(R.id.tv_jxz)
    TextView tvJxz;
    @BindView(R.id.tv_dpj)
    TextView tvDpj;
    @BindView(R.id.tv_ywc)
    TextView tvYwc;

    @Override
    protected int getLayout() {
        return R.layout.activity_all_order;
    }

    @Override
    public void initView() {
        setTitle("我的订单");
    }

    @Override
    public void initData() {
        // The extra must be a numeric string; parseInt throws on anything else, and any value
        // other than 0 or 1 opens the third tab.
        showTab(Integer.parseInt(getIntent().getStringExtra("data")));
    }

    @OnClick({R.id.tv_jxz, R.id.tv_dpj, R.id.tv_ywc})
    public void onViewClicked(View view) {
        showTab(view == tvJxz ? 0 : view == tvDpj ? 1 : 2);
    }

    private void showTab(int index) {
        tvJxz.setSelected(index == 0);
        tvDpj.setSelected(index == 1);
        tvYwc.setSelected(index == 2);
        // A new fragment instance is made on every call, so switching back to a tab builds it
        // again instead of keeping its earlier state.
        Fragment fragment = index == 0 ? new JXZFragment() : index == 1 ? new DPJFragment() : new YWCFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
