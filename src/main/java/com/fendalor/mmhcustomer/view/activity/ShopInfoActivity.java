/*
 * Shows one shop's page: a banner, the shop's details, a dish list with per-dish cart counters, an
 * evaluation list, and a bottom cart bar with checkout. Requests go out through get/post with an
 * integer order tag, and each reply comes back through getOnSuccess, whose switch on that tag
 * updates the shared lists and views. Dishes load first (tag 5), and only a non-empty dish list
 * leads to the cart fetch (tag 2). That fetch rebuilds carGoodsList from foodAllList and adds cart
 * counts, and then Calculation totals them. Cart edits (tag 3) and the EventBus handlers all loop
 * back to tag 2. The isClose flag comes from the intent, the opening-hours reply (tag 12) or a tab
 * tap, and is passed on to the checkout and dish pages.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.reflect.TypeToken;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.AllGoods;
import com.fendalor.mmhcustomer.model.entity.CarGoods;
import com.fendalor.mmhcustomer.model.entity.CouponResponse;
import com.fendalor.mmhcustomer.model.entity.Evaluate;
import com.fendalor.mmhcustomer.model.entity.Goods;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.entity.ShopCar;
import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.event.CartEventBus;
import com.fendalor.mmhcustomer.model.event.CommitEventBus;
import com.fendalor.mmhcustomer.model.event.ConfirmEventBus;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.model.utils.JumpUtils;
import com.fendalor.mmhcustomer.model.utils.MathUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.MyTimeUtils;
import com.fendalor.mmhcustomer.model.utils.MyUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.model.utils.SystemUtils;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.ShopFoodAdapter;
import com.fendalor.mmhcustomer.view.adapter.ShopPJAdapter;
import com.fendalor.mmhcustomer.view.defindview.ShowAllListView;
import com.fendalor.mmhcustomer.view.dialog.AuthenticationDialog;
import com.fendalor.mmhcustomer.view.dialog.ConfirmDialog;
import com.fendalor.mmhcustomer.view.dialog.ShareDialog;
import com.fendalor.mmhcustomer.view.fragment.CartFragment;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 店铺详情
 */
