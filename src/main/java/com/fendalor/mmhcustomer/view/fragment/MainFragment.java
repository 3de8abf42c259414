/*
 * Drives a home screen that shows a location line, a banner carousel, three hot items, an advert,
 * a coupon image and a paged list of shops filtered by label, sort rank and area. Each request
 * passes a number as its last argument, and getOnSuccess switches on that same number to parse the
 * reply and fill the matching list and views. getOnFinish stops the refresh animation after each
 * request. Pull-down resets page to 1 and pull-up advances it, and both call getData, which reads
 * the current filter fields. Sort choices, area events and the delayed location step all reload by
 * calling refresh.startRefresh.
 */
package com.fendalor.mmhcustomer.view.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.appsdream.nestrefresh.base.AbsRefreshLayout;
import cn.appsdream.nestrefresh.base.OnPullListener;
import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;
import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Advert;
import com.fendalor.mmhcustomer.model.entity.Areas;
import com.fendalor.mmhcustomer.model.entity.Banner;
import com.fendalor.mmhcustomer.model.entity.CodeBean;
import com.fendalor.mmhcustomer.model.entity.Message;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.entity.SortType;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.MyUtils;
import com.fendalor.mmhcustomer.model.utils.SizeUtils;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.activity.CityActivity;
import com.fendalor.mmhcustomer.view.activity.GetCouponActivity;
import com.fendalor.mmhcustomer.view.activity.MessageListActivity;
import com.fendalor.mmhcustomer.view.activity.SearchActivity;
import com.fendalor.mmhcustomer.view.activity.ShopInfoActivity;
import com.fendalor.mmhcustomer.view.activity.WebViewActivity;
import com.fendalor.mmhcustomer.view.adapter.MainHAdapter;
import com.fendalor.mmhcustomer.view.defindview.MyListView;
import com.fendalor.mmhcustomer.view.defindview.ZQImageViewRoundOval;
import com.fendalor.mmhcustomer.view.dialog.SortTypeDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionUtils;

/**
 * 主页
 */
public class MainFragment extends BaseFragment implements MainHAdapter.AdapterClickListener,
        SortTypeDialog.ClickListener {
    @BindView(R.id.cityName)
    TextView cityName;
    @BindView(R.id.message)
    ImageView message;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.ll_message)
    LinearLayout ll_message;
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.couponList)
    ImageView couponList;
    @BindView(R.id.hot1)
    ImageView hot1;
    @BindView(R.id.hot2)
    ImageView hot2;
    @BindView(R.id.hot3)
    ImageView hot3;
    @BindView(R.id.refresh)
    NestRefreshLayout refresh;
    @BindView(R.id.ima1)
    ImageView advertImage;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.r2)
    RelativeLayout r2;
    @BindView(R.id.t1)
    TextView t1;
    @BindView(R.id.t2)
    TextView t2;
    @BindView(R.id.lin)
    LinearLayout lin;
    @BindView(R.id.listView)
    MyListView listView;
    @BindView(R.id.i1)
    ImageView i1;
    @BindView(R.id.i2)
    ImageView i2;
    @BindView(R.id.i3)
    ImageView i3;
    @BindView(R.id.r3)
    FrameLayout r3;
    /**
     * Fills each banner page from a String model, which is one URL taken from listImage.
     */
    private BGABanner.Adapter adapter;
    /**
     * Image URLs kept index for index with bannerList, so a banner position also locates its
     * Banner.
     */
    private List<String> listImage = new ArrayList<>();
    private List<Banner> bannerList = new ArrayList<>();
    private List<Banner> hotList = new ArrayList<>();
    /**
     * Index i of hotViewList and hotTextList shows hotList item i, so at most three hot items are
     * displayed.
     */
    private List<ImageView> hotViewList = new ArrayList<>();
    private List<TextView> hotTextList = new ArrayList<>();
    private List<Advert> advertList = new ArrayList<>();
    private List<SortType> goodsTypeList = new ArrayList<>();
    /**
     * Set to 0 by the sort1 button and 1 by sort2, and passed to the dialog so it knows which kind
     * of choice to offer.
     */
    private int type;
    /**
     * An empty string sends no label filter; onItem resets it to empty when the entry with id
     * 10086, which case 4 inserts first, is chosen.
     */
    private String goodsLabelId = "";
    /**
     * Stays empty until an area event (20006) gives an Areas id.
     */
    private String areaId = "";
    /**
     * Sort rank sent with the shop request: onItem sets 0 for content "10087" and 1 for any other
     * content.
     */
    private int rank = 0;
    @BindView(R.id.tv_no_msg)
    TextView tv_no_msg;
    /**
     * Starts at 0 and becomes 1 on each pull-down refresh; case 5 clears the list only when it is
     * 1, so later pages are appended.
     */
    private int page;
    private List<Shop> shopList = new ArrayList<>();
    private MainHAdapter mainAdapter;
    private SortTypeDialog sortTypeDialog;
    private SizeUtils sizeUtils;
    @BindView(R.id.r1)
    RelativeLayout r1;
    @BindView(R.id.lin_1)
    LinearLayout lin_1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View view) {
        // Created before setLayoutSize, which uses it to scale the text sizes.
        sizeUtils = new SizeUtils(getActivity());
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);
        setLayoutSize();
        // A recreated view brings new hot views, so the old ones are let go first.
        hotViewList.clear();
        hotTextList.clear();
        hotViewList.add(hot1);
        hotViewList.add(hot2);
        hotViewList.add(hot3);
        hotTextList.add(tv1);
        hotTextList.add(tv2);
        hotTextList.add(tv3);
        Log.i("aaa", "getStringToken(context)");
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
//设置箭头
        headerView.setArrowResource(R.mipmap.arrow_down);
