/*
 * Shows the coupons the user can claim in a pull-to-refresh list, with a banner image, a rules
 * dialog and a share dialog that sends an invite link to QQ or WeChat. Pulling down sets page to 1
 * and pulling up raises it. Each load sends the list request (order 1) and the banner request
 * (order 3). getOnSuccess branches on the order: 1 fills the list, 2 confirms a claim started by
 * tapping a row, 3 loads the banner and 4 shows the rules. The list field is held by the adapter,
 * so it is changed in place and the adapter is then told to redraw.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.CodeBean;
import com.fendalor.mmhcustomer.model.entity.CouponList;
import com.fendalor.mmhcustomer.model.entity.CouponListResponse;
import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.CouponListAdapter;
import com.fendalor.mmhcustomer.view.defindview.ShowAllListView;
import com.fendalor.mmhcustomer.view.defindview.ZQImageViewRoundOval;
import com.fendalor.mmhcustomer.view.dialog.RuleDialog;
import com.fendalor.mmhcustomer.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//领取礼券页面
public class GetCouponActivity extends BaseActivity implements ShareDialog.MyClickListener {
    @BindView(R.id.iv_coupon)
    ImageView iv_coupon;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    ShowAllListView listView;

    /**
     * The adapter holds this same list object, so it must be changed in place and never replaced,
     * or the screen would stop showing updates.
     */
    private List<CouponList> list = new ArrayList<>();
    private CouponListAdapter adapter;
    /**
     * Starts at 0, but the startRefresh call in initData leads to onRefresh, which sets it to 1
     * before the first request.
     */
    private int page;
    private RuleDialog ruleDialog;
    UserInfo userInfo;
    private ShareDialog shareDialog;
    private JSONObject jsonObject;

    @Override
    protected int getLayout() {
        return R.layout.activity_get_coupon;
    }

    @Override
    public void initView() {
        setTitle("领取礼券");
        sizeUtils.setLayoutSizeHeight(iv_coupon, 170);
        // Reads the user saved under "userInfo" by the login screens. The share methods take the
        // access id for the invite link from it.
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        shareDialog = new ShareDialog(this);
        shareDialog.setType(0);
        shareDialog.setMyClickListener(this);
        adapter = new CouponListAdapter(this, list);
        listView.setAdapter(adapter);
        //设置头部样式
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        //设置尾部样式
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        // Both gestures go through getData. Only page tells them apart, and getOnSuccess uses it
        // to decide whether to replace or add rows.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });
        // Tapping row i claims the coupon at the same index in list by its id. The answer comes
        // back as order 2.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                get(HttpCent.getCoupon(GetCouponActivity.this, list.get(i).getId()), true, 2);
            }
        });
    }

    @Override
    public void initData() {
        refresh.startRefresh();
    }

    /**
     * Each page load also asks again for the banner under the code "new_img_url", so a pull-up
     * reloads the image too.
     */
    public void getData() {
        get(HttpCent.couponList(this, page), true, 1);
        get(HttpCent.getByCode(this, "new_img_url"), false, 3);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // Page 1 replaces the rows and later pages add to them. For example, page 1 with
                // 10 records shows 10 rows, and a pull-up that brings 10 more shows 20.
                if (page == 1)
                    list.clear();
                CouponListResponse couponListResponse = com.alibaba.fastjson.JSONObject.parseObject(data, CouponListResponse.class);
                list.addAll(couponListResponse.getRecords());
                adapter.notifyDataSetChanged();
                break;
            case 2:
                showInfo("领取成功");
                break;
            case 3:
                CodeBean codeBean = com.alibaba.fastjson.JSONObject.parseObject(data, CodeBean.class);
                // The image address is BaseApi.IMAGE_URL joined to the value returned for the
                // code. The image is cropped to fill the view, then given the round-oval
                // transform.
                Glide.with(this).load(BaseApi.IMAGE_URL + codeBean.getValue())
                        .transform(new CenterCrop(this), new ZQImageViewRoundOval(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(iv_coupon);
                break;
            case 4://获取规则
                ruleDialog = new RuleDialog(this);
                // If "desc" or "value" is missing, getString throws. The content is then set empty
                // and the dialog still opens. When only "value" is missing, the title set just
                // before is kept.
                try {
                    JSONObject js = new JSONObject(data);
                    ruleDialog.setTitle("" + js.getString("desc"));
                    ruleDialog.setContext("" + js.getString("value"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ruleDialog.setContext("");
                }
                ruleDialog.show();
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        // Both indicators are closed because this callback does not know whether a pull-down or a
        // pull-up started the load.
        refresh.finishLoadmore();
        refresh.finishRefreshing();
        super.getOnFinish();
    }

    @OnClick({R.id.iv_coupon, R.id.rul})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_coupon:
                // The share dialog calls back into shareQQ, shareWX or delete on this activity.
                shareDialog.showPopupWindow();
                break;
            case R.id.rul:
                get(HttpCent.getByCode(this), true, 4);
                break;
        }

    }

    @Override
    public void shareQQ() {
        // The invite link is BaseApi.ShareHttp followed by the stored user's access id. The title,
        // logo thumbnail and description come from app resources.
        UMWeb umWeb = new UMWeb(BaseApi.ShareHttp + userInfo.getAccess_id());
        umWeb.setTitle(getString(R.string.share_title));
        umWeb.setThumb(new UMImage(this, R.mipmap.logo));
        umWeb.setDescription(getString(R.string.share_content));
        new ShareAction(this).withText(getString(R.string.app_name))
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(shareListener).share();
    }

    @Override
    public void shareWX() {
        UMWeb umWeb = new UMWeb(BaseApi.ShareHttp + userInfo.getAccess_id());
        umWeb.setTitle(getString(R.string.share_title));
        umWeb.setThumb(new UMImage(this, R.mipmap.logo));
        umWeb.setDescription(getString(R.string.share_content));
        // Unlike the QQ share, this one attaches the logo image as a media item before the web
        // link and adds no text.
        new ShareAction(this)
                .withMedia(new UMImage(this, R.mipmap.logo))
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener).share();
    }

    /**
     * Left empty, as the dialog interface requires the method.
     */
    @Override
    public void delete() {

    }
}
