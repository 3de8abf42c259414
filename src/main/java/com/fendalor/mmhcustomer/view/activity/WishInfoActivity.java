/*
 * Shows one wish passed in through the intent, with its author, text, photos and like and reply
 * counts, and pages through its replies with pull-to-refresh and load-more. Each server call goes
 * through the inherited get with an order code, and getOnSuccess switches on that code: 1 loads
 * replies, 2 records a like, 3 deletes the wish. The page field is shared by the refresh listener
 * and getOnSuccess, which clears the list only when page is 1. The share dialog calls back into
 * shareQQ, shareWX and delete, and an EventBus subscription, registered in initView and dropped in
 * onDestroy, restarts the reply refresh.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.AllWish;
import com.fendalor.mmhcustomer.model.entity.Comment;
import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.event.onfreshEventBus;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.AllWishImageAdapter;
import com.fendalor.mmhcustomer.view.adapter.CommentAdapter;
import com.fendalor.mmhcustomer.view.defindview.ShowAllGridView;
import com.fendalor.mmhcustomer.view.defindview.ShowAllListView;
import com.fendalor.mmhcustomer.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 心愿详情
 * */

public class WishInfoActivity extends BaseActivity implements ShareDialog.MyClickListener {


    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_time)
    TextView userTime;
    @BindView(R.id.user_content)
    TextView userContent;
    @BindView(R.id.dz)
    ImageView dz;
    @BindView(R.id.lin_dian)
    LinearLayout linDian;
    @BindView(R.id.dz_num)
    TextView dzNum;
    @BindView(R.id.dz_number)
    TextView dzNumber;
    @BindView(R.id.pl_num)
    TextView plNum;
    @BindView(R.id.gridView)
    ShowAllGridView gridView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    ShowAllListView listView;
    private AllWish wish;
    /**
     * Pieces of the wish's comma-separated photo string, filled in initData and shown by the grid
     * adapter.
     */
    private List<String> photo = new ArrayList<>();
    private List<Comment> commentList = new ArrayList<>();
    private AllWishImageAdapter allWishImageAdapter;
    private ShareDialog shareDialog;
    /**
     * 1-based reply page; 1 means the list is replaced, higher values append.
     */
    private int page;
    private CommentAdapter commentAdapter;
    private UserInfo userInfo;
    /**
     * Parsed from the intent's "type" string and handed to the share dialog.
     */
    private int type;

    @Override
    protected int getLayout() {
        return R.layout.activity_wish_info;
    }

    @Override
    public void initView() {
        setTitle("心愿");
        // Passing this as listener routes the right title image's clicks to onClick, where
        // img_right opens the share dialog.
        showImageRight(R.mipmap.share_cook, this);
        Intent intent = getIntent();
        wish = (AllWish) intent.getSerializableExtra("wish");
        // The "type" extra must be a numeric string; if it is missing or not a number, parsing
        // throws and the screen cannot open.
        type = Integer.valueOf(intent.getStringExtra("type"));
        // The like row is hidden on the viewer's own wish, so only other users' wishes can be
        // liked here.
        if (!wish.getMyUserId().equals(wish.getUserId())) {
            linDian.setVisibility(View.VISIBLE);
            // "0" shows the icon used before a like; any other value shows the same icon case 2
            // sets after a successful like.
            if (wish.getIsLick().equals("0")) {
                dz.setImageResource(R.mipmap.zhan_hui);
            } else {
                dz.setImageResource(R.mipmap.zhan_black);
            }
            dzNumber.setText("赞");
        } else {
            linDian.setVisibility(View.GONE);
        }
        // Registration must be undone in onDestroy; the subscriber is onEvent below.
        EventBus.getDefault().register(this);
        shareDialog = new ShareDialog(this);
        shareDialog.setType(type);
        shareDialog.setMyClickListener(this);
        SinaRefreshView headerViews = new SinaRefreshView(getActivity());
        headerViews.setArrowResource(R.mipmap.arrow_down);
        headerViews.setTextColor(0xFF745D5C);
        refresh.setHeaderView(headerViews);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting to 1 makes getOnSuccess clear the old replies before adding the fresh
                // first page.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Advancing the page makes the next response append, e.g. pages 1 and 2 yield both
                // pages' replies in order.
                page += 1;
                getData();
            }
        });
        commentAdapter = new CommentAdapter(this, commentList);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping another user's reply opens the reply editor with the wish id and that
                // reply's id; taps on the viewer's own replies do nothing.
                if (!wish.getMyUserId().equals(commentList.get(position).getUserId())) {
                    startNewActivity(ReleaseStartActivity.class, String.valueOf(wish.getId()), String.valueOf(commentList.get(position).getId()));
                }
            }
        });
    }

    /**
     * Order 1 marks this as a reply-list request, handled in getOnSuccess case 1.
     */
    private void getData() {
        get(HttpCent.replyList(this, page, wish.getId()), true, 1);
    }


    @Override
    public void initData() {
        // Starting the refresh runs the listener's onRefresh, which loads reply page 1.
        refresh.startRefresh();
        if (wish != null) {
            if (wish.getUserInfo() != null) {
                ImageUtils.displayHead(wish.getUserInfo().getHeadImg(), userImage);
                if (!TextUtils.isEmpty(wish.getUserInfo().getNickName())) {
                    userName.setText(wish.getUserInfo().getNickName());
                } else {
                    userName.setText("饭友");
                }

            }
            userTime.setText(wish.getPublishTime() + "");
            userContent.setText(wish.getContent() + "");
            dzNum.setText("赞 " + wish.getCountLick());
            plNum.setText("评论 " + wish.getCountReply());
            // A null or empty photo string leaves the list empty, and the grid then shows nothing.
            if (wish.getPhoto() != null && !"".equals(wish.getPhoto())) {
                String str = wish.getPhoto();
                // Splitting "a.jpg,b.jpg" adds two entries; a string without a comma is added
                // whole; trailing empty pieces are dropped by split.
                if (str.contains(",")) {
                    for (int i = 0; i < str.split(",").length; i++) {
                        photo.add(str.split(",")[i]);
                    }
                } else {
                    photo.add(str);
                }
            }

        }
        allWishImageAdapter = new AllWishImageAdapter(this, photo);
        gridView.setAdapter(allWishImageAdapter);

    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // Only a refresh clears the list; load-more responses are appended after existing
                // replies.
                if (page == 1) {
                    commentList.clear();
                }
                List<Comment> comments = MyGsonUtils.getBeanListData(data, new TypeToken<List<Comment>>() {
                });
                commentList.addAll(comments);
                commentAdapter.notifyDataSetChanged();
                break;
            // Order 2 is a like; the icon switches to liked and the count goes up by one.
            case 2:
                dz.setImageResource(R.mipmap.zhan_black);
                dzNumber.setText("赞");
                // The count is computed from the value that came in with the intent, so a count of
                // "12" shows "赞 13"; it must parse as an integer.
                dzNum.setText("赞 " + (Integer.parseInt(wish.getCountLick()) + 1));
                break;
            case 3:
                showInfo("心愿已删除");
                // The 500 ms delay lets the deletion message show before the screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // The feed reloads without the deleted wish.
                        EventBus.getDefault().post(new onfreshEventBus());
                    }
                }, 500);
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // A reply published from here reloads the replies (not after this wish is deleted).
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(onfreshEventBus ev) {
        // After deletion this activity has already called finish when the event arrives, so it
        // skips refreshing itself.
        if (!isFinishing()) {
            refresh.startRefresh();
        }
    }

    @Override
    public void getOnFinish() {
        // Both indicators are stopped because the same completion callback serves refresh and
        // load-more requests.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @OnClick({R.id.lin_z, R.id.tv_dian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_z:
                get(HttpCent.fabulous(getActivity(), wish.getId()), true, 2);
                break;

            case R.id.tv_dian:// 当前用户评论
                // A reply id of "0" makes the editor reply to the wish itself rather than to a
                // reply.
                startNewActivity(ReleaseStartActivity.class, String.valueOf(wish.getId()), "0");
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_right:
                shareDialog.showPopupWindow();
                break;
        }
        super.onClick(view);
    }

    /*
     * qq分享
     * */
    @Override
    public void shareQQ() {
        // The shared link is the base share URL plus the user's access id, or -1 when no logged-in
        // user is stored.
        UMWeb web = new UMWeb(BaseApi.ShareHttp + getId(this));
        web.setTitle(getString(R.string.share_title));
        web.setThumb(new UMImage(this, R.mipmap.logo));
        web.setDescription(getString(R.string.share_content));
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Reads the stored "userInfo" JSON, caches it in the inherited preferencesUtils and the
     * userInfo field, and returns its access id only when the access token is not the empty
     * string.
     */
    public int getId(Context context) {
        int accessId = -1;
        preferencesUtils = PreferencesUtils.get(context);
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        if (userInfo != null && !"".equals(userInfo.getAccess_token())) {
            accessId = userInfo.getAccess_id();
        }
        Log.e("请求access_token", "access_token:" + accessId);
        return accessId;
    }

    /*
     * 微信分享
     * */
    @Override
    public void shareWX() {
        // Same link, title, thumbnail and description as shareQQ, sent to WeChat instead.
        UMWeb web = new UMWeb(BaseApi.ShareHttp + getId(this));
        web.setTitle(getString(R.string.share_title));
        web.setThumb(new UMImage(this, R.mipmap.logo));
        web.setDescription(getString(R.string.share_content));
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    @Override
    public void delete() {
        get(HttpCent.delWish(this, wish.getId()), true, 3);
    }
}
