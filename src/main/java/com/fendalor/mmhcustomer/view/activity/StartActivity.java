/*
 * Launch screen that checks for a newer app version and then routes the user to the main screen or
 * the login screen. initView starts a version request under order 1. On success the parsed Version
 * goes to check, while an error or an unparsable reply goes directly to initUIData. check either
 * continues to initUIData or shows an optional or a forced update dialog. initUIData opens
 * MainActivity when a stored user is found; otherwise it waits for the login button or a
 * five-second timer, and the shared isYijingJumptoLogin flag keeps the timer from opening login
 * after a tap.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.entity.Version;
import com.fendalor.mmhcustomer.model.utils.JumpUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.MyUtils;
import com.fendalor.mmhcustomer.model.utils.SystemUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.dialog.ConfirmDialog;

public class StartActivity extends BaseActivity {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.login)
    TextView login;
    private int per;
    /**
     * Set once the login screen has been opened from the button or the timer; the timer checks it
     * so it does not open a second login screen.
     */
    private boolean isYijingJumptoLogin=false;
    /**
     * Read from preferences in initView; when it is true, the logo and login button are shown and
     * the stored value is set to false, so later launches hide them.
     */
    private boolean isFrist=true;
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayout() {
        return R.layout.activity_start;
    }

    @Override
    public void initView() {
        hideTitleBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏电池等信息显示栏设置

        isFrist=preferencesUtils.getBoolean("isFrist");
        if (isFrist) {
            preferencesUtils.put("isFrist", false);
            ivLogo.setVisibility(View.VISIBLE);
            login.setVisibility(View.VISIBLE);
        } else {
            ivLogo.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
        }
        checkupData();
    }

    @Override
    public void initData() {


    }

    public void checkupData(){
        // Order code 1 routes the reply to the version branch of getOnSuccess.
        getWithDialog(HttpCent.show(this), true, "正在检查版本更新...", 1);
    }

    @Override
    public void getOnFinish() {
        super.getOnFinish();
    }

    @Override
    public void getOnError(String data, int order) {
        super.getOnError(data, order);
        // A failed version check does not block start-up; routing goes on as if no update existed.
        initUIData();

    }

    @Override
    public void getOnSuccess(String data, int order) {
        super.getOnSuccess(data, order);
        switch (order){
            case  1:
                try {
                    // An unreadable or empty answer goes on as a failed check does.
                    Version version=MyGsonUtils.getBeanByJson(data,Version.class);
                    check(version);
                } catch (Exception e) {e.printStackTrace();
                    initUIData();
                }
                break;
        }
    }

    public void check(final Version version){
        // For example, an installed code of 5 with a server code of 5 goes straight on, while a
        // server code of 6 leads to an update dialog. Only status 0 and status 1 show a dialog.
        if (version.getCode() <= SystemUtils.getVersionCode(this)) {
            initUIData();
        } else {
            //不需要强制更新
            if (version.getStatus() == 0) {
                // Optional update: the left button continues to normal routing, and the right
                // button opens the download link.
                ConfirmDialog.showDialog(this, "更新", "检测到新版本,是否更新？", "下次更新", "马上更新", new ConfirmDialog.OnLeftListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        dialog.setCanceledOnTouchOutside(false);
                        initUIData();
                    }
                }, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        dialog.setCanceledOnTouchOutside(false);
                        JumpUtils.jumptoUrl(StartActivity.this,version.getUrl());

                        // After opening the download link the login button is shown (later
                        // launches hide it), and tapping it still leaves for the login screen, so
                        // the optional update can be skipped.
                        login.setVisibility(View.VISIBLE);
                        login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!isYijingJumptoLogin) {
                                    isYijingJumptoLogin=true;
                                }
                                startNewActivity(LoginActivity.class);
                                finish();
                            }
                        });
                    }
                }, Gravity.CENTER, false);
            }

            //强制更新
            if (version.getStatus()==1){
                // Forced update: the left button closes this screen. After the right button opens
                // the link, the login button only shows a toast, so the user cannot go on without
                // updating.
                ConfirmDialog.showDialog(this, "更新", "检测到新版本,是否更新？", "关闭", "马上更新", new ConfirmDialog.OnLeftListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        finish();
                    }
                }, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        JumpUtils.jumptoUrl(StartActivity.this,version.getUrl());

                        login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyUtils.mToast(StartActivity.this,"需更新至最新版本！");
                            }
                        });
                    }
                }, Gravity.CENTER, false);
            }

        }
    }

    public void  initUIData(){
        // A non-null parse result counts as logged in: its phone number is kept in MyApplication
        // and the main screen opens.
        UserInfo userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        if(userInfo!=null){
            MyApplication.phone=userInfo.getPhone();
            startNewActivity(MainActivity.class);
            finish();

        }else{
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isYijingJumptoLogin) {
                        isYijingJumptoLogin=true;
                    }
                    startNewActivity(LoginActivity.class);
                    finish();
                }
            });

            // The timer runs 5000 ms with a 1000 ms tick; onTick does nothing and only onFinish
            // matters. If the user taps login at 2 s, the flag is already true at 5 s, and
            // onDestroy cancels the timer in any case.
            countDownTimer=new CountDownTimer(5*1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!isYijingJumptoLogin) {
                        startNewActivity(LoginActivity.class);
                        finish();
                        isYijingJumptoLogin=true;
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();



    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Opens the login screen and closes this one when a MediaPlayer finishes playing.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            startNewActivity(LoginActivity.class);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from starting LoginActivity after this activity is
        // gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
