/*
 * Settings screen that shows the image cache size, turns push delivery on or off, and logs the
 * user out. The push switch reflects the push library's stopped state and calls stop or resume
 * when it changes. The cache row asks for confirmation before clearing and then reads the size
 * again. The exit row wipes the stored session and restarts at the login screen.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.utils.ActivityGroupUtils;
import com.fendalor.mmhcustomer.model.utils.GlideCacheUtil;
import com.fendalor.mmhcustomer.model.utils.MyUtils;
import com.fendalor.mmhcustomer.view.dialog.ConfirmDialog;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.switch2)
    Switch pushSwitch;

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setTitle("设置");

        String  cache = GlideCacheUtil.getInstance().getCacheSize(this);
        tvCache.setText(""+cache);
    }

    @Override
    public void initData() {
        // The checked state is set before the listener is attached, so setting the switch when the
        // screen opens does not itself call resumePush or stopPush.
        pushSwitch.setChecked(!JPushInterface.isPushStopped(getApplicationContext()));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b){
                    JPushInterface.resumePush(getApplicationContext());
                }else {
                    JPushInterface.stopPush(getApplicationContext());

                }
            }
        });
    }

    @OnClick({R.id.exit, R.id.rl_cache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exit:
                // Blanking aliasId and userInfo drops the session; StartActivity parses userInfo
                // at launch to decide whether to open MainActivity directly.
                preferencesUtils.put("aliasId", "");
                preferencesUtils.putObject("userInfo", null);
                // All open activities are closed first, so LoginActivity is the only screen left
                // on the stack.
                ActivityGroupUtils.finishAllActivity();
                startNewActivity(LoginActivity.class);
                 JPushInterface.stopPush(this);//关闭极光推送
                break;

            case  R.id.rl_cache:

                ConfirmDialog.showDialog(this, "提示", "清空缓存？", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
                        MyUtils.mToast(SettingActivity.this,"清理成功");
                        // The size is read again after clearing so the row shows the new value
                        // rather than the one from initView.
                        String  cache = GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this);
                        tvCache.setText(""+cache);
                    }
                });
                break;
        }
    }

}
