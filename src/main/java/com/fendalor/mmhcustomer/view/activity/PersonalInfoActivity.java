/*
 * Edits the user's profile: it loads the current profile, lets the user change avatar, nickname,
 * gender, hometown and flavour label, and saves them. Requests are told apart by order: 1 loads
 * the profile, 2 uploads the avatar, 3 saves. A picked avatar is compressed on a worker thread and
 * handed to a Handler, which uploads it; the reply replaces imagePath. The flavour is chosen in
 * ChooseTypeActivity and returns as an EventBus event, so the activity registers in initView and
 * unregisters in onDestroy.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.GoodsType;
import com.fendalor.mmhcustomer.model.entity.PersonalInfo;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.Tools;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.dialog.GenderDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonalInfoActivity extends BaseActivity implements GenderDialog.DialogClickListener {


    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    /**
     * Bound to the tv_age view but read and written as the hometown.
     */
    @BindView(R.id.tv_age)
    EditText tvHometown;
    /**
     * Bound to the tv_phone view but shows the flavour label; a click on it opens the flavour
     * chooser.
     */
    @BindView(R.id.tv_phone)
    EditText tvFlavor;

    private GenderDialog genderDialog;
    private GoodsType goodType;
    private Handler handler;
    private PersonalInfo personal;
    /**
     * Avatar sent on save; starts empty, which the save check rejects, and is filled from the
     * profile or an upload reply.
     */
    private String imagePath = "";
    /**
     * kouwei holds the flavour label read from tvFlavor.
     */
    private String name, hometown, kouwei;
    /**
     * Id of the chosen flavour label sent on save; set from the profile, then replaced by any
     * later chooser event.
     */
    private int flavorId;

    @Override
    protected int getLayout() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView() {
        setTitle("完善资料");
        showTitleRightBt("保存", this);
        EventBus.getDefault().register(this);
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initData() {
        getData();
        // Created with the looper of the thread running initData, so compressed avatars are
        // uploaded from there, not from the compression thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        DialogUtils.disMissDialog();
                        // Uploads under order 2, whose reply becomes the new imagePath.
                        uploadImage(PersonalInfoActivity.this, (String) msg.obj, 2);
                        break;
                }
            }
        };
    }

    private void getData() {
        get(HttpCent.getInfo(getActivity()), true, 1);
    }


    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                personal = MyGsonUtils.getBeanByJson(data, PersonalInfo.class);
                imagePath = personal.getHeadImg();
                ImageUtils.displayCircleImage(imagePath, imgAvatar, R.mipmap.head_no_have);
                tvName.setText(personal.getNickName());
                // Gender 1 shows male; any other value shows female.
                if (personal.getGender() == 1) {
                    tvSex.setText("男");
                } else {
                    tvSex.setText("女");
                }
                tvHometown.setText(personal.getHometown());
                // The profile's label supplies both the flavour text and flavorId.
                tvFlavor.setText(personal.getLabel().getLabel());
                flavorId = personal.getLabel().getId();
                break;
            case 2:
                // The upload reply is kept as the avatar sent on save.
                imagePath = data;
                ImageUtils.displayCircleImage(imagePath, imgAvatar, R.mipmap.head_no_have);
                break;
            case 3:
                showInfo("修改成功");
                EventBus.getDefault().post(new CurrencyEvent("", MyState.EVENtBUS_WHAT_20001)); //回调修改数据
                finish();
                break;

        }
        super.getOnSuccess(data, order);
    }

    @OnClick({R.id.rl_avatar, R.id.tv_phone,R.id.tv_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                // The picker is limited to one photo, matching onActivityResult's use of only the
                // first path.
                Tools.startPhotoPicker(getActivity(), 1, MyState.PHOTO_PICKER_CODE_ONE);
                break;
            case R.id.tv_phone: //口味
                startNewActivity(ChooseTypeActivity.class);
                break;
            case R.id.tv_sex:
                // A new dialog is made on each tap; its choice comes back through gender().
                genderDialog = new GenderDialog(this);
                genderDialog.setDialogClickListener(this);
                genderDialog.show();
                break;

        }
    }


    @Override
    public void gender(int gender) {
        // Only code 2 shows female; any other code shows male.
        if (gender == 2) {
            tvSex.setText("女");
        } else {
            tvSex.setText("男");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Checks run in order photo, nickname, forbidden phrase, hometown, flavour; the
                // first failure shows a message and returns before super.onClick.
                if ("".equals(imagePath)) {
                    showInfo("请选择照片");
                    return;
                }
                name = tvName.getText().toString();
                if ("".equals(name)) {
                    showInfo("请输入昵称");
                    return;
                }
                if (name.indexOf("示例餐厅")!=-1) {
                    showInfo("昵称不能包含示例餐厅");
                    return;
                }
                hometown = tvHometown.getText().toString();
                if ("".equals(hometown)) {
                    showInfo("请输入您的家乡");
                    return;
                }
                kouwei = tvFlavor.getText().toString();
                if ("".equals(kouwei)) {
                    showInfo("请输入您的口味偏好");
                    return;
                }
                int sex;
                // The displayed text is mapped back to the codes GenderDialog and the profile use:
                // 1 for male, 2 otherwise.
                if (tvSex.getText().toString().equals("男")) {
                    sex = 1;
                } else {
                    sex = 2;
                }
                // Sends flavorId, not the flavour text read into kouwei.
                post(HttpCent.editUser(this, imagePath, name, sex, hometown, flavorId), true, 3);
                break;

        }
        super.onClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tools.hideSoftInput(getActivity());
        if (resultCode == RESULT_OK) {
            switch (requestCode) { //选择头像
                case MyState.PHOTO_PICKER_CODE_ONE:
                    List<String> list = new ArrayList<>();
                    list.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (list.size() > 0) {
                        // Passes what = 1 so the Handler's upload case picks up the result.
                        compressImage(list.get(0), 1);
                    }
                    break;
            }
        }
    }

    //图片压缩
    public void compressImage(final String path, final int what) {
        DialogUtils.showWithStatus(this, "图片压缩中，请稍后");
        new Thread(new Runnable() {
            // A field of the Runnable, so the success callback can set it.
            public String newPath;

            @Override
            public void run() {
                Luban.with(PersonalInfoActivity.this)
                        .load(path) // 传人要压缩的图片
                        .ignoreBy(100) // 忽略不压缩图片的大小
                        .setCompressListener(new OnCompressListener() { // 设置回调
                            @Override
                            public void onStart() {
                                // 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                newPath = file.getAbsolutePath();
                                Message message = new Message();
                                message.what = what;
                                message.obj = newPath;
                                // The Handler closes the progress dialog once this message
                                // arrives.
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                DialogUtils.disMissDialog();
                                showInfo("图片压缩失败，请重试");
                            }
                        }).launch();    //启动压缩

            }
        }).start();
    }

    /**
     * Reacts only to code 20002, taking both the label text and its id from the event's GoodsType;
     * other codes are ignored.
     */
    @Subscribe
    public void Event(CurrencyEvent<GoodsType> event) {
        switch (event.getWhat()) {
            case MyState.EVENtBUS_WHAT_20002:
                goodType = event.getData();
                flavorId = goodType.getId();
                tvFlavor.setText(goodType.getLabel());
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
