/*
 * Shows one chef's shop page built from the Shop passed in the "shop" intent extra, and lets the
 * user share it or open the full evaluation list. initView sizes the views, fills the header
 * texts, the distance and the image list, and sets up both lists; initData then requests the
 * evaluations, and getOnSuccess with order 6 shows the first one and the total count. The image
 * list and the evaluation list are shared with their adapters, so they are only changed in place.
 * Each share callback copies the same text token to the clipboard and opens a dialog whose right
 * button jumps to another app.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Evaluate;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.model.utils.JumpUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.MyTimeUtils;
import com.fendalor.mmhcustomer.model.utils.MyUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.model.utils.SystemUtils;
import com.fendalor.mmhcustomer.model.utils.Tools;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.CookerPJAdapter;
import com.fendalor.mmhcustomer.view.adapter.FoodPhotosAdapter;
import com.fendalor.mmhcustomer.view.defindview.HorizontalListView;
import com.fendalor.mmhcustomer.view.defindview.ShowAllListView;
import com.fendalor.mmhcustomer.view.dialog.ConfirmDialog;
import com.fendalor.mmhcustomer.view.dialog.ShareDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 厨师主页
 */

public class CookerActivity extends BaseActivity implements ShareDialog.MyClickListener {

    @BindView(R.id.kong)
    TextView kong;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.cooker_name)
    TextView cookerName;
    @BindView(R.id.star_num)
    TextView starNum;
    @BindView(R.id.ratingBar)
    MaterialRatingBar ratingBar;
    @BindView(R.id.shop_address)
    TextView shopAddress;
    @BindView(R.id.listView)
    ShowAllListView listView;
    @BindView(R.id.listView1)
    HorizontalListView listView1;
    @BindView(R.id.all_eva)
    LinearLayout all_eva;
    @BindView(R.id.tv_eva)
    TextView tv_eva;
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.shop_city)
    TextView shopCity;
    @BindView(R.id.join_time)
    TextView joinTime;
    @BindView(R.id.interest)
    TextView interest;
    @BindView(R.id.story)
    TextView story;
    @BindView(R.id.shop_time)
    TextView shopTime;
    @BindView(R.id.shop_content)
    TextView shopContent;
    @BindView(R.id.km)
    TextView km;
    @BindView(R.id.t1)
    TextView t1;
    @BindView(R.id.t2)
    TextView t2;
    @BindView(R.id.t3)
    TextView t3;
    @BindView(R.id.title1)
    TextView title1;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.title3)
    TextView title3;
    @BindView(R.id.c1)
    TextView c1;
    @BindView(R.id.c2)
    TextView c2;
    @BindView(R.id.c3)
    TextView c3;
    @BindView(R.id.title4)
    TextView title4;
    @BindView(R.id.tv_t)
    TextView tv_t;
    /**
     * Read once from the intent in initView; when it is null the header fields keep their layout
     * text, no evaluation request is sent and every share callback only shows a toast.
     */
    private Shop shop;
    private BGABanner.Adapter adapter;
    /**
     * One list backs both the banner and the horizontal photo list; it is filled before either of
     * them gets it, and nothing else changes it afterwards.
     */
    private List<String> listImage = new ArrayList<>();
    /**
     * Holds at most one evaluation, the first one returned by the request with order 6.
     */
    private List<Evaluate> evaluateList = new ArrayList<>();
    private CookerPJAdapter cookerPJAdapter;
    private FoodPhotosAdapter foodPhotosAdapter;


    @Override
    protected int getLayout() {
        return R.layout.activity_cooker;
    }

    @Override
    public void initView() {
        hideTitleBar();
        shareDialog = new ShareDialog(this);
        shareDialog.setType(2);
        shareDialog.setMyClickListener(this);
        sizeUtils.setLayoutSizeHeight2(banner);
        sizeUtils.setLayoutSizeHeight21(kong);
        sizeUtils.setLayoutHeight(listView1);
        sizeUtils.setTextSize(shopName, 32);
        sizeUtils.setTextSize(cookerName, 26);
        sizeUtils.setTextSize(shopCity, 26);
        sizeUtils.setTextSize(joinTime, 26);
        sizeUtils.setTextSize(title1, 32);
        sizeUtils.setTextSize(title2, 32);
        sizeUtils.setTextSize(title3, 32);
        sizeUtils.setTextSize(title4, 32);
        sizeUtils.setTextSize(tv_eva, 32);
        sizeUtils.setTextSize(t1, 28);
        sizeUtils.setTextSize(t2, 28);
        sizeUtils.setTextSize(t3, 28);

        sizeUtils.setTextSize(c1, 24);
        sizeUtils.setTextSize(c2, 24);
        sizeUtils.setTextSize(c3, 24);
        sizeUtils.setTextSize(starNum, 24);
        sizeUtils.setTextSize(shopTime, 26);
        sizeUtils.setTextSize(tv_t, 26);
        sizeUtils.setTextSize(interest,28);
        sizeUtils.setTextSize(story,28);
        sizeUtils.setTextSize(shopContent,28);
        // Read after the views are sized but before the banner and the lists get their data,
        // because those steps depend on the shop.
        shop = (Shop) getIntent().getSerializableExtra("shop");
        adapter = new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                ImageUtils.displayImage((String) model, (ImageView) view);
            }
        };
        banner.setAdapter(adapter);
        if (shop != null) {
            if (shop.getShopImg() != null && !shop.getShopImg().equals("")) {
                // A value "a,b" gives two images and a value without a comma gives one; because
                // split drops trailing empty strings, "a,b," also gives two, but "a,,b" adds an
                // empty entry in the middle.
                if (shop.getShopImg().contains(",")) {
                    String[] imgs = shop.getShopImg().split(",");
                    for (int i = 0; i < imgs.length; i++) {
                        listImage.add(imgs[i]);
                    }
                } else {
                    listImage.add(shop.getShopImg());
                }
            }
            // The straight-line distance from the position stored on the application to the shop's
            // coordinates, divided by 1000 and later shown with "Km"; for example 2345.6 gives
            // 2.3456.
            double dis = DistanceUtil.getDistance(new LatLng(MyApplication.Latitude, MyApplication.Longitude), new LatLng(shop.getLatitude(), shop.getLongitude())) / 1000;
            shopTime.setText(MyTimeUtils.formatHM(shop.getStartTime()) + "-" + MyTimeUtils.formatHM(shop.getEndTime()));
            try {
                // A star value that is null or not a number leaves the rating bar unchanged, while
                // the text field below still shows the raw value or "暂无".
                ratingBar.setRating(Float.parseFloat(shop.getStarNum()));
            } catch (Exception e) {

            }
            // Each text field shows "暂无" when its value is null or empty.
            cookerName.setText(TextUtils.isEmpty(shop.getChefName()) ? "暂无" : shop.getChefName());
            starNum.setText(TextUtils.isEmpty(shop.getStarNum()) ? "暂无" : shop.getStarNum());
            shopName.setText(TextUtils.isEmpty(shop.getShopName()) ? "暂无" : shop.getShopName());
            shopAddress.setText(TextUtils.isEmpty(shop.getAddress()) ? "暂无" : shop.getAddress());
            shopCity.setText(TextUtils.isEmpty(shop.getChefHome()) ? "暂无" : shop.getChefHome());
            try {
                // Concatenating with "" turns a null join time into "null" (4 characters), so it
                // shows "暂无"; a value longer than 11 characters shows its first 10 characters
                // followed by "加入", while a value of exactly 11 characters also shows "暂无".
                if((""+shop.getJoinTime()).length()>11){
                    joinTime.setText(shop.getJoinTime().substring(0, 10) + "加入");
                }else {
                    joinTime.setText("暂无");
                }
            } catch (Exception e) {
                e.printStackTrace();
                joinTime.setText("暂无");
            }
            interest.setText(TextUtils.isEmpty(shop.getHobby()) ? "暂无" : shop.getHobby());
            story.setText(TextUtils.isEmpty(shop.getStory()) ? "暂无" : shop.getStory());
            shopContent.setText(TextUtils.isEmpty(shop.getAnnouncement()) ? "暂无" : shop.getAnnouncement());
            try {
                // The pattern keeps exactly two decimals and at least one integer digit, so 2.3456
                // shows "2.35Km" and 0.004 shows "0.00Km".
                km.setText(new DecimalFormat("######0.00").format(dis) + "Km");
            } catch (Exception e) {
                e.printStackTrace();
                km.setText("0Km");
            }
        }
        // Called even when shop is null, in which case the banner gets an empty list.
        banner.setData(listImage, null);
        cookerPJAdapter = new CookerPJAdapter(this, evaluateList);
        listView.setAdapter(cookerPJAdapter);
        listView.setFocusable(false);

        // Gets the same list as the banner, so both show the same URLs in the same order.
        foodPhotosAdapter = new FoodPhotosAdapter(this, listImage);
        listView1.setAdapter(foodPhotosAdapter);

    }

    @Override
    public void initData() {
        // The request uses order 6, which is the case that getOnSuccess handles; without a shop
        // nothing is requested and the evaluation section keeps its layout state.
        if (shop != null) {
            get(HttpCent.evaluate(this, 1, shop.getId(), 0, -1), true, 6);
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 6:
                // The list is cleared first so that a repeated response replaces the shown
                // evaluation instead of adding to it.
                evaluateList.clear();
                List<Evaluate> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Evaluate>>() {
                });
                // Only the first evaluation is shown, while the label shows the full count: for
                // example, 5 results show one item and "评价(5)". An empty result hides the whole
                // section.
                if (dataList.size() > 0) {
                    all_eva.setVisibility(View.VISIBLE);
                    evaluateList.add(dataList.get(0));
                    tv_eva.setText("评价(" + dataList.size() + ")");
                    cookerPJAdapter.notifyDataSetChanged();
                } else {
                    all_eva.setVisibility(View.GONE);
                }
                break;
        }
        // The parent handler runs after the list is updated, for every order.
        super.getOnSuccess(data, order);
    }

    private ShareDialog shareDialog;

    @OnClick({R.id.back, R.id.call, R.id.share,R.id.lin_eva})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.call:
                Tools.startCall(this, "400-0000-000");
                break;
            case R.id.share:
                shareDialog.showPopupWindow();
                break;
            case R.id.lin_eva:
                // Opens the full evaluation list and passes the shop id as a string.
                startNewActivity(AllEvaluateActivity.class,String.valueOf(shop.getId()));
                break;
        }
    }

    /**
     * Each share result shows a short message; the start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showInfo("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showInfo("失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showInfo("取消了");
        }
    };

    @Override
    public void shareQQ() {
        if (shop == null) {
            MyUtils.mToast(this, "网络错误，暂时无法分享");
        } else {
            // The token ends with the shop id and the user's access id joined by "#", with the
            // same escape sequence on both sides; with no stored user the part after "#" is -1.
            String str = "复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受" + shop.getShopName() +
                    "的味道！（未安装APP点这里：" + BaseApi.ShareHttp + "）\uD83D\uDD11" + shop.getId() + "#" + getId(CookerActivity.this) + "\uD83D\uDD11";
            Log.i("aaa", "str===>" + str);
            // The text is copied before the dialog opens, so it is already on the clipboard
            // whichever button is pressed.
            SystemUtils.ClipboardText( CookerActivity.this,str);
            // The dialog text is the same token with a leading sentence; getId is called again
            // here and reads the preferences a second time.
            ConfirmDialog.showDialog(CookerActivity.this, "提示", "您的口令已经生成，复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受" + shop.getShopName() + "的味道！（未安装APP点这里：" + BaseApi.ShareHttp + "）\uD83D\uDD11" + shop.getId() + "#" + getId(CookerActivity.this) + "\uD83D\uDD11", "取消", "去粘贴", null, new ConfirmDialog.OnRightListener() {
                @Override
                public void onClick(ConfirmDialog dialog) {
                    JumpUtils.jumptoQQ(CookerActivity.this);
                }
            });

        }
    }

    @Override
    public void shareWX() {
        if (shop == null) {
            MyUtils.mToast(this, "网络错误，暂时无法分享");
        } else {
            String str = "复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受" + shop.getShopName() +
                    "的味道！（未安装APP点这里：" + BaseApi.ShareHttp + "）\uD83D\uDD11" + shop.getId() + "#" + getId(this) + "\uD83D\uDD11";
            Log.i("aaa", "str===>" + str);
            SystemUtils.ClipboardText(CookerActivity.this, str);
            ConfirmDialog.showDialog(this, "提示", "您的口令已经生成，复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受" + shop.getShopName() + "的味道！（未安装APP点这里：" + BaseApi.ShareHttp + "）\uD83D\uDD11" + shop.getId() + "#" + getId(CookerActivity.this) + "\uD83D\uDD11", "取消", "去粘贴", null, new ConfirmDialog.OnRightListener() {
                @Override
                public void onClick(ConfirmDialog dialog) {
                    JumpUtils.jumptoWeChat(CookerActivity.this);
                }
            });

        }

    }

    /**
     * Parses the JSON stored under "userInfo" in the preferences, returning its access id or -1
     * when there is no stored user. It also replaces the inherited preferencesUtils field with the
     * instance for the given context.
     */
    public int getId(Context context) {
        preferencesUtils = PreferencesUtils.get(context);
        UserInfo userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        int accessId = -1;
        // The token check compares against "" only, so a user whose token is null still returns
        // its access id; only an empty string token gives -1.
        if (userInfo != null && !"".equals(userInfo.getAccess_token())) {
            accessId = userInfo.getAccess_id();
        }
        Log.e("请求access_token", "access_token:" + accessId);
        return accessId;
    }

    @Override
    public void delete() {
        if (shop == null) {
            MyUtils.mToast(this, "网络错误，暂时无法分享");
        } else {
            String str = "复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受" + shop.getShopName() +
                        "的味道！（未安装APP点这里：" + BaseApi.ShareHttp + "）\uD83D\uDD11" + shop.getId() + "#" + getId(CookerActivity.this) + "\uD83D\uDD11";
                Log.i("aaa", "str===>" + str);
                SystemUtils.ClipboardText( CookerActivity.this,str);
                ConfirmDialog.showDialog(CookerActivity.this, "提示", "您的口令已经生成，复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受" + shop.getShopName() + "的味道！（未安装APP点这里：" + BaseApi.ShareHttp + "）\uD83D\uDD11" + shop.getId() + "#" + getId(CookerActivity.this) + "\uD83D\uDD11", "取消", "去粘贴", null, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        JumpUtils.jumptoQQ(CookerActivity.this);
                    }
                });
        }

    }
}
