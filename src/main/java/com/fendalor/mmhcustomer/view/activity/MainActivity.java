/*
 * Hosts the customer app's three bottom tabs and handles start-up work around them. initView
 * builds the tab bar and adds all three fragments to one container. Tab clicks then show the
 * matching fragment by its tag and hide all the others. The same method registers the push alias
 * once per stored login and requests a shared link value, which getOnSuccess stores. Each time the
 * activity starts it checks the clipboard for a shop code and offers to open that shop. Back must
 * be pressed twice within two seconds to close every activity.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.TabEntity;
import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.event.onfreshEventBus;
import com.fendalor.mmhcustomer.model.utils.ActivityGroupUtils;
import com.fendalor.mmhcustomer.model.utils.JumpUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.model.utils.SystemUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.dialog.ConfirmDialog;
import com.fendalor.mmhcustomer.view.fragment.Find2Fragment;
import com.fendalor.mmhcustomer.view.fragment.Main2Fragment;
import com.fendalor.mmhcustomer.view.fragment.MyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The tab bar, the three fragment fields and the fragment tags all follow one fixed order: index 0
 * is mainFragment, 1 is findFragment and 2 is myFragment.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    FragmentManager manager;
    Fragment fragmentShow = null;
    /**
     * These three arrays are read with the same index in initView, so they must stay the same
     * length and in the same tab order.
     */
    private String[] mTitles = {"首页", "发现", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.homepage, R.mipmap.integral,
            R.mipmap.people};
    private int[] mIconSelectIds = {
            R.mipmap.homepage_fill, R.mipmap.integral_fill,
            R.mipmap.people_fill};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    private Main2Fragment mainFragment = new Main2Fragment();
    private Find2Fragment findFragment = new Find2Fragment();
    private MyFragment myFragment = new MyFragment();
    public ArrayList<Fragment> fragmentList;
    String TAG = "MainActivity";
    private UserInfo userInfo;
    public static boolean isForeground = false;

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private static final int MSG_SET_ALIAS = 1001;
    public static final String MESSAGE_RECEIVED_ACTION = "com.fendalor.cloud.MESSAGE_RECEIVED_ACTION";

    @Override
    protected int getLayout() {
        //绑定布局

        return R.layout.activity_main;
    }

    /**
     * Returns the logged-in user's access id as a string, or "1" when no user info is stored or
     * its access token is empty. onStart compares this value with the id found in the clipboard
     * text.
     */
    public String getId(Context mContext) {
        int accessId = 1;
        preferencesUtils = PreferencesUtils.get(mContext);
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        if (userInfo != null && !"".equals(userInfo.getAccess_token())) {
            accessId = userInfo.getAccess_id();
        }
        Log.e("请求access_token", "access_token:" + accessId);
        return accessId + "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any exception in the clipboard check is swallowed by the empty catch, so bad clipboard
        // text never stops the activity from starting. An example is text with the key emoji but
        // no '#' after it, which makes array[1] throw.
        try {
            String itme = SystemUtils.getClipboardText(this);
            if (itme.indexOf("\u5988\u5988\u70e9") != -1) {
                if(itme.indexOf("🔑")!= -1){

                    Log.i("aaa","不为空");
                    // Example: text "...🔑abc#42" splits on the emoji into [..., "abc#42"], then on
                    // '#' into ["abc", "42"]. array[0] is the shop data and array[1] is the id
                    // that getId is compared against.
                    String array[] = itme.split("🔑")[1].split("#");
                    Log.i("aaa","u=+++>"+array[0]+array[1]);
                    if(!TextUtils.isEmpty(array[0])&&!TextUtils.isEmpty(array[1])) {
                        // The dialog is offered only when the id in the clipboard differs from the
                        // current user's own id.
                        if (!getId(this).equals(array[1])) {
                            ConfirmDialog.showDialog(this, "提示", "是否进入商家店铺？", "取消", "确定", null,
                                    new ConfirmDialog.OnRightListener() {
                                        @Override
                                        public void onClick(ConfirmDialog dialog) {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("data", array[0] + "");
                                            JumpUtils.jumpto(MainActivity.this, ShopInfoActivity.class, map);
                                            // Clearing the clipboard after the jump stops the same
                                            // text from opening the dialog again on the next
                                            // onStart.
                                            SystemUtils.ClipboardText(MainActivity.this,"");
                                        }
                                    });
                        }
                    }
                }else{
                    Log.i("aaa","weikong 91");
                }
            }else{
                Log.i("aaa","weikong 93");
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void initView() {

        hideTitleBar();

        initFragment();

        // Each TabEntity takes its title, selected icon and unselected icon from the same index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                SwitchTo(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // preferencesUtils is set by BaseActivity before initView runs.
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        // setPush needs userInfo, so it must run after the line above has filled that field.
        setPush();
        //获取分享的地址 share_url
        get(HttpCent.getByCode(this, "share_url"), true, 0);
    }

    @Override
    public void initData() {
    }

    /**
     * Order 0 matches the share_url request made at the end of initView. The "value" field
     * replaces BaseApi.ShareHttp only when it is non-empty, and a parse failure leaves the old
     * value unchanged.
     */
    @Override
    public void getOnSuccess(String str, int order) {
        super.getOnSuccess(str, order);
        switch (order) {
            case 0:
                try {
                    JSONObject json = new JSONObject(str);
                    String value = json.getString("value");
                    if (!TextUtils.isEmpty(value)) BaseApi.ShareHttp = value;
                    Log.i("aaa","sss===>"+BaseApi.ShareHttp);
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Each fragment is added once, under a string-resource tag, and is only hidden or shown after
     * that. SwitchTo finds them again by these same tags, so the tags here and there must match.
     */
    private void initFragment() {

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mainFragment);
        fragmentList.add(findFragment);
        fragmentList.add(myFragment);

        // Only mainFragment is left visible, which matches tab 0, the tab the bar shows first.
        getSupportFragmentManager().beginTransaction().

                add(R.id.money_frame, myFragment, getString(R.string.me_page)).hide(myFragment)

                .add(R.id.money_frame, findFragment, getString(R.string.main_find)).hide(findFragment)

                .add(R.id.money_frame, mainFragment, getString(R.string.main_page)).show(mainFragment)
                .commit();
    }


    /**
     * Every fragment in the manager is hidden first, then the one for the chosen tab is shown, all
     * in one transaction. A position other than 0, 1 or 2 leaves every fragment hidden.
     */
    private void SwitchTo(int postion) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction(); // 开启一个事务
        hideFragments(ft);
        switch (postion) {
            case 0:

                Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.main_page));

                if (mainFragment != null) {
                    ft.show(mainFragment);
                }
                break;
            case 1:


                Fragment findFragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.main_find));

                if (findFragment != null) {
                    ft.show(findFragment);
                }
                // Opening the second tab also posts an onfreshEventBus event on the default
                // EventBus, each time the tab is selected.
                EventBus.getDefault().post(new onfreshEventBus());

                break;
            case 2:

                Fragment myFragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.me_page));

                if (myFragment != null) {
                    ft.show(myFragment);
                }
                break;

        }

        /**
         * 事务提交有两种方法，commit() 和 commitAllowingStateLoss()，
         * 前者不允许状态丢失，就会抛出异常，后者允许状态丢失，就不会抛出异常；
         */
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds a hide to the caller's transaction for every fragment the manager currently holds.
     * Nothing is committed here; SwitchTo commits.
     */
    public void hideFragments(FragmentTransaction ft) {
        //首先获取所有fragments
        List<Fragment> mFragment = getSupportFragmentManager().getFragments();
        //遍历fragment，全部隐藏起来
        if (mFragment != null && mFragment.size() > 0) {
            for (Fragment fragment : mFragment) {
                ft.hide(fragment);
            }
        }
    }

    /**
     * Registers the alias only when no "aliasId" is stored. The alias callback saves that key on
     * success, so later launches skip this.
     */
    private void setPush() {
        if (userInfo != null) {
            if (preferencesUtils.getString("aliasId") == null || "".equals(preferencesUtils.getString("aliasId"))) {
                String alias = userInfo.getAccess_id() + "";
                // A fresh login (logout clears aliasId) turns push back on after logout stopped it.
                JPushInterface.resumePush(getApplicationContext());
                // The alias is set through mHandler rather than directly, so the timeout retry in
                // mAliasCallback can reuse the same message path.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
            }

        }
    }

    /**
     * Time of the last back press that showed the toast. Its start value of 0 means the first
     * press always shows the toast.
     */
    private long exitTime = 0;

    //再点一次退出程序
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the toast and stores t. A second press at t+1500 ms
            // is within 2000 ms and finishes all activities, while one at t+2500 ms only shows the
            // toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityGroupUtils.finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //保证极光推送正常工作，所做的处理
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 saves the alias so setPush does not register it again. Code 6002 queues the
            // same alias again after 60 000 ms. Any other code is only logged and is not retried.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.e(TAG, logs);
                    preferencesUtils.put("aliasId", alias);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }
    };

    /**
     * Handles MSG_SET_ALIAS by passing the alias string in msg.obj to JPush, with no tags and
     * mAliasCallback as the callback. Any other message is only logged.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Nothing of its own is released here. Delayed alias messages can still be waiting in
     * mHandler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
