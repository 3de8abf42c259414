/*
 * Base for the app's fragments: onCreateView inflates the subclass layout, binds it with
 * ButterKnife and then runs initView and initData in that order. get and post share one send path
 * that can show a loading dialog, calls the server through xUtils, and routes the parsed answer to
 * the getOnSuccess, getOnError and getOnFinish hooks that subclasses override, with the caller's
 * order number telling requests apart. A login-expired message also signs the user out and returns
 * to LoginActivity.
 */
package com.fendalor.mmhcustomer.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.fendalor.mmhcustomer.model.utils.ActivityGroupUtils;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.model.utils.SizeUtils;
import com.fendalor.mmhcustomer.model.utils.Tools;
import com.fendalor.mmhcustomer.presenter.net.HttpResponseHandler;
import com.fendalor.mmhcustomer.presenter.net.NetMessage;
import com.fendalor.mmhcustomer.view.activity.LoginActivity;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rebus.permissionutils.PermissionEnum;

/**
 * Fragment counterpart of BaseActivity: inflates getLayout(), binds it, then initView and
 * initData; get/post unwrap the server envelope the same way.
 */
public abstract class BaseFragment extends Fragment {

    public SizeUtils sizeUtils;

    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void onMyOnclick(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getLayout(), container, false);
        sizeUtils = new SizeUtils(getActivity());
        // Bound for the fragment's whole life: FindFragment.onDestroy still uses its banner.
        ButterKnife.bind(this, view);
        // initView runs before initData so the views exist when data loading starts filling them.
        initView(view);
        initData();
        return view;
    }

    /**
     * Support 25.3.1 has only getLayoutInflater(Bundle).
     */
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getActivity());
    }

    public void get(RequestParams params, boolean isShow, int order) {
        send(params, isShow, order, false);
    }

    public void post(RequestParams params, boolean isShow, int order) {
        send(params, isShow, order, true);
    }

    /**
     * order is passed back unchanged to the success and error hooks, so one fragment can issue
     * several requests and tell their answers apart.
     */
    private void send(RequestParams params, boolean isShow, final int order, boolean isPost) {
        final Activity activity = getActivity();
        if (isShow) {
            DialogUtils.showWithStatus(activity, "加载中，请稍后");
        }
        HttpResponseHandler handler = new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage message) {
                try {
                    JSONObject json = new JSONObject(message.getJson());
                    // A code below 2000 counts as success and only the data field reaches
                    // getOnSuccess; a missing code defaults to 2000, so code 1000 succeeds while
                    // 2001 or no code at all takes the error path.
                    if (json.optInt("code", 2000) < 2000) {
                        getOnSuccess(json.optString("data"), order);
                        return;
                    }
                    String msg = json.optString("msg");
                    // The server message is shown only when it is non-empty, shorter than 50
                    // characters and not the text null.
                    if (msg.length() < 50 && !TextUtils.isEmpty(msg) && !msg.equals("null")) {
                        showInfo(msg);
                    }
                    if (msg.equals("登陆过期")) {
                        // After one second the stored alias and user are cleared, every activity
                        // is finished, push is stopped and the login screen is started; getOnError
                        // below still runs at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PreferencesUtils.get(activity).put("aliasId", "");
                                PreferencesUtils.get(activity).putObject("userInfo", null);
                                ActivityGroupUtils.finishAllActivity();
                                JPushInterface.stopPush(activity);
                                activity.startActivity(new Intent(activity, LoginActivity.class));
                            }
                        }, 1000);
                    }
                    getOnError(message.getJson(), order);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                getOnError("", order);
                // The toast tells a missing connection apart from other failures.
                Tools.ShowInfo(activity, Tools.isNetworkAvailable(activity) ? "获取失败请稍后再试" : "当前网络不可用");
            }

            @Override
            public void onFinish() {
                // Runs after success or failure and dismisses the dialog even when isShow was
                // false.
                DialogUtils.disMissDialog();
                getOnFinish();
            }
        };
        if (isPost) {
            x.http().post(params, handler);
        } else {
            x.http().get(params, handler);
        }
    }

    public void getOnSuccess(String data, int order) {
    }

    public void getOnFinish() {
    }

    /**
     * A refused request: data is the whole answer, or "" when none came.
     */
    public void getOnError(String data, int order) {
    }

    public void showInfo(String info) {
        Tools.ShowInfo(getActivity(), info);
    }

    public void chekPermission(PermissionEnum permission) {
        // Builds the permission from the enum constant's name, so a constant X requests
        // android.permission.X; the request code is always 1.
        requestPermissions(new String[]{"android.permission." + permission.name()}, 1);
    }

    public void startNewActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startNewActivity(Class<?> cls, String data) {
        startActivity(new Intent(getActivity(), cls).putExtra("data", data));
    }

    public void startNewActivity(Class<?> cls, String data, String type) {
        startActivity(new Intent(getActivity(), cls).putExtra("data", data).putExtra("type", type));
    }
}
