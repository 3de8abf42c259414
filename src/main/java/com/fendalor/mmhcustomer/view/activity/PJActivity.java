/*
 * Lets a customer rate the order passed in the intent with two star bars, a written opinion, a
 * toggle and up to four photos, then posts the rating. Photos are picked through the adapter's add
 * slot and compressed on a worker thread. A Handler then appends them to photos and refreshes the
 * grid. On submit each photo is uploaded with order 1, and getOnSuccess collects the replies in
 * upPhotos. Once every photo has answered it joins them into imagePath and posts completedPJ with
 * order 2, whose reply closes the screen and broadcasts an event.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.JXZOrder;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.model.utils.Tools;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.AddPhotosAdapter;
import com.fendalor.mmhcustomer.view.defindview.ShowAllGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PJActivity extends BaseActivity implements AddPhotosAdapter.OnClickAddListener {

    @BindView(R.id.edit_opinion)
    EditText editOpinion;
    @BindView(R.id.id_count)
    TextView idCount;
    @BindView(R.id.gridView)
    ShowAllGridView gridView;
    @BindView(R.id.r_image)
    ImageView rImage;
    @BindView(R.id.tv_attitude)
    TextView tvAttitude;
    @BindView(R.id.ratingBar1)
    MaterialRatingBar ratingBar1;
    @BindView(R.id.s_image)
    ImageView sImage;
    @BindView(R.id.tv_attitude1)
    TextView tvAttitude1;
    @BindView(R.id.ratingBar2)
    MaterialRatingBar ratingBar2;

    @BindView(R.id.good_name)
    TextView goodName;
    @BindView(R.id.dian_zan)
    ImageView dianZan;
    @BindView(R.id.r_name)
    TextView r_name;
    @BindView(R.id.s_name)
    TextView s_name;

    private AddPhotosAdapter photosAdapter;
    /**
     * Upper bound on photos; the picker is asked for photoCount minus the photos already shown.
     */
    private int photoCount = 4;
    /**
     * Local paths of compressed photos in pick order; every submit uploads each entry.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Server replies to the current submit's uploads, compared by size with photos to tell when
     * all have returned.
     */
    private ArrayList<String> upPhotos = new ArrayList<>();
    private JXZOrder jxzOrder;
    private Handler handler;
    /**
     * Starts at 1, flipped between 1 and 0 by the dian_zan view, and sent as the last argument of
     * completedPJ.
     */
    private int type = 1;
    private String opinion = "";
    /**
     * Comma-joined upload replies sent with the rating; reset to empty at the start of each photo
     * submit.
     */
    private String imagePath = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_p_j;
    }

    @Override
    public void initView() {
        setTitle("评价");
        // Null when the intent carries no "order" extra, in which case the view filling below is
        // skipped.
        jxzOrder = (JXZOrder) getIntent().getSerializableExtra("order");
        photosAdapter = new AddPhotosAdapter(this, photoCount, this);
        gridView.setAdapter(photosAdapter);
        photosAdapter.setCount(1);

        if (jxzOrder != null) {
            r_name.setText(jxzOrder.getDistributionUser().getName());
            s_name.setText(jxzOrder.getShop().getShopName());
            // Only the first goods entry's name is shown; an empty list leaves the label as laid
            // out.
            if (jxzOrder.getGoodsList().size() > 0) {
                goodName.setText(jxzOrder.getGoodsList().get(0).getShopGoods().getGoodsName());
            }
            ImageUtils.displayRoundedImage(jxzOrder.getShop().getHeadImg(), sImage);
        }

        ratingBar1.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // A rating of 3 or more counts as satisfied, so 2.5 shows the dissatisfied text
                // and 3.0 the satisfied one.
                if (rating >= 3) {
                    tvAttitude.setText("满意");
                } else {
                    tvAttitude.setText("不满意");
                }
            }
        });

        ratingBar2.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                if (rating >= 3) {
                    tvAttitude1.setText("满意");
                } else {
                    tvAttitude1.setText("不满意");
                }
            }
        });

    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initData() {

        editOpinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts every character, spaces included, so typing "ab c" shows 4/50字.
                idCount.setText(charSequence.toString().length() + "/50字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Created with the looper of the thread that runs initData, so compression results reach
        // the adapter there rather than on the worker thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        DialogUtils.disMissDialog();
                        // A new pick adds to the photos picked before.
                        photos.addAll((List<String>) msg.obj);
                        photosAdapter.addAllData(photos);
                        break;
                }
            }
        };

    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                upPhotos.add(data);
                // Waits until every photo of this submit has an upload reply before posting; each
                // reply adds one path to upPhotos, which the submit emptied.
                if (upPhotos.size() == photos.size()) {
                    // For replies a and b this builds ",a,b"; the substring below drops the
                    // leading comma to give "a,b".
                    for (int i = 0; i < upPhotos.size(); i++) {
                        imagePath = imagePath + "," + upPhotos.get(i);
                    }
                    imagePath = imagePath.substring(1, imagePath.length());
                    // Ratings are cast to int, which truncates, so 4.5 stars is sent as 4;
                    // ratingBar2's value goes before ratingBar1's.
                    post(HttpCent.completedPJ(this, jxzOrder.getId(), (int) ratingBar2.getRating(), (int) ratingBar1.getRating(), opinion, imagePath, type), true, 2);
                }
                break;
            case 2:
                // Finishing does not stop this call, so the event and the toast below still run.
                finish();
                EventBus.getDefault().post(new CurrencyEvent("", MyState.EVENtBUS_WHAT_20003));
                showInfo("已提交");
                break;
        }
        // The base handling runs after this class's own, for every order.
        super.getOnSuccess(data, order);
    }


    @OnClick({R.id.dian_zan, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dian_zan:
                // Flips type and swaps the icon together so the image matches the value.
                if (type == 0) {
                    type = 1;
                    dianZan.setImageResource(R.mipmap.zhan_black1);
                } else {
                    type = 0;
                    dianZan.setImageResource(R.mipmap.zhan_hui1);
                }
                break;
            case R.id.bt_submit:
                opinion = editOpinion.getText().toString().trim();
                // An empty or all-blank opinion stops the submit before any upload and leaves the
                // keyboard open.
                if (stringIsEmpty(opinion)) {
                    showInfo("请留下您想说的话");
                    return;
                }
                if (photos.size() > 0) {
                    // Each submit uploads afresh, so a failed upload or an earlier tap leaves no
                    // stale paths behind and a retry still posts the rating.
                    upPhotos.clear();
                    imagePath = "";
                    for (int i = 0; i < photos.size(); i++) {
                        // Each upload is tagged 1, so its reply lands in case 1 of getOnSuccess,
                        // where the final post waits for all of them.
                        uploadImage(this, photos.get(i), 1);
                    }
                } else {
                    // With no photos the rating is posted at once, with imagePath as it currently
                    // stands.
                    post(HttpCent.completedPJ(this, jxzOrder.getId(), (int) ratingBar2.getRating(), (int) ratingBar1.getRating(), opinion, imagePath, type), true, 2);
                }

                // Hides the keyboard in both branches once the requests are started.
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(editOpinion.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Called from the adapter's add slot; with 4 allowed and 1 shown, the picker may return at
     * most 3.
     */
    @Override
    public void onClickAdd(int position) {
        // PHOTO_PICKER_CODE_ONE is the request code that onActivityResult matches.
        Tools.startPhotoPicker(getActivity(), photoCount - photosAdapter.getPhotoCount(), MyState.PHOTO_PICKER_CODE_ONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The keyboard is hidden on every return from a started activity, even a cancelled one.
        Tools.hideSoftInput(getActivity());
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MyState.PHOTO_PICKER_CODE_ONE:
                    List<String> list = new ArrayList<>();
                    list.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (list.size() != 0) { //是否有图片
                        compressImage(list);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compresses the picked images with Luban, skipping files under 100 KB, and hands the full
     * result list to the handler once every image succeeds; a failure closes the progress dialog.
     */
    public void compressImage(final List<String> path) {
        DialogUtils.showWithStatus(this);
        // Collects output paths across callbacks and is itself sent as msg.obj, so the handler
        // appends this list to photos.
        final List<String> list = new ArrayList<>();
        // Luban runs on a fresh thread so compression stays off the calling thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Luban.with(PJActivity.this)
                        .load(path)
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                list.add(file.getAbsolutePath());
                                // Only fires after all files succeed.
                                if (path.size() == list.size()) {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = list;
                                    handler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // After a failure the list never reaches the batch size, so no
                                // photos from this batch are added.
                                DialogUtils.disMissDialog();
                                showInfo("图片压缩失败，请重试");
                            }
                        }).launch();

            }
        });
        thread.start();
    }

}