//设置字体颜色
        headerView.setTextColor(0xff745D5C);
        // 设置下拉刷新是否可见
        refresh.setPullRefreshEnable(true);
        // Both callbacks call getData, which sends whatever page the field holds at that moment.
        refresh.setOnLoadingListener(new OnPullListener() {
            @Override
            public void onRefresh(AbsRefreshLayout listLoader) {
                page = 1;
                getData();
            }

            @Override
            public void onLoading(AbsRefreshLayout listLoader) {
                page++;
                getData();
            }
        });

        get(HttpCent.banner(getActivity()), true, 1);
        get(HttpCent.advertisement(getActivity()), true, 3);
        get(HttpCent.hotAdvisory(getActivity()), true, 2);
        // Built once per view; cases 4, sort1 and sort2 only feed it data and the current type
        // before showing it.
        sortTypeDialog = new SortTypeDialog(getActivity());
        sortTypeDialog.setDialogClickListener(this);


        // Shows a local placeholder until order 7 answers and case 7 loads the remote coupon image
        // into the same view.
        Glide.with(getActivity()).load(R.mipmap.tt2).transform(new CenterCrop(getActivity()),
                new ZQImageViewRoundOval(getActivity())).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into
                (couponList);
        getMessageNumber();
        Glide.with(getActivity()).load(R.mipmap.t1)
                .transform(new CenterCrop(getActivity()), new ZQImageViewRoundOval(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(advertImage);
        get(HttpCent.getByCode(getActivity(),"img_url"), false, 7);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getMessageNumber();
        } catch (Exception e) {
        }
    }

    /**
     * 网络请求获取消息数量
     */
    public void getMessageNumber() {
        get(HttpCent.messageList(getActivity(), 1), false, 6);
    }

    private void setLayoutSize() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Banner height is half the screen width, for example 540 px on a 1080 px wide screen.
        linearParams.height = MyUtils.getWidth(getActivity()) / 2;
        linearParams.setMargins(MyUtils.dip2px(getActivity(), 10), 0, MyUtils.dip2px(getActivity(), 10), MyUtils
                .dip2px(getActivity(), 2));
        banner.setLayoutParams(linearParams);

        LinearLayout.LayoutParams couponParams = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The multiply comes before the divide, since in integer maths 17 / 72 alone is 0; on a
        // 1080 px screen this gives 1080 * 17 / 72 = 255 px.
        couponParams.height = MyUtils.getWidth(getActivity()) * 17 / 72;
        couponParams.setMargins(MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 2), MyUtils
                .dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10));
        couponList.setLayoutParams(couponParams);
        LinearLayout.LayoutParams advertParams = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        advertParams.height = MyUtils.getWidth(getActivity()) * 17 / 72;
        advertParams.setMargins(MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10), MyUtils
                .dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10));
        advertImage.setLayoutParams(advertParams);


        LinearLayout.LayoutParams lin1Params = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // On a 1080 px screen this is 1080 * 16 / 36 = 480 px tall.
        lin1Params.height = MyUtils.getWidth(getActivity()) * 16 / 36;
        lin1Params.setMargins(MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10), MyUtils
                .dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10));
        lin_1.setLayoutParams(lin1Params);


        // These fixed numbers are handed to SizeUtils, which scales them against the screen.
        sizeUtils.setTextSize(cityName, 28);
        sizeUtils.setTextSize(t1, 18);
        sizeUtils.setTextSize(t2, 18);
        sizeUtils.setTextSize(tv1, 26);
        sizeUtils.setTextSize(tv2, 26);
        sizeUtils.setTextSize(tv3, 26);
    }

    /**
     * 网络请求获取商店列表
     */
    private void getData() {
        post(HttpCent.shopList(getActivity(), page, goodsLabelId, rank, areaId, MyApplication.Longitude,
                MyApplication.Latitude), false, 5);
    }

    @Override
    protected void initData() {
        // All three permissions must be granted; otherwise only the fine-location request is made,
        // and no refresh is started here.
        boolean isOk = PermissionUtils.isGranted(getActivity(), PermissionEnum.ACCESS_FINE_LOCATION,
                PermissionEnum.ACCESS_COARSE_LOCATION, PermissionEnum.READ_PHONE_STATE);
        if (isOk) {
            // Waits one second and then reads MyApplication.bdLocation, and the startRefresh at
            // the end starts the first shop load at page 1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MyApplication.bdLocation != null) {
                        if (MyApplication.bdLocation.getPoiList() != null) {
                            if (MyApplication.bdLocation.getPoiList().size() > 0) {
                                // The text is the district, a dot, and the name of the first point
                                // of interest; the no-location text covers a missing location, a
                                // null list and an empty list alike.
                                cityName.setText(MyApplication.bdLocation.getDistrict() + "·" + MyApplication
                                        .bdLocation.getPoiList().get(0).getName());
                            } else {
                                cityName.setText("暂无定位信息");
                            }

                        } else {
                            cityName.setText("暂无定位信息");
                        }
                    } else {
                        cityName.setText("暂无定位信息");
                    }
                    refresh.startRefresh();
                }
            }, 1000);
        } else {
            chekPermission(PermissionEnum.ACCESS_FINE_LOCATION);
        }
        adapter = new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                view.setPadding(5, 5, 5, 5);
                ImageUtils.displayRoundedImage((String) model, (ImageView) view);
            }
        };
        banner.setAdapter(adapter);
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // Position indexes bannerList directly, which holds because case 1 builds
                // listImage in the same order.
                Banner clicked = bannerList.get(position);
                // A banner opens the shop page only when it has a non-empty shop id and a nonzero
                // shop-link flag; otherwise it opens a web view with its title and content.
                if (clicked.getShopId().length() != 0 && clicked.getIsShopLink() != 0) {
                    startNewActivity(ShopInfoActivity.class, clicked.getShopId());
                } else {
                    startNewActivity(WebViewActivity.class, bannerList.get(position).getTitle(), bannerList.get
                            (position).getContent());
                }
            }
        });
        // The adapter holds shopList itself, so case 5 changes that list in place and then only
        // needs notifyDataSetChanged.
        mainAdapter = new MainHAdapter(getActivity(), shopList);
        listView.setAdapter(mainAdapter);
        mainAdapter.setAdapterClickListener(this);

        // Keeps the list from taking focus inside the scrolling page.
        listView.setFocusable(false);
    }

    @Override
    protected void onMyOnclick(View view) {

    }

    @Override
    public void getOnSuccess(String data, int order) {
        Log.i("aaa", "280" + data + "//order===>" + order);
        switch (order) {
            case 1:
                // Banner, hot and advert answers are whole lists, not shop pages, so each one
                // replaces what was there whatever page the shop list stands at.
                bannerList.clear();
                listImage.clear();
                List<Banner> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Banner>>() {
                });
                bannerList.addAll(dataList);
                // Image index must stay equal to bannerList index because the click delegate
                // looks up bannerList by position.
                for (int i = 0; i < bannerList.size(); i++) {
                    listImage.add(bannerList.get(i).getImg());
                }
                banner.setData(listImage, null);
                break;
            case 2:
                hotList.clear();
                List<Banner> hots = MyGsonUtils.getBeanListData(data, new TypeToken<List<Banner>>() {
                });
                hotList.addAll(hots);
                // Only three hot views exist, so items past the third are not shown.
                for (int i = 0; i < hotList.size() && i < hotViewList.size(); i++) {
                    ImageUtils.displayRoundedImages(hotList.get(i).getImg(), hotViewList.get(i));
                    hotTextList.get(i).setText(hotList.get(i).getTitle());
                }
                break;
            case 3:
                advertList.clear();
                List<Advert> adverts = MyGsonUtils.getBeanListData(data, new TypeToken<List<Advert>>() {
                });
                advertList.addAll(adverts);
                // Only the first advert is shown; it replaces the placeholder image loaded into
                // advertImage in initView.
                if (advertList.size() != 0) {
                    Glide.with(getActivity()).load(BaseApi.IMAGE_URL + advertList.get(0).getImg()).transform(new
                            CenterCrop(getActivity()), new ZQImageViewRoundOval(getActivity())).diskCacheStrategy
                            (DiskCacheStrategy.ALL).crossFade().into(advertImage);
                } else {
                    // no advert: the base handler is skipped
                    return;
                }

                break;
            case 4:
                goodsTypeList.clear();
                // A local entry with id 10086 is put first, before the server labels; every entry
                // is then unselected and only that first one is marked chosen.
                goodsTypeList.add(new SortType(10086, "全部", 0, 0, "", 1));
                List<SortType> sortTypes = MyGsonUtils.getBeanListData(data, new TypeToken<List<SortType>>() {
                });
                goodsTypeList.addAll(sortTypes);
                for (int i = 0; i < goodsTypeList.size(); i++) {
                    goodsTypeList.get(i).setChoose(0);
                }
                goodsTypeList.get(0).setChoose(1);
                sortTypeDialog.setData(goodsTypeList);
                // The dialog opens only once the labels arrive, using the type set by whichever
                // sort button asked for them.
                sortTypeDialog.setType(type);
                sortTypeDialog.showPopupWindow();
                break;
            case 5:
                Log.i("aaa", "345");
                // Shops are parsed with fastjson, while the other lists use MyGsonUtils.
                List<Shop> shops = JSONObject.parseArray(data, Shop.class);
                if (page == 1) {
                    shopList.clear();
                }
                shopList.addAll(shops);
                // The empty notice depends on the whole list after appending, not on this page
                // alone, so a short later page keeps the notice hidden.
                if (shopList.size() == 0) {
                    tv_no_msg.setVisibility(View.VISIBLE);
                } else {
                    tv_no_msg.setVisibility(View.GONE);
                }
                mainAdapter.notifyDataSetChanged();
                break;
            case 6:
                List<Message> messages = MyGsonUtils.getBeanListData(data, new TypeToken<List<Message>>() {
                });
                // Shows the unread marker when the stored count is below the number of messages
                // returned; for example a stored 3 and 5 returned messages makes it visible.
                if (MyUtils.getMessageNumber(getActivity()) < messages.size()) {
                    ll_message.setVisibility(View.VISIBLE);
                } else {
                    ll_message.setVisibility(View.GONE);
                }
                break;
            case 7:
                // The value of the code looked up with img_url is a path joined to
                // BaseApi.IMAGE_URL, and the result replaces the local coupon placeholder.
                CodeBean bean= JSONObject.parseObject(data,CodeBean.class);
                Glide.with(getActivity()).load(BaseApi.IMAGE_URL + bean.getValue())
                .transform(new CenterCrop(getActivity()), new ZQImageViewRoundOval(getActivity())).diskCacheStrategy
                            (DiskCacheStrategy.ALL).crossFade().into(couponList);
                break;

        }

        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        Log.i("aaa","363");
        // Without this the refresh header or footer stays in its loading state.
        refresh.onLoadFinished();
        super.getOnFinish();
    }

    @Override
    public void scrollStart() {

    }

    @Override
    public void scrollEnd() {

    }

    @OnClick({R.id.cityName, R.id.couponList, R.id.hot1, R.id.hot2, R.id.hot3, R.id.sort1, R.id.sort2, R.id
            .search, R.id.ll_message, R.id.message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cityName:
                startNewActivity(CityActivity.class);
                break;
            case R.id.search:
                startNewActivity(SearchActivity.class);
                break;
            case R.id.couponList:
               startNewActivity(GetCouponActivity.class);
                break;
            case R.id.hot1:
                // Each hot button checks that hotList is long enough for its index, and shows a
                // no-content notice if the list is too short.
                if(hotList.size()>0){
                    startNewActivity(WebViewActivity.class,hotList.get(0).getTitle(),hotList.get(0).getContent());
                }else{
                    showInfo("暂无内容");
                }
                break;
            case R.id.hot2:
                if(hotList.size()>1){
                    startNewActivity(WebViewActivity.class,hotList.get(1).getTitle(),hotList.get(1).getContent());
                }else{
                    showInfo("暂无内容");
                }
                break;
            case R.id.hot3:
                if(hotList.size()>2){
                    startNewActivity(WebViewActivity.class,hotList.get(2).getTitle(),hotList.get(2).getContent());
                }else{
                    showInfo("暂无内容");
                }
                break;
            case R.id.sort1:
                type = 0;
                 // Labels are loaded only once, through order 4; later clicks reuse the cached
                 // goodsTypeList and reopen the dialog straight away.
                 if(goodsTypeList.size() == 0) {
                    get(HttpCent.goodsLabel(getActivity()), true, 4);
                }else{
                     sortTypeDialog.setType(type);
                     sortTypeDialog.showPopupWindow();
                }
                break;
            case R.id.sort2:
                type = 1;
                if(goodsTypeList.size() == 0) {
                    get(HttpCent.goodsLabel(getActivity()), true, 4);
                }else{
                    sortTypeDialog.setType(type);
                    sortTypeDialog.showPopupWindow();
                }
                break;
            case R.id.message:
                ll_message.setVisibility(View.GONE);
                startNewActivity(MessageListActivity.class);
                break;
        }
    }

    @Override
    public void onItem(String content, int iType) {
        if (iType == 1) {
            if (content.equals("10087")) {
                rank = 0;
                t2.setText("默认");
            } else {
                rank = 1;
                t2.setText("评价");
            }
        } else {
            if (content.equals("10086")) {
                goodsLabelId = "";
            } else {
                goodsLabelId = content;
            }
            if (goodsTypeList != null) {
                for (SortType type : goodsTypeList) {
                    // content is parsed as an int and matched to each entry's id; for 10086 this
                    // finds the first entry that case 4 added, so t1 shows its label.
                    if (type.getId() == Integer.valueOf(content)) {
                        t1.setText(type.getLabel());
                    }
                }
            }
        }
        refresh.startRefresh();
    }

    @Subscribe
    public void Event(final CurrencyEvent<Object> event) {
        switch (event.getWhat()) {
            case MyState.EVENtBUS_WHAT_20004:
                // Without a point of interest 20004 shows the no-location text, as initData does,
                // and 20006 the area name alone.
                if (MyApplication.bdLocation.getPoiList() != null && MyApplication.bdLocation.getPoiList().size() > 0) {
                    cityName.setText(MyApplication.bdLocation.getDistrict() + "·" + MyApplication.bdLocation
                            .getPoiList().get(0).getName());
                } else {
                    cityName.setText("暂无定位信息");
                }
                break;
            case MyState.EVENtBUS_WHAT_20005:
                cityName.setText("定位失败");
                break;
            case MyState.EVENtBUS_WHAT_20006:

                Log.i("aaa","选择位置后回到了着471");
                // The area id becomes the areaId filter for every later shop request, and the
                // startRefresh below reloads page 1 with it.
                areaId = String.valueOf(((Areas) event.getData()).getId());
                if (MyApplication.bdLocation != null && MyApplication.bdLocation.getPoiList() != null
                        && MyApplication.bdLocation.getPoiList().size() > 0) {
                    cityName.setText(((Areas) event.getData()).getAreaName() + "·" + MyApplication.bdLocation
                            .getPoiList().get(0).getName());
                } else {
                    cityName.setText(((Areas) event.getData()).getAreaName());
                }
                refresh.startRefresh();
                break;

        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from initView, so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
