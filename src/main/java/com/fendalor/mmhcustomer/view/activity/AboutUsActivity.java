/*
 * Shows the app name from string resources and the build's version name; nothing is requested from
 * the network.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.fendalor.mmhcustomer.BuildConfig;
import com.fendalor.mmhcustomer.R;

/**
 * 关于我们: app name and version.
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int getLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        setTitle("关于我们");
    }

    @Override
    public void initData() {
        tvName.setText(R.string.app_name);
        // VERSION_NAME comes from the build configuration, so this text follows each release
        // without code edits.
        tvVersion.setText("版本 " + BuildConfig.VERSION_NAME);
    }
}
