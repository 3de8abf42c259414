/*
 * Builds a home screen whose list pages through shops under a header of promotional views: a
 * banner carousel, an advert image, a coupon image, three hot tiles and two sort controls. Every
 * request goes through the base class get or post with an integer order code, and getOnSuccess
 * switches on that code (1 banner, 2 hot, 3 advert, 4 goods labels, 5 shop page, 6 messages, 7
 * coupon image) before handing the reply to the base class. The filter state goodsLabelId, rank
 * and areaId is changed by the sort dialog callback onItem and by the EventBus handlers, which
 * then call lvMain.refresh so that onRefresh resets page to 1 and getData reloads. initView has to
 * run before initData, because the banner and list header that initData binds are created in
 * header().
 */
package com.fendalor.mmhcustomer.view.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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
import com.fendalor.mmhcustomer.model.utils.RefreshUtils;
import com.fendalor.mmhcustomer.model.utils.SizeUtils;
import com.fendalor.mmhcustomer.model.utils.Tools;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.activity.CityActivity;
import com.fendalor.mmhcustomer.view.activity.GetCouponActivity;
import com.fendalor.mmhcustomer.view.activity.MessageListActivity;
import com.fendalor.mmhcustomer.view.activity.SearchActivity;
import com.fendalor.mmhcustomer.view.activity.ShopInfoActivity;
import com.fendalor.mmhcustomer.view.activity.WebViewActivity;
import com.fendalor.mmhcustomer.view.adapter.Main2Adapter;
import com.fendalor.mmhcustomer.view.defindview.MyRecycleView;
import com.fendalor.mmhcustomer.view.defindview.ZQImageViewRoundOval;
import com.fendalor.mmhcustomer.view.dialog.SortTypeDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionUtils;

public class Main2Fragment extends BaseFragment implements SortTypeDialog.ClickListener, XRecyclerView.LoadingListener {

    /**
     * The header views below are assigned by header() from the inflated main_head layout, not by
     * ButterKnife, so each stays null until header() has run.
     */
    ImageView advertImage;
    ImageView i1;
    TextView number;
    RelativeLayout r1;
    BGABanner banner;
    ImageView couponList;
    ImageView i2;
    RelativeLayout r2;
    ImageView hot1;
    ImageView hot2;
    ImageView hot3;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    LinearLayout lin1;
    ImageView i3;
    TextView t1;
    LinearLayout sort1;
    TextView t2;
    LinearLayout sort2;
    LinearLayout lin;
    FrameLayout r3;

