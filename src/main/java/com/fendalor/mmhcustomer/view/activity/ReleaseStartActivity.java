/*
 * Publishes either a new wish with up to nine photos or a text reply to an existing wish. Picked
 * photos are compressed by Luban and collected in photos, which the grid adapter mirrors. On
 * release, each photo is uploaded as request 1, and getOnSuccess gathers the returned paths in
 * upPhotos. Once there is one path per photo, it sends the wish with them joined by commas as
 * request 2. Success of request 2 posts a refresh event and closes the screen.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.event.onfreshEventBus;
import com.fendalor.mmhcustomer.model.utils.Tools;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.AddPhotosAdapter;
import com.fendalor.mmhcustomer.view.defindview.ShowAllGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

// Extras "data": wish id ("0" = new wish, with photos); "type": id of the comment replied to, or "0".
public class ReleaseStartActivity extends BaseActivity implements AddPhotosAdapter.OnClickAddListener {
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.gridView)
    ShowAllGridView gridView;
    private AddPhotosAdapter photosAdapter;
    private List<String> photos = new ArrayList<>();
    private List<String> upPhotos = new ArrayList<>();
    /**
     * content is kept in a field because the final post happens later, from getOnSuccess, after
     * the uploads return.
     */
    private String wishId, replyId, content;

    @Override
    protected int getLayout() {
        return R.layout.activity_release_start;
    }

    @Override
    public void initView() {
        wishId = getIntent().getStringExtra("data");
        replyId = getIntent().getStringExtra("type");
        setTitle("0".equals(wishId) ? "发布心愿" : "评论");
        photosAdapter = new AddPhotosAdapter(this, 9, this);
        gridView.setAdapter(photosAdapter);
        photosAdapter.setCount(1);
        // Replies never show the grid, so photos stays empty for them and release goes straight to
        // send.
        gridView.setVisibility("0".equals(wishId) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.bt_release)
    public void onViewClicked(View view) {
        content = editContent.getText().toString().trim();
        if (stringIsEmpty(content)) {
            showInfo("请输入内容");
            return;
        }
        // Cleared so that a second tap counts only this round's upload results toward the total.
        upPhotos.clear();
        for (String photo : photos) {
            uploadImage(this, photo, 1);
        }
        // With no photos, no upload can come back to trigger send, so it is called directly with
        // an empty photo string.
        if (photos.size() == 0) {
            send("");
        }
    }

    private void send(String photo) {
        // A reply ignores the photo argument and posts only wishId, replyId and content.
        if ("0".equals(wishId)) {
            post(HttpCent.addWish(this, content, photo), true, 2);
        } else {
            post(HttpCent.addReply(this, wishId, replyId, content), true, 2);
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        if (order == 1) {
            upPhotos.add(data);
            // Sends once, when the returned paths match the photo count: with 3 photos, the third
            // upload success fires it.
            if (upPhotos.size() == photos.size()) {
                send(TextUtils.join(",", upPhotos));
            }
        } else {
            EventBus.getDefault().post(new onfreshEventBus());
            showInfo("发布成功");
            finish();
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void onClickAdd(int position) {
        // Requests only the free slots, so with 4 photos shown the picker allows 5 more.
        Tools.startPhotoPicker(this, 9 - photosAdapter.getPhotoCount(), MyState.PHOTO_PICKER_CODE_ONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MyState.PHOTO_PICKER_CODE_ONE && resultCode == RESULT_OK) {
            final List<String> picked = data.getStringArrayListExtra("SELECTED_PHOTOS");
            final List<String> done = new ArrayList<>();
            // ignoreBy(100) sets Luban's size threshold below which a file is left uncompressed.
            Luban.with(this).load(picked).ignoreBy(100).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    done.add(file.getAbsolutePath());
                    // Photos are added only after every picked file has been compressed, so the
                    // grid updates once per pick. A file that reaches onError keeps done short of
                    // picked, and nothing from that pick is added.
                    if (done.size() == picked.size()) {
                        photos.addAll(done);
                        // Passes the whole accumulated list; addAllData clears and refills, so
                        // earlier picks are not doubled.
                        photosAdapter.addAllData(photos);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            }).launch();
        }
    }
}