public class ShopInfoActivity extends BaseActivity implements ShopFoodAdapter.AdapterClickListener,
        ShareDialog.MyClickListener {
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.user_image)
    ImageView user_image;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.cooker)
    TextView cooker;
    @BindView(R.id.shop_coupone)
    TextView shop_coupone;
    @BindView(R.id.ratingBar)
    MaterialRatingBar ratingBar;
    /**
     * Bottom cart bar, shown with the dish list and hidden while the evaluation tab is active.
     */
    @BindView(R.id.boom)
    RelativeLayout boom;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.shop_address)
    TextView shopAddress;
    @BindView(R.id.shop_city)
    TextView shopCity;
    @BindView(R.id.shop_time)
    TextView shop_time;
    @BindView(R.id.fee)
    TextView fee;
    @BindView(R.id.lin)
    LinearLayout lin;
    /**
     * Evaluation filter row: HostClickListener indexes 0 to 3 send requests whose replies use tags
     * 6 to 9.
     */
    @BindView(R.id.tab_host)
    LinearLayout host;
    /**
     * Top tab row: indexes 0 and 1 show the dish list and set isClose to false or true, and index
     * 2 shows evaluations.
     */
    @BindView(R.id.money_tab_host)
    LinearLayout tabHost;
    @BindView(R.id.listView)
    ShowAllListView listView;
    @BindView(R.id.pj_listView)
    ShowAllListView pj_listView;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    /**
     * Collect icon, set from the tag 10 status reply and flipped on each tag 1 reply.
     */
    @BindView(R.id.collection)
    ImageView collection;
    @BindView(R.id.kong)
    TextView kong;
    @BindView(R.id.ima1)
    ImageView ima1;
    @BindView(R.id.ima2)
    ImageView ima2;
    @BindView(R.id.ima3)
    ImageView ima3;
    @BindView(R.id.lin1)
    RelativeLayout lin1;
    @BindView(R.id.star_num)
    TextView starNum;
    @BindView(R.id.shop_content)
    TextView shop_content;
    @BindView(R.id.pj_lin)
    LinearLayout pj_lin;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    /**
     * Badge with the total item count; it is made invisible when the cart is empty.
     */
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.iv_cart)
    ImageView iv_cart;
    private BGABanner.Adapter adapter;
    /**
     * Rows shown in the dish list and handed to the cart sheet. There is one row per dish of
     * foodAllList, in the same order, each carrying its cart id and count from the cart reply.
     * add, reduce and the list click all index into it by adapter position.
     */
    private List<CarGoods> carGoodsList = new ArrayList<>();
    /**
     * Raw cart entries from the latest tag 2 reply, used only to copy cart ids and counts onto
     * matching rows.
     */
    private List<Goods> foodList = new ArrayList<>();
    /**
     * The shop's dishes, with every dish whose name contains 米饭 moved after the others. List click
     * positions index into it directly, which works because carGoodsList is built in the same
     * order.
     */
    private List<AllGoods> foodAllList = new ArrayList<>();
    /**
     * Banner image URLs, refilled on each tag 4 reply.
     */
    private List<String> listImage = new ArrayList<>();
    private ShopFoodAdapter shopFoodAdapter;
    private ShopPJAdapter shopPJAdapter;
    /**
     * Shop id from the "data" extra; every request on this page is keyed by it.
     */
    private String shopId;
    /**
     * Written by both the tag 4 and the tag 12 replies, so whichever arrives later replaces the
     * earlier object.
     */
    private Shop shopInfo;
    private AuthenticationDialog authenticationDialog;
    private List<Evaluate> evaluateList = new ArrayList<>();
    /**
     * New count sent with the most recent add or reduce request.
     */
    private int goodNum = 0;
    /**
     * Stays 0 until any evaluation reply arrives; after that, the evaluation tab shows the cached
     * list without requesting again.
     */
    private int request = 0;
    private ShareDialog shareDialog;
    PreferencesUtils preferencesUtils;
    private UserInfo userInfo;
    /**
     * 1 when the shop is collected, as reported by tag 10; tag 1 flips it locally.
     */
    private int collect;
    private boolean isClose;
    /**
     * Totals from Calculation; a totalNum of 0 blocks both checkout and the cart sheet.
     */
    private int totalNum;
    private double totalPrice;

    @Override
    protected int getLayout() {
        return R.layout.activity_shop_info;
    }

    @Override
    public void initView() {
        hideTitleBar();
        // Read before the tabs are set up, because the tab selection below depends on it.
        isClose = getIntent().getBooleanExtra("isClose", false);
        preferencesUtils = PreferencesUtils.get(this);
        // Cached user from preferences; getId reads it again for the share text.
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        // Needed for the @Subscribe handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        shareDialog = new ShareDialog(this);
        shareDialog.setType(3);
        shareDialog.setMyClickListener(this);
        setLayoutSize();
        shopId = getIntent().getStringExtra("data");
        authenticationDialog = new AuthenticationDialog(this);
        // Each banner model is cast to a String URL, which matches what listImage holds.
        adapter = new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                ImageUtils.displayImage((String) model, (ImageView) view);
            }
        };
        banner.setAdapter(adapter);
        banner.setAllowUserScrollable(true);
        banner.setAutoPlayAble(true);
        // Each child gets a listener holding its own index, so one listener class serves every tab
        // in a row.
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            tabHost.getChildAt(i).setOnClickListener(new TabHostClickListener(i));
        }
        for (int i = 0; i < host.getChildCount(); i++) {
            host.getChildAt(i).setOnClickListener(new HostClickListener(i));
        }
        // When closed, the second tab is preselected and the first is disabled. The tag 12 reply
        // may later redo this from the shop's real hours.
        if (isClose) {
            tabHost.getChildAt(1).setSelected(true);
            host.getChildAt(1).setSelected(true);
            tabHost.getChildAt(0).setEnabled(false);
            host.getChildAt(0).setEnabled(false);
        } else {
            tabHost.getChildAt(0).setSelected(true);
            host.getChildAt(0).setSelected(true);
        }
        // Calculation calls notifyDataSetChanged on this adapter after each cart refresh.
        shopFoodAdapter = new ShopFoodAdapter(this, carGoodsList);
        listView.setAdapter(shopFoodAdapter);
        shopFoodAdapter.setAdapterClickListener(this);
        listView.setFocusable(false);
        shopPJAdapter = new ShopPJAdapter(this, evaluateList);
        pj_listView.setAdapter(shopPJAdapter);
        pj_listView.setFocusable(false);
        get(HttpCent.isCollect(this, shopId), true, 10);
        getData();
    }

    /**
     * Scales views and text sizes through sizeUtils, given in design units of a 750-wide screen.
     */
    private void setLayoutSize() {
        sizeUtils.setLayoutSizeHeight2(banner);
        sizeUtils.setLayoutSizeHeight24(kong);
        sizeUtils.setLayoutSizeHeight(lin1, 360.0);
        sizeUtils.setLayoutSizeHeight(ratingBar, 50.0);
        sizeUtils.setLayoutSize(ima1, 180, 40);
        sizeUtils.setLayoutSize(ima2, 170, 36);
        sizeUtils.setLayoutSize(ima3, 170, 36);
        sizeUtils.setTextSize(userName, 32);
        sizeUtils.setTextSize(cooker, 32);
        sizeUtils.setTextSize(shopAddress, 26);
        sizeUtils.setTextSize(shopCity, 26);
        sizeUtils.setTextSize(shop_content, 30);
        sizeUtils.setTextSize(tv_text, 30);
        sizeUtils.setTextSize(shop_time, 30);
        sizeUtils.setTextSize(starNum, 26);
        sizeUtils.setTextSize(shop_coupone, 30);
    }

    @Override
    public void add(int position) {
        // For example, a count of 0 gives goodNum 1 and a count of 2 gives goodNum 3.
        goodNum = 0;
        goodNum = carGoodsList.get(position).getNum() + 1;
        // A new count of 1 means the dish had no cart row yet, so it is added. Otherwise the
        // existing row is edited by its cart id. Both replies use tag 3, which refetches the cart,
        // so the display changes only after the server answers.
        if (goodNum == 1) {
            post(HttpCent.shoppingCartAdd(this, shopId, carGoodsList.get(position).getGoodsId(),
                    goodNum), true, 3);
        } else {
            ShopCar shopCar = new ShopCar();
            shopCar.setId(carGoodsList.get(position).getCarId());
            shopCar.setNum(goodNum);
            post(HttpCent.shoppingCartEdit(this, shopCar), true, 3);
        }
    }

    @Override
    public void reduce(int position) {
        // Nothing is sent at count 0. A count of 1 is edited down to 0.
        if (carGoodsList.get(position).getNum() > 0) {
            goodNum = 0;
            goodNum = carGoodsList.get(position).getNum() - 1;
            ShopCar shopCar = new ShopCar();
            shopCar.setId(carGoodsList.get(position).getCarId());
            shopCar.setNum(goodNum);
            post(HttpCent.shoppingCartEdit(this, shopCar), true, 3);
        }

    }

    /**
     * The dish list (tag 5) chains the cart fetch. Shop details (tag 4) and opening hours (tag 12)
     * arrive independently, so their order is not fixed.
     */
    @Override
    public void initData() {
        get(HttpCent.shopGoods(this, shopId), true, 5);
        get(HttpCent.shopInfo(this, shopId), true, 4);
        post(HttpCent.shopShop(this, shopId), false, 12);
    }

    @OnClick({R.id.back, R.id.collection, R.id.aut, R.id.cooker, R.id.share,
            R.id.settlement, R.id.ll_coupon, R.id.iv_cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.aut:
                authenticationDialog.showPopupWindow();
                break;
            case R.id.collection:
                get(HttpCent.collect(this, shopId), true, 1);
                break;
            case R.id.share:
                shareDialog.showPopupWindow();
                break;
            case R.id.cooker:
                if (shopInfo != null) {
                    startActivity(new Intent(this, CookerActivity.class)
                            .putExtra("shop", shopInfo));
                } else {
                    showInfo("暂无厨师信息");
                }
                break;
            case R.id.settlement:
                // The not-open check applies only once shopInfo has loaded; with no shopInfo, the
                // flow goes straight to document().
                if (shopInfo != null && shopInfo.getIsShopDow() == 1) {
                    showInfo("抱歉,该店铺暂未营业");
                    return;
                }
                document();
                break;
            case R.id.ll_coupon:
                if (shopInfo != null) {
                    startNewActivity(ShopCouponActivity.class, shopId);
                }
                break;
            case R.id.iv_cart:
                // The ArrayList casts hold because both fields are created as ArrayList and are
                // only cleared and refilled, never reassigned.
                if (totalNum == 0) {
                    showInfo("购物车暂无商品");
                    return;
                }
                CartFragment cartFragment = new CartFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("baidu", (ArrayList<? extends Parcelable>) carGoodsList);
                bundle.putParcelableArrayList("foodList", (ArrayList<? extends Parcelable>) foodAllList);
                bundle.putString("id", shopId);
                cartFragment.setArguments(bundle);
                cartFragment.show(getFragmentManager(), "cart");
                break;
        }
    }

    /**
     * Rows with a count above zero at the last checkout attempt; here they are used only to count
     * rice dishes.
     */
    private List<CarGoods> buyList = new ArrayList<>();

    /**
     * Checkout from the settlement button: it refuses an empty cart, may ask about rice, then
     * opens ConfirmOrderActivity with the shop and isClose.
     */
    private void document() {
        if (totalNum == 0) {
            showInfo("购物车暂无商品");
            return;
        }
        int count = 0;
        buyList.clear();
        boolean isDialog = true;
        for (int i = 0; i < carGoodsList.size(); i++) {
            // If any rice dish has stock 0, the no-rice prompt is skipped entirely, since rice
            // could not be added anyway.
            if (carGoodsList.get(i).getGoodsName().indexOf("米饭") != -1
                    && carGoodsList.get(i).getStock() == 0) {
                isDialog = false;
                break;
            }
        }
        for (int i = 0; i < carGoodsList.size(); i++) {
            if (carGoodsList.get(i).getNum() > 0) {
                buyList.add(carGoodsList.get(i));
            }
        }
        // Otherwise, if no dish with 米饭 in its name has a count, a dialog asks first. Only the
        // right button opens the order page. For example, noodles ×2 with rice in stock and not
        // chosen gives count 0, so the dialog appears.
        if (isDialog) {
            for (CarGoods goods : buyList) {
                if (goods.getGoodsName().indexOf("米饭") != -1) {
                    count++;
                }
            }
            if (count == 0) {
                ConfirmDialog.showDialog(this, "温馨提示"
                        , "您还没有选择米饭,是否继续结算?", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                startActivity(new Intent(ShopInfoActivity.this, ConfirmOrderActivity.class)
                                        .putExtra("shopName", shopInfo)
                                        .putExtra("isClose", isClose));
                            }
                        });

                return;
            }
        }
        // Reached when the prompt is skipped or at least one rice dish is in buyList.
        startActivity(new Intent(this, ConfirmOrderActivity.class)
                .putExtra("shopName", shopInfo)
                .putExtra("isClose", isClose));
    }

    /**
     * Dispatches each reply by its order tag; super still receives every reply after the switch.
     */
    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                if (collect == 1) {
                    showInfo("取消收藏成功");
                    collection.setImageResource(R.mipmap.sc_cook);
                    collect = 0;
                } else {
                    showInfo("收藏成功");
                    collection.setImageResource(R.mipmap.collect);
                    collect = 1;
                }
                break;
            case 2:
                // Tag 2, the cart reply: rows are rebuilt from the full dish list and then
                // overlaid with cart data.
                foodList.clear();
                foodList.addAll(MyGsonUtils.getBeanListData(data, new TypeToken<List<Goods>>() {
                }));
                carGoodsList.clear();
                List<AllGoods> goods = new ArrayList<>();
                // Rice dishes are held back and appended after the rest, which keeps the same
                // order foodAllList already has from tag 5.
                for (int i = 0; i < foodAllList.size(); i++) {
                    if (foodAllList.get(i).getGoodsName().indexOf("米饭") != -1) {
                        goods.add(foodAllList.get(i));
                        continue;
                    }
                    // Each row starts with count 0, so any dish missing from the cart shows zero.
                    carGoodsList.add(new CarGoods(foodAllList.get(i).getGoodsName(), 10086,
                            foodAllList.get(i).getGoodsImg(), 0, foodAllList.get(i).getStock(), foodAllList.get(i).getGoodsPrice(), foodAllList.get(i).getId(), foodAllList.get(i).getSaleAmont()));
                }
                if (goods != null && goods.size() != 0) {
                    for (AllGoods allGoods : goods) {
                        carGoodsList.add(new CarGoods(allGoods.getGoodsName(), 10086,
                                allGoods.getGoodsImg(), 0, allGoods.getStock(), allGoods.getGoodsPrice(), allGoods.getId(), allGoods.getSaleAmont()));
                    }
                }
                // Rows are matched on goodsId. For example, a cart entry {goodsId 7, id 55, num 2}
                // gives the row for dish 7 carId 55 and count 2. A cart entry whose goodsId
                // matches no dish is not shown.
                for (int k = 0; k < foodList.size(); k++) {
                    for (int i = 0; i < carGoodsList.size(); i++) {
                        if (foodList.get(k).getGoodsId() == carGoodsList.get(i).getGoodsId()) {
                            carGoodsList.get(i).setCarId(foodList.get(k).getId());
                            carGoodsList.get(i).setNum(foodList.get(k).getNum());
                        }
                    }
                }
                Calculation();
                break;
            case 3:
                get(HttpCent.shoppingCart(this, shopId), true, 2);
                break;
            case 4:
                shopInfo = MyGsonUtils.getBeanByJson(data, Shop.class);
                listImage.clear();
                if (shopInfo != null) {
                    if (shopInfo.getShopImg() != null && !shopInfo.getShopImg().equals("")) {
                        // For example, "a.jpg,b.jpg" becomes two banner pages. A null or empty
                        // value leaves the banner with an empty list.
                        if (shopInfo.getShopImg().contains(",")) {
                            String[] str = shopInfo.getShopImg().split(",");
                            for (int i = 0; i < str.length; i++) {
                                listImage.add(str[i]);
                            }
                        } else {
                            listImage.add(shopInfo.getShopImg());
                        }
                    }
                    ImageUtils.displayRoundedImages(shopInfo.getHeadImg(), user_image);
                    shop_content.setText(TextUtils.isEmpty(shopInfo.getAnnouncement()) ? "暂无" : shopInfo.getAnnouncement());
                    // The announcement view is selected only when it has text, which is the usual
                    // way to let a single-line TextView marquee.
                    if (!TextUtils.isEmpty(shopInfo.getAnnouncement())) {
                        shop_content.setSelected(true);
                    }
                    shop_time.setText(MyTimeUtils.formatHM(shopInfo.getStartTime()) + "-" + MyTimeUtils.formatHM(shopInfo.getEndTime()));
                    // A star value that is not numeric leaves the bar unchanged, while the raw
                    // text is still shown below.
                    try {
                        ratingBar.setRating(Float.parseFloat(shopInfo.getStarNum()));
                    } catch (Exception e) {

                    }
                    starNum.setText("" + shopInfo.getStarNum());
                    userName.setText(shopInfo.getShopName());
                    shopAddress.setText(shopInfo.getAddress());
                    shopCity.setText(shopInfo.getChefHome());
                    fee.setText("另需配送费 ￥ " + shopInfo.getDistributionFee());
                }
                banner.setData(listImage, null);
                // Set again on each tag 4 reply, so the latest shopInfo is passed. The position
                // indexes foodAllList, and the rows of carGoodsList follow that same order.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        startActivity(new Intent(ShopInfoActivity.this, FoodInfoActivity.class)
                                .putExtra("shop", shopInfo)
                                .putExtra("food", (Parcelable) foodAllList.get(position))
                                .putParcelableArrayListExtra("foodAllList", (ArrayList<? extends Parcelable>) foodAllList)
                                .putExtra("list", (Serializable) carGoodsList)
                                .putExtra("isClose", isClose));
                    }
                });
                break;
            case 5:
                // Tag 5, the dish list: dishes are split into non-rice and rice, and the rice
                // dishes go last.
                foodAllList.clear();
                List<AllGoods> shopGoodsList = MyGsonUtils.getBeanListData(data, new TypeToken<List<AllGoods>>() {
                });
                List<AllGoods> list = new ArrayList<>();
                for (int i = 0; i < shopGoodsList.size(); i++) {
                    if (shopGoodsList.get(i).getGoodsName().indexOf("米饭") != -1) {
                        list.add(shopGoodsList.get(i));
                    } else {
                        foodAllList.add(shopGoodsList.get(i));
                    }
                }
                for (AllGoods allGoods : list) {
                    foodAllList.add(allGoods);
                }
                // The cart request is sent only when dishes exist; otherwise a message is shown
                // and no cart request is made.
                if (foodAllList.size() != 0) {
                    get(HttpCent.shoppingCart(this, shopId), true, 2);

                } else {
                    showInfo("暂无商品信息");
                }
                break;
            case 6:
                // Tags 6 to 9 each replace the shared evaluateList and write its size into their
                // own filter label, for example "满意(3)".
                request = 1;
                evaluateList.clear();
                evaluateList.addAll(MyGsonUtils.getBeanListData(data, new TypeToken<List<Evaluate>>() {
                }));
                tv1.setText("全部(" + evaluateList.size() + ")");
                shopPJAdapter.notifyDataSetChanged();
                break;
            case 7:
                request = 1;
                evaluateList.clear();
                evaluateList.addAll(MyGsonUtils.getBeanListData(data, new TypeToken<List<Evaluate>>() {
                }));
                tv2.setText("满意(" + evaluateList.size() + ")");
                shopPJAdapter.notifyDataSetChanged();
                break;
            case 8:
                request = 1;
                evaluateList.clear();
                evaluateList.addAll(MyGsonUtils.getBeanListData(data, new TypeToken<List<Evaluate>>() {
                }));
                tv3.setText("不满意(" + evaluateList.size() + ")");
                shopPJAdapter.notifyDataSetChanged();
                break;
            case 9:
                request = 1;
                evaluateList.clear();
                evaluateList.addAll(MyGsonUtils.getBeanListData(data, new TypeToken<List<Evaluate>>() {
                }));
                tv4.setText("有图(" + evaluateList.size() + ")");
                shopPJAdapter.notifyDataSetChanged();
                break;
            case 10:
                // Tag 10: the reply body is the collect flag itself, with 1 meaning collected.
                collect = Integer.valueOf(data);
                collection.setImageResource(Integer.valueOf(data) == 1 ? R.mipmap.collect : R.mipmap.sc_cook);
                break;
            case 11:
                CouponResponse response = MyGsonUtils.getBeanByJson(data, CouponResponse.class);
                // Tag 11: the coupon label turns red when the shop has any coupons and black
                // otherwise.
                if (response.getTotal() > 0) {
                    shop_coupone.setTextColor(ContextCompat.getColor(this, R.color.red));
                } else {
                    shop_coupone.setTextColor(ContextCompat.getColor(this, R.color.black));
                }
                break;
            case 12:
                // Tag 12 works out isClose from the shop's flag and today's hours. The hours are
                // built by appending each time string to today's date.
                shopInfo = MyGsonUtils.getBeanByJson(data, Shop.class);
                long nowTime = System.currentTimeMillis();
                long startTime = MyTimeUtils.getYYMMDDHHMMSSLByString(MyTimeUtils.getSystemYYMMDDL() + " " + shopInfo.getStartTime());
                long endTime = MyTimeUtils.getYYMMDDHHMMSSLByString(MyTimeUtils.getSystemYYMMDDL() + " " + shopInfo.getEndTime());
                // A close flag of "1" forces closed, whatever the time.
                if (shopInfo.getIsCloseShop().equals("1")) {
                    isClose = true;
                } else {
                    // Both ends are inclusive. For example, with hours 10:00 to 21:00, a time of
                    // 21:00 counts as open and 21:30 counts as closed.
                    if (nowTime >= startTime && nowTime <= endTime) {
                        isClose = false;
                    } else {
                        isClose = true;
                    }
                }
                // When closed, selection moves to the second tab in both bars and the first is
                // disabled; when open, the first is enabled again and selected.
                if (isClose) {
                    tabHost.getChildAt(1).setSelected(true);
                    host.getChildAt(1).setSelected(true);
                    tabHost.getChildAt(0).setEnabled(false);
                    host.getChildAt(0).setEnabled(false);
                    tabHost.getChildAt(0).setSelected(false);
                    host.getChildAt(0).setSelected(false);
                } else {
                    tabHost.getChildAt(0).setEnabled(true);
                    host.getChildAt(0).setEnabled(true);
                    tabHost.getChildAt(1).setSelected(false);
                    host.getChildAt(1).setSelected(false);
                    tabHost.getChildAt(0).setSelected(true);
                    host.getChildAt(0).setSelected(true);
                }
                break;
        }
        super.getOnSuccess(data, order);
    }


    /**
     * Copies a share text to the clipboard and shows it in a dialog. The text holds the shop name,
     * BaseApi.ShareHttp, and shopId#accessId between marker characters, for example 42#-1 when no
     * user is stored. The right button opens QQ.
     */
    @Override
    public void shareQQ() {
        if (shopInfo == null) {
            MyUtils.mToast(this, "网络错误，暂时无法分享");
        } else {
            String str = "复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受"+shopInfo.getShopName()+"的味道！（未安装APP点这里："+BaseApi.ShareHttp+"）" + "\uD83D\uDD11" + shopId + "#" + getId(this) + "\uD83D\uDD11";
            Log.i("aaa", "str===>" + str);
            SystemUtils.ClipboardText(this, str);
            ConfirmDialog.showDialog(this, "提示", "您的口令已经生成，复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受" + shopInfo.getShopName() + "的味道！（未安装APP点这里：" + BaseApi.ShareHttp + "）" + "\uD83D\uDD11" + shopId + "#" + getId(this) + "\uD83D\uDD11", "取消", "去粘贴", null, new ConfirmDialog.OnRightListener() {
                @Override
                public void onClick(ConfirmDialog dialog) {
                    JumpUtils.jumptoQQ(ShopInfoActivity.this);
                }
            });
        }
    }

    /**
     * Same share text and dialog as shareQQ, but the right button opens WeChat.
     */
    @Override
    public void shareWX() {
        if (shopInfo == null) {
            MyUtils.mToast(this, "网络错误，暂时无法分享");
        } else {
            String str = "复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受"+shopInfo.getShopName()+"的味道！（未安装APP点这里："+BaseApi.ShareHttp+"）" + "\uD83D\uDD11" + shopId + "#" + getId(this) + "\uD83D\uDD11";
            Log.i("aaa", "str===>" + str);
            SystemUtils.ClipboardText(this, str);
            ConfirmDialog.showDialog(this, "提示", "您的口令已经生成，复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受" + shopInfo.getShopName() + "的味道！（未安装APP点这里："+BaseApi.ShareHttp+"）" + "\uD83D\uDD11" + shopId + "#" + getId(this) + "\uD83D\uDD11", "取消", "去粘贴", null, new ConfirmDialog.OnRightListener() {
                @Override
                public void onClick(ConfirmDialog dialog) {
                    JumpUtils.jumptoWeChat(ShopInfoActivity.this);
                }
            });
        }
    }

    /**
     * Reloads the user from preferences, overwriting the preferencesUtils and userInfo fields. It
     * returns -1 when no user is stored, and otherwise access_id unless the token equals "".
     */
    public int getId(Context context) {
        int accessId = -1;
        preferencesUtils = PreferencesUtils.get(context);
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        if (userInfo != null) {
            if(!"".equals(userInfo.getAccess_token())){
                accessId = userInfo.getAccess_id();
            }
        }
        Log.e("请求access_token", "access_token:" + accessId);
        return accessId;
    }

    /**
     * Builds the same share text and dialog as shareQQ, and its right button also opens QQ.
     */
    @Override
    public void delete() {
        if (shopInfo == null) {
            MyUtils.mToast(this, "网络错误，暂时无法分享");
        } else {
            String str = "复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受"+shopInfo.getShopName()+"的味道！（未安装APP点这里："+BaseApi.ShareHttp+"）" + "\uD83D\uDD11" + shopId + "#" + getId(this) + "\uD83D\uDD11";
            Log.i("aaa", "str===>" + str);
            SystemUtils.ClipboardText(this, str);
            ConfirmDialog.showDialog(this, "提示", "您的口令已经生成，复制整段信息，打开\uD83D\uDC49妈妈烩功夫APP\uD83D\uDC48，即可享受" + shopInfo.getShopName() + "的味道！（未安装APP点这里："+BaseApi.ShareHttp+"）" + "\uD83D\uDD11" + shopId + "#" + getId(this) + "\uD83D\uDD11", "取消", "去粘贴", null, new ConfirmDialog.OnRightListener() {
                @Override
                public void onClick(ConfirmDialog dialog) {
                    JumpUtils.jumptoQQ(ShopInfoActivity.this);
                }
            });
        }
    }

    /**
     * Sums the count and count×price over all rows, then refreshes the price, badge and list. For
     * example, 2×12.5 plus 1×3 gives totalNum 3 and "￥28.00". The pattern always shows two
     * decimals, so an empty cart shows "￥0.00".
     */
    public void Calculation() {
        DecimalFormat df = new DecimalFormat("######0.00");
        totalNum = 0;
        totalPrice = 0d;
        for (int i = 0; i < carGoodsList.size(); i++) {
            totalNum += carGoodsList.get(i).getNum();
            double mul = MathUtils.mul2(carGoodsList.get(i).getNum(), carGoodsList.get(i).getPrice(), 2);
            totalPrice = MathUtils.add(totalPrice, mul);
        }
        tv_price.setText("￥" + df.format(totalPrice));
        if (totalNum != 0) {
            tv_number.setText(totalNum + "");
            tv_number.setVisibility(View.VISIBLE);
        } else {
            tv_number.setVisibility(View.INVISIBLE);
        }
        shopFoodAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void Event(CurrencyEvent<Object> event) {
        switch (event.getWhat()) {
            case MyState.EVENtBUS_WHAT_20007:
                // Event 20007 refetches the cart after a 100 ms delay; any other value of what is
                // ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        get(HttpCent.shoppingCart(ShopInfoActivity.this, shopId), true, 2);
                    }
                }, 100);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so that no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Reloads the dishes (which chains the cart) and the shop details, but not the opening hours
     * from tag 12.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ConfirmEventBus eventBus) {
        get(HttpCent.shopGoods(this, shopId), true, 5);
        get(HttpCent.shopInfo(this, shopId), true, 4);
    }

    /**
     * First coupon page for this shop; the reply is handled as tag 11.
     */
    private void getData() {
        get(HttpCent.getShopCoupon(this, 1, shopId), false, 11);
    }

    /**
     * Any cart change announced elsewhere refetches this page's cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CartEventBus cartEventBus) {
        get(HttpCent.shoppingCart(this, shopId), true, 2);
    }

    /**
     * Same checkout flow as document(), triggered by CommitEventBus. Here the closed-shop check
     * runs before the empty-cart check. A commit from a cart sheet shown over the dish page is
     * left to that page, so confirmation opens once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommitEventBus commitEventBus) {
        if (getFragmentManager().findFragmentByTag("cart") == null) {
            return;
        }
        if (shopInfo != null) {
            if (shopInfo.getIsShopDow() == 1) {
                showInfo("抱歉,该店铺暂未营业");
                return;
            }
        }
        if (totalNum != 0) {
            int count = 0;
            buyList.clear();
            boolean isDialog = true;
            // Same rice rules as document(): an out-of-stock rice dish skips the prompt, and
            // otherwise the prompt shows when no rice dish has a count.
            for (int i = 0; i < carGoodsList.size(); i++) {
                if (carGoodsList.get(i).getGoodsName().indexOf("米饭") != -1
                        && carGoodsList.get(i).getStock() == 0) {
                    isDialog = false;
                    break;
                }
            }
            for (int i = 0; i < carGoodsList.size(); i++) {
                if (carGoodsList.get(i).getNum() > 0) {
                    buyList.add(carGoodsList.get(i));
                }
            }
            if (isDialog) {
                for (CarGoods goods : buyList) {
                    if (goods.getGoodsName().indexOf("米饭") != -1) {
                        count++;
                    }
                }
                if (count == 0) {
                    ConfirmDialog.showDialog(this, "温馨提示"
                            , "您还没有选择米饭,是否继续结算?", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog) {
                                    startActivity(new Intent(ShopInfoActivity.this, ConfirmOrderActivity.class)
                                            .putExtra("shopName", shopInfo)
                                            .putExtra("isClose", isClose));
                                }
                            });

                    return;
                }
            }
            startActivity(new Intent(this, ConfirmOrderActivity.class)
                    .putExtra("shopName", shopInfo)
                    .putExtra("isClose", isClose));
        } else {
            showInfo("购物车暂无商品");
        }

    }

    /**
     * Switches the evaluation filter; the selection state of all four children is set on every
     * tap.
     */
    class HostClickListener implements View.OnClickListener {
        int index;

        HostClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Children 0 to 3 are addressed directly, so host must have at least four children.
            host.getChildAt(0).setSelected(index == 0);
            host.getChildAt(1).setSelected(index == 1);
            host.getChildAt(2).setSelected(index == 2);
            host.getChildAt(3).setSelected(index == 3);
            // Each filter sends its own pair of evaluate arguments, and its reply tag writes into
            // its own label.
            if (index == 0) {
                get(HttpCent.evaluate(ShopInfoActivity.this, 1, shopId, 0, -1), true, 6);
            } else if (index == 1) {
                get(HttpCent.evaluate(ShopInfoActivity.this, 1, shopId, 1, 1), true, 7);
            } else if (index == 2) {
                get(HttpCent.evaluate(ShopInfoActivity.this, 1, shopId, 1, 0), true, 8);
            } else if (index == 3) {
                get(HttpCent.evaluate(ShopInfoActivity.this, 1, shopId, 2, -1), true, 9);
            }
        }
    }

    /**
     * Switches between the dish list in two modes and the evaluation panel.
     */
    class TabHostClickListener implements View.OnClickListener {
        int index;

        TabHostClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Children 0 to 2 are addressed directly, so tabHost needs at least three children.
            tabHost.getChildAt(0).setSelected(index == 0);
            tabHost.getChildAt(1).setSelected(index == 1);
            tabHost.getChildAt(2).setSelected(index == 2);
            if (index == 0) {
                // The isClose value chosen here is what checkout and the dish page receive. Tab 0
                // is disabled while the shop is closed, so a tap cannot set it back to open.
                isClose = false;
                boom.setVisibility(View.VISIBLE);
                pj_lin.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else if (index == 1) {
                isClose = true;
                boom.setVisibility(View.VISIBLE);
                pj_lin.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else if (index == 2) {
                // The first visit sends a request whose reply is handled as tag 6. Later visits
                // reuse whatever the last evaluation reply left in the list.
                if (request == 0) {
                    get(HttpCent.evaluate(ShopInfoActivity.this, 1, shopId, 0, 0), true, 6);
                }
                boom.setVisibility(View.GONE);
                pj_lin.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }
}