    private BGABanner.Adapter adapter;
    /**
     * Image URLs handed to the banner, rebuilt from bannerList in the order-1 reply; the banner
     * click delegate looks up bannerList at the clicked position.
     */
    private List<String> listImage = new ArrayList<>();
    private List<Banner> bannerList = new ArrayList<Banner>();
    private List<Banner> hotList = new ArrayList<Banner>();
    /**
     * Filled in initView in the order hot1, hot2, hot3 (and tv1, tv2, tv3 below), so index i pairs
     * one tile image and its title with item i of hotList.
     */
    private List<ImageView> hotViewList = new ArrayList<>();
    private List<TextView> hotTextList = new ArrayList<>();
    private List<Advert> advertList = new ArrayList<Advert>();
    /**
     * Empty until the first order-4 reply; the sort click handler uses that emptiness to decide
     * whether to fetch labels before opening the dialog.
     */
    private List<SortType> goodsTypeList = new ArrayList<>();
    /**
     * An empty string sends no label filter; onItem sets it to the chosen label id.
     */
    private String goodsLabelId = "";
    /**
     * Set by the area events (EventBus event 20006 and onEvent) and sent with every shop request.
     */
    private String areaId = "";
    /**
     * 1 for the default order and 0 for the rating order, chosen in onItem when the dialog reports
     * type 1.
     */
    private int rank = 1;
    private List<Shop> shopList = new ArrayList<>();
    private Main2Adapter mainAdapter;
    private SortTypeDialog sortTypeDialog;
    private SizeUtils sizeUtils;
    @BindView(R.id.cityName)
    TextView cityName;
    @BindView(R.id.location)
    LinearLayout location;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.message)
    ImageView message;
    @BindView(R.id.ll_message)
    LinearLayout ll_message;
    @BindView(R.id.lv_main)
    MyRecycleView lvMain;


    /**
     * 0 after sort1 is tapped and 1 after sort2; kept in a field so the order-4 reply can open the
     * dialog in the mode the user picked.
     */
    private int type;
    /**
     * One-based shop page: onRefresh resets it to 1 and onLoadMore adds 1. A page-1 reply replaces
     * shopList, while later pages append to it.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void initView(View view) {
        sizeUtils = new SizeUtils(getActivity());
        RefreshUtils.initList(getActivity(), lvMain, Tools.dip2px(getActivity(), 1), R.color.main_bg_color);
        // Must come before the lists below are filled, because hot1 to hot3 and tv1 to tv3 are
        // only assigned inside header().
        header();
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so a second initView without that unregister would fail.
        EventBus.getDefault().register(this);
        hotViewList.add(hot1);
        hotViewList.add(hot2);
        hotViewList.add(hot3);
        hotTextList.add(tv1);
        hotTextList.add(tv2);
        hotTextList.add(tv3);
    }

    private void header() {
        // Inflated with a null parent and then added to the list as its header row, so it scrolls
        // together with the shop items.
        View view = getLayoutInflater().inflate(R.layout.main_head, null);
        advertImage = (ImageView) view.findViewById(R.id.ima1);
        i1 = (ImageView) view.findViewById(R.id.i1);
        number = (TextView) view.findViewById(R.id.number);
        r1 = (RelativeLayout) view.findViewById(R.id.r1);
        banner = (BGABanner) view.findViewById(R.id.banner);
        couponList = (ImageView) view.findViewById(R.id.couponList);
        i2 = (ImageView) view.findViewById(R.id.i2);
        r2 = (RelativeLayout) view.findViewById(R.id.r2);
        hot1 = (ImageView) view.findViewById(R.id.hot1);
        hot2 = (ImageView) view.findViewById(R.id.hot2);
        hot3 = (ImageView) view.findViewById(R.id.hot3);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        lin1 = (LinearLayout) view.findViewById(R.id.lin_1);
        i3 = (ImageView) view.findViewById(R.id.i3);
        t1 = (TextView) view.findViewById(R.id.t1);
        sort1 = (LinearLayout) view.findViewById(R.id.sort1);
        t2 = (TextView) view.findViewById(R.id.t2);
        sort2 = (LinearLayout) view.findViewById(R.id.sort2);
        lin = (LinearLayout) view.findViewById(R.id.lin);
        r3 = (FrameLayout) view.findViewById(R.id.r3);
        lvMain.addHeaderView(view);
        // This first call loads page 1; the delayed refresh in initData reloads the same page.
        getData();
        // Runs after every view has been found, since it sets layout params and text sizes on the
        // header views.
        setLayoutSize();
        advertImage.setOnClickListener(listener);
        couponList.setOnClickListener(listener);
        hot1.setOnClickListener(listener);
        hot2.setOnClickListener(listener);
        hot3.setOnClickListener(listener);
        sort1.setOnClickListener(listener);
        sort2.setOnClickListener(listener);
        get(HttpCent.banner(getActivity()), true, 1);
        get(HttpCent.advertisement(getActivity()), true, 3);
        get(HttpCent.hotAdvisory(getActivity()), true, 2);
        sortTypeDialog = new SortTypeDialog(getActivity());
        sortTypeDialog.setDialogClickListener(this);
        // Shows a local picture in the coupon slot until the order-7 reply replaces it with the
        // configured image.
        Glide.with(getActivity()).load(R.mipmap.tt2)
                .transform(new CenterCrop(getActivity()), new ZQImageViewRoundOval(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(couponList);
        getMessageNumber();
        // Local placeholder for the advert slot, replaced by the order-3 reply when the server
        // returns at least one advert.
        Glide.with(getActivity()).load(R.mipmap.t1)
                .transform(new CenterCrop(getActivity()), new ZQImageViewRoundOval(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(advertImage);
        get(HttpCent.getByCode(getActivity(), "img_url"), false, 7);
    }

    @Override
    protected void onMyOnclick(View view) {
    }

    /**
     * Requests page 1 of messages under order 6; the reply decides whether ll_message, the unread
     * badge, is visible. Called from header and from onResume.
     */
    public void getMessageNumber() {
        get(HttpCent.messageList(getActivity(), 1), false, 6);
    }

    /**
     * Shared by the header views registered in header(). Hot tile n opens item n of hotList, with
     * n counted from zero; when fewer items have arrived, a no-content notice is shown instead.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.couponList:
                    startNewActivity(GetCouponActivity.class);
                    break;
                case R.id.hot1:
                    if (hotList.size() > 0) {
                        startNewActivity(WebViewActivity.class, hotList.get(0).getTitle(), hotList.get(0).getContent());
                    } else {
                        showInfo("暂无内容");
                    }
                    break;
                case R.id.hot2:
                    if (hotList.size() > 1) {
                        startNewActivity(WebViewActivity.class, hotList.get(1).getTitle(), hotList.get(1).getContent());
                    } else {
                        showInfo("暂无内容");
                    }
                    break;
                case R.id.hot3:
                    if (hotList.size() > 2) {
                        startNewActivity(WebViewActivity.class, hotList.get(2).getTitle(), hotList.get(2).getContent());
                    } else {
                        showInfo("暂无内容");
                    }
                    break;
                // Both sort buttons record their mode in type first. If no labels are cached, the
                // order-4 request runs and its reply opens the dialog; otherwise the dialog opens
                // at once.
                case R.id.sort1:
                    type = 0;
                    if (goodsTypeList.size() == 0) {
                        get(HttpCent.goodsLabel(getActivity()), true, 4);
                    } else {
                        sortTypeDialog.setType(type);
                        sortTypeDialog.showPopupWindow();
                    }
                    break;
                case R.id.sort2:
                    type = 1;
                    if (goodsTypeList.size() == 0) {
                        get(HttpCent.goodsLabel(getActivity()), true, 4);
                    } else {
                        sortTypeDialog.setType(type);
                        sortTypeDialog.showPopupWindow();
                    }
                    break;
            }
        }
    };

    /**
     * Heights scale with screen width, multiplying before the integer division. For a 1080 px
     * width the banner is 540, the coupon and advert images 1080*17/72 = 255, and lin1 1080*16/36
     * = 480.
     */
    private void setLayoutSize() {
        LinearLayout.LayoutParams bannerLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerLayout.height = MyUtils.getWidth(getActivity()) / 2;
        bannerLayout.setMargins(MyUtils.dip2px(getActivity(), 10), 0, MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 2));
        banner.setLayoutParams(bannerLayout);
        LinearLayout.LayoutParams couponLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        couponLayout.height = MyUtils.getWidth(getActivity()) * 17 / 72;
        couponLayout.setMargins(MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 2), MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10));
        couponList.setLayoutParams(couponLayout);
        LinearLayout.LayoutParams advertLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        advertLayout.height = MyUtils.getWidth(getActivity()) * 17 / 72;
        advertLayout.setMargins(MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10));
        advertImage.setLayoutParams(advertLayout);
        LinearLayout.LayoutParams lin1Layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lin1Layout.height = MyUtils.getWidth(getActivity()) * 16 / 36;
        lin1Layout.setMargins(MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 10));
        lin1.setLayoutParams(lin1Layout);
        sizeUtils.setTextSize(cityName, 28);
        sizeUtils.setTextSize(t1, 18);
        sizeUtils.setTextSize(t2, 18);
        sizeUtils.setTextSize(tv1, 26);
        sizeUtils.setTextSize(tv2, 26);
        sizeUtils.setTextSize(tv3, 26);
    }


    /**
     * Sends the current page, the label and area filters, rank and the application-wide
     * coordinates; the reply arrives as order 5.
     */
    private void getData() {
        post(HttpCent.shopList(getActivity(), page, goodsLabelId, rank, areaId, MyApplication.Longitude, MyApplication.Latitude), false, 5);
    }

    @Override
    protected void initData() {
        // With every listed permission granted, the city line is filled and the list refreshed
        // after a one-second delay. Otherwise only the fine-location permission is requested, and
        // the list keeps the page loaded from header().
        boolean isOk = PermissionUtils.isGranted(getActivity(), PermissionEnum.ACCESS_FINE_LOCATION, PermissionEnum.ACCESS_COARSE_LOCATION, PermissionEnum.READ_PHONE_STATE);
        if (isOk) {
            // The Handler posts to the looper of the calling thread, so the runnable touches views
            // on that same thread once the second has passed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MyApplication.bdLocation != null) {
                        if (MyApplication.bdLocation.getPoiList() != null) {
                            if (MyApplication.bdLocation.getPoiList().size() > 0) {
                                // The city line shows the district and the name of the first point
                                // of interest. A missing location, a null list and an empty list
                                // all give the same no-location text.
                                cityName.setText(MyApplication.bdLocation.getDistrict() + "·" + MyApplication.bdLocation.getPoiList().get(0).getName());
                            } else {
                                cityName.setText("暂无定位信息");
                            }
                        } else {
                            cityName.setText("暂无定位信息");
                        }
                    } else {
                        cityName.setText("暂无定位信息");
                    }
                    // Triggers onRefresh through the list's refresh, so the shop list reloads from
                    // page 1 once a location may be known.
                    lvMain.refresh();
                }
            }, 1000);
        } else {
            chekPermission(PermissionEnum.ACCESS_FINE_LOCATION);
        }
        adapter = new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                // The model is cast to String because the banner is fed listImage, a list of URL
                // strings.
                itemView.setPadding(5, 5, 5, 5);
                ImageUtils.displayRoundedImage((String) model, (ImageView) itemView);
            }
        };
        banner.setAdapter(adapter);
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // The position indexes bannerList. A shop page opens only when shopId is non-empty
                // and isShopLink is non-zero; any other banner opens its title and content in a
                // web view.
                Banner clicked = bannerList.get(position);
                if (clicked.getShopId().length() != 0 && clicked.getIsShopLink() != 0) {
                    startNewActivity(ShopInfoActivity.class, clicked.getShopId());
                } else {
                    startNewActivity(WebViewActivity.class, bannerList.get(position).getTitle(), bannerList.get(position).getContent());
                }
            }
        });
        // The adapter is given the shopList instance itself, which the order-5 reply clears and
        // appends to in place, so that field must never be reassigned.
        mainAdapter = new Main2Adapter(getActivity(), shopList);
        lvMain.setAdapter(mainAdapter);
        lvMain.setFocusable(false);
        lvMain.setLoadingListener(this);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        Log.i("aaa", "280" + data + "//order===>" + order);
        switch (order) {
            case 1:
                // Banner, hot and advert replies clear their lists only while page is 1 before
                // appending the new items.
                if (page == 1) {
                    bannerList.clear();
                    listImage.clear();
                }
                List<Banner> bannerData = MyGsonUtils.getBeanListData(data, new TypeToken<List<Banner>>() {
                });
                bannerList.addAll(bannerData);
                // Rebuilds the URL list from every entry in bannerList, then pushes it into the
                // carousel with no tips text.
                for (int i = 0; i < bannerList.size(); i++) {
                    listImage.add(bannerList.get(i).getImg());
                }
                banner.setData(listImage, null);
                break;
            case 2:
                if (page == 1) {
                    hotList.clear();
                }
                List<Banner> hot = MyGsonUtils.getBeanListData(data, new TypeToken<List<Banner>>() {
                });
                hotList.addAll(hot);
                // Only three hot views exist, so items past the third are not shown.
                for (int i = 0; i < hotList.size() && i < hotViewList.size(); i++) {
                    Glide.with(getActivity()).load(BaseApi.IMAGE_URL + hotList.get(i).getImg())
                            .transform(new CenterCrop(getActivity()), new ZQImageViewRoundOval(getActivity()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .into(hotViewList.get(i));
                    hotTextList.get(i).setText(hotList.get(i).getTitle());
                }
                break;
            case 3:
                if (page == 1) {
                    advertList.clear();
                }
                List<Advert> advert = MyGsonUtils.getBeanListData(data, new TypeToken<List<Advert>>() {
                });
                advertList.addAll(advert);
                if (advertList.size() != 0) {
                    Glide.with(getActivity()).load(BaseApi.IMAGE_URL + advertList.get(0).getImg())
                            .transform(new CenterCrop(getActivity()), new ZQImageViewRoundOval(getActivity()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .into(advertImage);
                } else {
                    // no advert: skip the base class handling
                    return;
                }
                break;
            case 4:
                // Rebuilds the dialog list on each reply: a synthetic entry with id 10086 comes
                // first, then the server labels. All are deselected except that first entry, which
                // onItem treats as no filter.
                goodsTypeList.clear();
                goodsTypeList.add(new SortType(10086, "全部", 0, 0, "", 1));
                List<SortType> sortTypeList = MyGsonUtils.getBeanListData(data, new TypeToken<List<SortType>>() {
                });
                goodsTypeList.addAll(sortTypeList);
                for (int i = 0; i < goodsTypeList.size(); i++) {
                    goodsTypeList.get(i).setChoose(0);
                }
                goodsTypeList.get(0).setChoose(1);
                sortTypeDialog.setData(goodsTypeList);
                sortTypeDialog.setType(type);
                // Opens the dialog that the sort click was waiting for, in the mode stored in
                // type.
                sortTypeDialog.showPopupWindow();
                break;
            case 5:
                Log.i("aaa", "345");
                // Parsed with fastjson into Shop objects. For example, a page-1 reply of 10 shops
                // leaves 10 in the list, and a following page-2 reply of 10 leaves 20.
                List<Shop> shopListTemp = JSONObject.parseArray(data, Shop.class);
                if (page == 1) {
                    shopList.clear();
                }
                shopList.addAll(shopListTemp);
                // When no shops are held at all, a footer is set from a freshly inflated
                // folder_view with empty callbacks; otherwise the list's foot view is hidden.
                if (shopList.size() == 0) {
                    lvMain.removeView(getFolder());
                    lvMain.getFootView().setVisibility(View.VISIBLE);
                    lvMain.setFootView(getFolder(), new CustomFooterViewCallBack() {
                        @Override
                        public void onLoadingMore(View yourFooterView) {

                        }

                        @Override
                        public void onLoadMoreComplete(View yourFooterView) {

                        }

                        @Override
                        public void onSetNoMore(View yourFooterView, boolean noMore) {

                        }
                    });
                } else {
                    lvMain.getFootView().setVisibility(View.GONE);
                    lvMain.removeView(getFolder());
                }
                mainAdapter.notifyDataSetChanged();
                RefreshUtils.onRefresh(mainAdapter, lvMain);
                break;
            case 6:
                List<Message> list = MyGsonUtils.getBeanListData(data, new TypeToken<List<Message>>() {
                });
                // The badge appears when the stored count from MyUtils.getMessageNumber is lower
                // than the number of messages received. For example, a stored 3 against 5 received
                // shows it, and 5 against 5 hides it.
                if (MyUtils.getMessageNumber(getActivity()) < list.size()) {
                    ll_message.setVisibility(View.VISIBLE);
                } else {
                    ll_message.setVisibility(View.GONE);
                }
                break;
            case 7:
                // This reply is a single object, whose value is appended to IMAGE_URL and replaces
                // the local coupon placeholder.
                CodeBean codeBean = JSONObject.parseObject(data, CodeBean.class);
                Glide.with(getActivity()).load(BaseApi.IMAGE_URL + codeBean.getValue())
                        .transform(new CenterCrop(getActivity()), new ZQImageViewRoundOval(getActivity()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(couponList);
                break;
        }
        // Reached by every order except an advert reply with no adverts, which returns early.
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        super.getOnFinish();
    }

    /**
     * Handles the ButterKnife-bound top bar: the city name opens city selection, and the search
     * and message icons open their screens.
     */
    @OnClick({R.id.cityName, R.id.search, R.id.message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cityName:
                startNewActivity(CityActivity.class);
                break;
            case R.id.search:
                startNewActivity(SearchActivity.class);
                break;
            case R.id.message:
                startNewActivity(MessageListActivity.class);
                break;
        }
    }

    @Override
    public void onItem(String content, int iType) {
        if (iType == 1) {
            if (content.equals("10087")) {
                rank = 1;
                t2.setText("默认");
            } else {
                rank = 0;
                t2.setText("评价");
            }
        } else {
            // The synthetic entry 10086 clears the label filter; any other content becomes
            // goodsLabelId as it is.
            if (content.equals("10086")) {
                goodsLabelId = "";
            } else {
                goodsLabelId = content;
            }
            if (goodsTypeList != null) {
                for (SortType type : goodsTypeList) {
                    // Integer.valueOf needs numeric content, or it throws NumberFormatException.
                    // The title of each entry whose id matches is written to t1.
                    if (type.getId() == Integer.valueOf(content)) {
                        t1.setText(type.getLabel());
                    }
                }
            }
        }
        // Every choice reloads through onRefresh, so page returns to 1 and the new rank or label
        // applies from the first page.
        lvMain.refresh();
    }

    /**
     * Each call inflates a new instance, so two calls never return the same view.
     */
    private View getFolder() {
        return getLayoutInflater().inflate(R.layout.folder_view, null);
    }

    @Subscribe
    public void Event(CurrencyEvent<Object> event) {
        switch (event.getWhat()) {
            case MyState.EVENtBUS_WHAT_20004:
                // Without a point of interest the no-location text of initData is shown.
                if (MyApplication.bdLocation.getPoiList() != null && MyApplication.bdLocation.getPoiList().size() != 0) {
                    cityName.setText(MyApplication.bdLocation.getDistrict() + "·" + MyApplication.bdLocation.getPoiList().get(0).getName());
                } else {
                    cityName.setText("暂无定位信息");
                }
                break;
            case MyState.EVENtBUS_WHAT_20005:
                // Event 20005 only replaces the city line with the location-failed text; the shop
                // list is not reloaded.
                cityName.setText("定位失败");
                break;
            case MyState.EVENtBUS_WHAT_20006:
                Log.i("aaa", "选择位置后回到了着471");
                // Event 20006 carries the chosen area as data whose toString is parsed as Areas
                // JSON; its id becomes the area filter for the refresh below.
                Areas areas = MyGsonUtils.getBeanByJson(event.getData().toString(), Areas.class);
                areaId = String.valueOf(areas.getId());
                // Without a fix or a point of interest only the area name is shown, as in onEvent.
                if (MyApplication.bdLocation != null && MyApplication.bdLocation.getPoiList() != null && MyApplication.bdLocation.getPoiList().size() != 0) {
                    cityName.setText(areas.getAreaName() + "·" + MyApplication.bdLocation.getPoiList().get(0).getName());
                } else {
                    cityName.setText(areas.getAreaName());
                }
                // Reloads from page 1 so the new areaId takes effect.
                lvMain.refresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Called by the list on pull-to-refresh and by lvMain.refresh; resetting page makes the
        // reply replace the list instead of appending.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting, so the order-5 reply is appended after the pages already
        // shown.
        page++;
        getData();
    }

    @Override
    public void onResume() {
        // Re-polls the message count whenever the fragment resumes, so the badge is recomputed
        // after returning from other screens such as MessageListActivity.
        super.onResume();
        try {
            getMessageNumber();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered with its view, so no event reaches a view that has left the screen.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Areas event) {
        areaId = String.valueOf(event.getId());
        if (MyApplication.bdLocation != null && MyApplication.bdLocation.getPoiList() != null && MyApplication.bdLocation.getPoiList().size() != 0) {
            cityName.setText(event.getAreaName() + "·" + MyApplication.bdLocation.getPoiList().get(0).getName());
        } else {
            cityName.setText(event.getAreaName());
        }
        lvMain.refresh();
    }
}
