/*
 * Detail page for one goods item of a shop. It shows the item's images, process photos, label,
 * price and stock, the shop's ratings and the latest evaluation, and lets the user change this
 * item's count in the shop cart. Cart state is carGoodsList plus counters: goodNumber for this
 * item, and StartTotalNum and StartPrice for all other lines; Calculation combines them into the
 * shown totals. Requests carry numeric tags that route replies into getOnSuccess. EventBus
 * registration lasts from initView to onDestroy, so cart events can trigger reloads.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.fendalor.mmhcustomer.model.entity.Evaluate;
import com.fendalor.mmhcustomer.model.entity.Goods;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.entity.ShopCar;
import com.fendalor.mmhcustomer.model.entity.SortType;
import com.fendalor.mmhcustomer.model.event.CartEventBus;
import com.fendalor.mmhcustomer.model.event.CommitEventBus;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.FoodInfoPhotosAdapter;
import com.fendalor.mmhcustomer.view.adapter.FoodPhotosAdapter;
import com.fendalor.mmhcustomer.view.defindview.HorizontalListView;
import com.fendalor.mmhcustomer.view.defindview.ShowAllGridView;
import com.fendalor.mmhcustomer.view.fragment.CartFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 普通商品详情页面
 */
public class FoodInfoActivity extends BaseActivity {

    @BindView(R.id.lin_eva)
    LinearLayout lin_eva;
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.dz)
    ImageView dz;
    @BindView(R.id.dz_content)
    TextView dzContent;
    @BindView(R.id.cooker_name)
    TextView cookerName;
    @BindView(R.id.ratingBar1)
    MaterialRatingBar ratingBar1;
    @BindView(R.id.star_num1)
    TextView starNum1;
    @BindView(R.id.join_time)
    TextView joinTime;
    @BindView(R.id.tv_all_eva)
    TextView tv_all_eva;

    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.user_time)
    TextView userTime;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_content)
    TextView userContent;


    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_stock)
    TextView tvStock;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.good_name)
    TextView goodName;
    @BindView(R.id.ratingBar)
    MaterialRatingBar ratingBar;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.t1)
    TextView t1;
    @BindView(R.id.listView)
    HorizontalListView listView;
    @BindView(R.id.gridView)
    ShowAllGridView gridView;
    @BindView(R.id.tv_p_num)
    TextView tvPNum;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.fee)
    TextView fee;
    @BindView(R.id.add)
    RelativeLayout add;
    @BindView(R.id.reduce)
    RelativeLayout reduce;
    @BindView(R.id.star_num)
    TextView starNum;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.shop_city)
    TextView shopCity;
    @BindView(R.id.ratingBar2)
    MaterialRatingBar ratingBar2;
    @BindView(R.id.t2)
    TextView t2;
    @BindView(R.id.t3)
    TextView t3;
    @BindView(R.id.total_price)
    TextView totalPrice;


    private BGABanner.Adapter adapter;

    /**
     * The goods item being shown; it must be present, because its id and price are read in
     * initView and Calculation.
     */
    private AllGoods goods;

    private Shop shop;

    /**
     * Adapter for the horizontal list of process photos (proImage).
     */
    private FoodPhotosAdapter foodPhotosAdapter;

    /**
     * Grid adapter over foodImage, which starts empty and is filled from the first evaluation in
     * tag 6.
     */
    private FoodInfoPhotosAdapter foodInfoPhotosAdapter;

    private List<String> listImage = new ArrayList<>();
    private List<String> proImage = new ArrayList<>();
    private List<String> foodImage = new ArrayList<>();


    private List<CarGoods> carGoodsList = new ArrayList<>();//购物车的商品

    private List<SortType> goodsTypeList = new ArrayList<>();//商品分类

    private List<Evaluate> evaluateList = new ArrayList<>();//评论


    /**
     * Count of this goods item in the cart; at 0 the add button creates a new cart line instead of
     * editing one.
     */
    private int goodNumber = 0;
    /**
     * Count across all cart lines, recomputed by Calculation; the cart icon opens the cart sheet
     * only when it is not 0.
     */
    private int totalNum;
    /**
     * Total price of all cart lines, recomputed by Calculation.
     */
    private double tPrice;
    private int goodId;
    private boolean isClose;

    /**
     * Count and price of every cart line other than this item; they stay fixed while + and -
     * change goodNumber, and tag 5 rebuilds them.
     */
    private int StartTotalNum = 0;
    private double StartPrice = 0.00;
    /**
     * Cart line id of this item; count edits are posted only once it differs from this starting
     * value, that is, after a matching line has been read.
     */
    private int cardId = 10086;

    /**
     * Lines collected for ordering: cart lines with a count above 0, plus this item.
     */
    private List<CarGoods> buyList = new ArrayList<>();//购买的商品


    @Override
    protected int getLayout() {
        return R.layout.activity_food_info;
    }

    @Override
    public void initView() {
        // Passed on to ConfirmOrderActivity together with the shop.
        isClose = getIntent().getBooleanExtra("isClose", false);
        // Registers for cart and commit events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        hideTitleBar();
        setLayoutSize();
        Intent intent = getIntent();
        goods = intent.getParcelableExtra("food");
        shop = (Shop) intent.getSerializableExtra("shop");

        sizeUtils.setLayoutSizeHeight82(banner);
        sizeUtils.setLayoutHeight(listView);
        // The "list" extra must be present, since addAll cannot take null.
        carGoodsList.addAll((List<CarGoods>) intent.getSerializableExtra("list"));

        //在进入界面的时候可以计算购物车的商品价格
        goodId = goods.getId();
        // Example: lines A (goodsId 3, num 2, price 5.0) and B (goodsId 7, num 1) with goodId 7
        // give goodNumber 1, cardId of B, StartTotalNum 2 and StartPrice 10.0.
        for (int i = 0; i < carGoodsList.size(); i++) {
            if (goodId == carGoodsList.get(i).getGoodsId()) {
                //如果该商品存在于购物车中的话，那只需要记住该商品的cardId和数量即可
                goodNumber = carGoodsList.get(i).getNum();
                cardId = carGoodsList.get(i).getCarId();
            } else {
                //其他商品直接加上商品的数量和总价
                StartTotalNum += carGoodsList.get(i).getNum();
                StartPrice += carGoodsList.get(i).getNum() * carGoodsList.get(i).getPrice();
            }
        }

        // With stock 0 both count buttons are disabled, so no cart change can be sent.
        if (goods.getStock() == 0) {
            reduce.setEnabled(false);
            add.setEnabled(false);
        } else {
            reduce.setEnabled(true);
            add.setEnabled(true);
        }

        // Each banner model is an image URL string from listImage.
        adapter = new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                ImageUtils.displayImages((String) model, (ImageView) view);
            }
        };

        banner.setAdapter(adapter);
        banner.setAllowUserScrollable(true);
        banner.setAutoPlayAble(false);
        if (goods != null) {
            if (goods.getGoodsImg() != null && !goods.getGoodsImg().equals("")) {
                // A comma-separated value gives one banner image per piece, so "a,b" gives two
                // entries.
                if (goods.getGoodsImg().contains(",")) {
                    String[] str = goods.getGoodsImg().split(",");
                    for (int i = 0; i < str.length; i++) {
                        listImage.add("" + str[i]);
                    }
                } else {
                    listImage.add("" + goods.getGoodsImg());
                }
            }

            if (goods.getMakingProcess() != null && !goods.getMakingProcess().equals("")) {
                // Process photos are split the same way, and their count is shown in tvPNum.
                if (goods.getMakingProcess().contains(",")) {
                    String[] str = goods.getMakingProcess().split(",");
                    for (int i = 0; i < str.length; i++) {
                        proImage.add(str[i]);
                    }
                } else {
                    proImage.add("" + goods.getMakingProcess());

                }
            }
            tvStock.setText("销量：" + goods.getSaleAmont() + "  库存：" + goods.getStock());
            tvPrice.setText("￥" + goods.getGoodsPrice());
            tvPNum.setText(proImage.size() + "张");
            tvContent.setText("" + goods.getGoodsDesc());
            goodName.setText("" + goods.getGoodsName());
        }

        if (shop != null) {
            // The star number must be a numeric string, because parseFloat throws otherwise.
            ratingBar.setRating(Float.parseFloat(shop.getStarNum()));
            ratingBar1.setRating(Float.parseFloat(shop.getStarNum()));
            ratingBar2.setRating(Float.parseFloat(shop.getStarNum()));
            cookerName.setText("" + shop.getChefName());
            starNum.setText(shop.getStarNum() + "分");
            starNum1.setText(shop.getStarNum() + "分");
            shopName.setText("" + shop.getShopName());
            shopCity.setText(shop.getChefHome());
            try {
                // Values longer than 11 characters are cut to their first 10. A null join time
                // becomes the 4-character text "null" and takes the else branch; the catch covers
                // any other failure.
                if (("" + shop.getJoinTime()).length() > 11) {
                    joinTime.setText(shop.getJoinTime().substring(0, 10) + "加入");
                } else {
                    joinTime.setText("暂无");
                }
            } catch (Exception e) {
                e.printStackTrace();
                joinTime.setText("暂无");
            }
            fee.setText("另需配送费 ￥ " + shop.getDistributionFee());
        }

        // Images are set only after listImage is filled above.
        banner.setData(listImage, null);
        foodPhotosAdapter = new FoodPhotosAdapter(this, proImage);
        listView.setAdapter(foodPhotosAdapter);

        // foodImage is still empty here; tag 6 fills it and notifies this adapter.
        foodInfoPhotosAdapter = new FoodInfoPhotosAdapter(this, foodImage);
        gridView.setAdapter(foodInfoPhotosAdapter);

        // Shows the starting totals from the counters set above.
        Calculation();


    }

    /**
     * 设置 View 页面字体
     */
    private void setLayoutSize() {
        // Called from initView before any data arrives, so the sizes apply to the first layout.
        sizeUtils.setLayoutSizeHeight(ratingBar, 40.0);
        sizeUtils.setLayoutSizeHeight(ratingBar1, 40.0);
        sizeUtils.setTextSize(goodName, 32);
        sizeUtils.setTextSize(shopName, 32);
        sizeUtils.setTextSize(t1, 32);
        sizeUtils.setTextSize(t2, 32);
        sizeUtils.setTextSize(t3, 32);
        sizeUtils.setTextSize(tvContent, 28);
        sizeUtils.setTextSize(tvPrice, 28);
        sizeUtils.setTextSize(cookerName, 28);
        sizeUtils.setTextSize(starNum, 28);
        sizeUtils.setTextSize(starNum1, 28);
        sizeUtils.setTextSize(shopCity, 28);
        sizeUtils.setTextSize(joinTime, 28);
        sizeUtils.setTextSize(tv_all_eva, 28);
        sizeUtils.setTextSize(tvLabel, 20);
        sizeUtils.setTextSize(tvPNum, 22);
        sizeUtils.setTextSize(tvStock, 28);
        sizeUtils.setTextSize(tvContent, 28);
        sizeUtils.setTextSize(dzContent, 28);
    }

    /**
     * Requests the goods labels (tag 4) and the shop's evaluations (tag 6); it reads the shop id,
     * so the shop extra must be present.
     */
    @Override
    public void initData() {
        get(HttpCent.goodsLabel(getActivity()), true, 4);
        get(HttpCent.evaluate(this, 1, shop.getId(), 0, 0), true, 6);

    }

    /**
     * @param data
     * @param order 1.添加购物车 2.编辑 +
     * @param order 3.编辑 -
     * @param order 4.统计商品标签
     * @param order 5。购物车数量
     * @param order 6。评论
     */
    @Override
    public void getOnSuccess(String data, int order) {
        // Each reply is routed by the tag given when its request was sent, and the base handler
        // runs after the switch.
        switch (order) {
            // The add reply itself is not read; the cart is reloaded under tag 5 to learn the new
            // line's id and count.
            case 1:
                get(HttpCent.shoppingCart(this, shop.getId()), true, 5);
                break;
            case 2:
                // The server has accepted goodNumber + 1, so the local count changes only on
                // success.
                goodNumber++;
                Calculation();
                break;
            case 3:
                // The reduce request sent goodNumber - 1, and the count follows it here.
                goodNumber--;
                Calculation();
                break;
            case 4:
                goodsTypeList.clear();
                List<SortType> sortTypes = MyGsonUtils.getBeanListData(data, new TypeToken<List<SortType>>() {
                });
                goodsTypeList.addAll(sortTypes);

                // Shows the label whose id matches the goods item's label id; with no match the
                // label text stays unchanged.
                for (int i = 0; i < goodsTypeList.size(); i++) {
                    if (goods.getGoodsLabelId() == goodsTypeList.get(i).getId()) {
                        tvLabel.setText(goodsTypeList.get(i).getLabel());
                    }

                }
                break;
            case 5:
                List<Goods> goodsList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Goods>>() {
                });
                // Tag 5 takes the counts from the cart as the server holds it: this goods' cart line
                // id and count, and the other goods' lines as the baseline, so changes made in the
                // cart sheet show here too.
                goodNumber = 0;
                StartTotalNum = 0;
                StartPrice = 0;
                for (CarGoods line : carGoodsList) {
                    line.setNum(0);
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (line.getGoodsId() == goodsList.get(i).getGoodsId()) {
                            line.setCarId(goodsList.get(i).getId());
                            line.setNum(goodsList.get(i).getNum());
                        }
                    }
                    // Splits the lines the same way as initView: this item's line sets cardId and
                    // goodNumber, and the others add to the baseline.
                    if (goodId == line.getGoodsId()) {
                        cardId = line.getCarId();
                        goodNumber = line.getNum();
                    } else {
                        StartTotalNum += line.getNum();
                        StartPrice += line.getNum() * line.getPrice();
                    }
                }
                Calculation();
                break;
            case 6:
                evaluateList.clear();
                List<Evaluate> evaluates = MyGsonUtils.getBeanListData(data, new TypeToken<List<Evaluate>>() {
                });
                evaluateList.addAll(evaluates);
                // Only the first evaluation is shown in detail, while the label counts all of
                // them.
                if (evaluateList.size() > 0) {
                    lin_eva.setVisibility(View.VISIBLE);
                    ImageUtils.displayRoundedImage(evaluateList.get(0).getUser().getHeadImg(), userImage);
                    userName.setText(evaluateList.get(0).getUser().getNickName());
                    userTime.setText(evaluateList.get(0).getPublishTime());
                    userContent.setText(evaluateList.get(0).getContent());
                    // Shows the name of the first goods item in that evaluation, so its goods list
                    // must not be empty.
                    dzContent.setText(evaluateList.get(0).getGoodsList().get(0).getShopGoods().getGoodsName());
                    try {
                        // A star value that cannot be parsed falls back to a full rating of 5.
                        ratingBar2.setRating(Float.parseFloat(evaluateList.get(0).getShopStarNum()));
                    }catch (Exception e){
                        e.printStackTrace();
                        ratingBar2.setRating(5f);
                    }
                    if (evaluateList.get(0).getImg() != null && !"".equals(evaluateList.get(0).getImg())) {
                        String img = evaluateList.get(0).getImg();

                        // A comma-separated image string gives one grid entry per piece.
                        if (img.contains(",")) {
                            for (int i = 0; i < img.split(",").length; i++) {
                                foodImage.add(img.split(",")[i]);
                            }
                        } else {
                            foodImage.add(img);
                        }
                    }

                    // Status "0" picks one icon and any other value picks the other; the status
                    // must not be null.
                    if (evaluateList.get(0).getStatus().equals("0")) {
                        dz.setImageResource(R.mipmap.zhan_hui1);
                    } else {
                        dz.setImageResource(R.mipmap.zhan_black1);
                    }
                    tv_all_eva.setText(evaluateList.size() + "条评论");
                    // The grid adapter shares foodImage, so it only needs a notify to show the new
                    // images.
                    foodInfoPhotosAdapter.notifyDataSetChanged();
                    Log.e("请求","foodImage:"+foodImage.toString());
                }else {
                    lin_eva.setVisibility(View.GONE);
                }
                break;

        }
        // The base handler runs after this class has routed the reply.
        super.getOnSuccess(data, order);
    }

    @OnClick({R.id.add, R.id.reduce, R.id.back, R.id.iv_cart, R.id.confirm_order, R.id.tv_all_eva})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                // Stock caps the count: with stock 3 and goodNumber 3, the add button shows a
                // message and sends nothing.
                if (goodNumber >= goods.getStock()) {
                    showInfo("库存不足");
                } else {
                    // With no line yet, one unit is added (tag 1); otherwise the new count is sent
                    // for the known line (tag 2).
                    if (goodNumber == 0) {
                        /**
                         加入购物车
                         参数有1. shopId, 2.goodsId 3.num
                         **/
                        post(HttpCent.shoppingCartAdd(this, shop.getId(), goodId, 1), true, 1);
                    } else {
                        if (cardId != 10086) {
                            /**
                             修改购物车数量 +
                             参数有1. id, 2.num
                             **/
                            ShopCar shopCar = new ShopCar();
                            shopCar.setId(cardId);
                            // The edit carries the desired count, not a step; goodNumber rises
                            // only in tag 2's reply.
                            shopCar.setNum(goodNumber + 1);
                            post(HttpCent.shoppingCartEdit(this, shopCar), true, 2);
                        }
                    }
                }

                break;
            case R.id.reduce:
                // Does nothing at 0, so the count cannot go below 0.
                if (goodNumber > 0) {
                    if (cardId != 10086) {
                        /**
                         修改购物车数量 -
                         参数有1. id, 2.num
                         **/
                        ShopCar shopCar = new ShopCar();
                        shopCar.setId(cardId);
                        shopCar.setNum(goodNumber - 1);
                        post(HttpCent.shoppingCartEdit(this, shopCar), true, 3);

                    }
                }
                break;
            case R.id.back:
                // Posts the same event as the back key before finishing.
                EventBus.getDefault().post(new CurrencyEvent<>("", MyState.EVENtBUS_WHAT_20007));
                finish();
                break;
            case R.id.confirm_order:
                // A shop flag of 1 blocks ordering.
                if (shop != null && shop.getIsShopDow() == 1) {
                    showInfo("抱歉,该店铺暂未营业");
                } else {
                    buyList.clear();
                    // Keeps only the cart lines with a count above 0.
                    for (int i = 0; i < carGoodsList.size(); i++) {
                        if (carGoodsList.get(i).getNum() > 0) {
                            buyList.add(carGoodsList.get(i));
                        }
                    }
                    if (goodNumber != 0) {
                        // This item is added from the goods fields, with goodNumber as its count
                        // and cardId as its line id.
                        buyList.add(new CarGoods(goods.getGoodsName(), cardId, goods.getGoodsImg(), goodNumber, goods.getStock(), goods.getGoodsPrice(), goods.getId(), goods.getSaleAmont()));
                        startActivity(new Intent(FoodInfoActivity.this, ConfirmOrderActivity.class).putExtra("shopName", shop).putExtra("isClose", isClose));
                    } else {
                        showInfo("购物车暂无菜品");
                    }
                }

                break;
            case R.id.iv_cart:
                // Relies on totalNum as set by the last Calculation.
                if (totalNum == 0) {
                    showInfo("购物车暂无商品");
                } else {
                    List<CarGoods> list = new ArrayList<>();
                    // Writes goodNumber into this item's line so the sheet shows the current
                    // count; the loop variable hides the field, so the field is read as
                    // this.goods.
                    for (CarGoods goods : carGoodsList) {
                        if (goods.getGoodsId() == this.goods.getId()) {
                            goods.setNum(goodNumber);
                        }
                        list.add(goods);
                    }
                    CartFragment cartFragment = new CartFragment();
                    Bundle bundle = new Bundle();
                    // The sheet gets the cart lines under "baidu", the intent's full goods list
                    // under "foodList" and the shop id under "id".
                    bundle.putParcelableArrayList("baidu", (ArrayList) list);
                    bundle.putParcelableArrayList("foodList", getIntent().getParcelableArrayListExtra("foodAllList"));
                    bundle.putString("id", shop.getId());
                    cartFragment.setArguments(bundle);
                    cartFragment.show(getFragmentManager(), "cart");
                }
                break;
            case R.id.tv_all_eva:
                // Opens the full evaluation list for this shop, passing its id as a string.
                startNewActivity(AllEvaluateActivity.class, String.valueOf(shop.getId()));
                break;
        }
    }

    /*
    *让价格统一格式化
    *总价 = 总价一开始的价格（StartPrice） + 现在购物车（本层）的商品总价》为了不让数据有误差
    * 商品总数 = 加载的时候总商品总数 + 现在购物车（本层）的商品总数
     */
    public void Calculation() {
        // The pattern keeps two decimals, so 12.5 shows as 12.50.
        DecimalFormat df = new DecimalFormat("######0.00");
        totalNum = 0;
        tPrice = 0;
        // Example: StartPrice 10.0, price 8.0 and goodNumber 2 give 26.0; with StartTotalNum 2 the
        // count is 4.
        tPrice = StartPrice + goods.getGoodsPrice() * goodNumber;
        totalNum = StartTotalNum + goodNumber;


        totalPrice.setText("￥" + df.format(tPrice));
        // The badge hides at 0 instead of showing an empty count.
        if (totalNum != 0) {
            tvNumber.setText(totalNum + "");
            tvNumber.setVisibility(View.VISIBLE);
        } else {
            tvNumber.setVisibility(View.INVISIBLE);
        }

        // Mirrors the count between the + and - buttons.
        tvNum.setText("" + goodNumber);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled like the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Posts the same event as the back button before finishing.
            EventBus.getDefault().post(new CurrencyEvent<>("", MyState.EVENtBUS_WHAT_20007));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * @param cartEventBus 购物车数据变动后重新请求购物车数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CartEventBus cartEventBus) {
        get(HttpCent.shoppingCart(this, shop.getId()), true, 5);
    }

    /**
     * @param commitEventBus 在购物车页面点击了提交订单，店铺营业时进入确认订单页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommitEventBus commitEventBus) {
        // Runs the same steps as the confirm_order click, so the cart sheet's submit follows the
        // same rules.
        if (shop != null && shop.getIsShopDow() == 1) {
            showInfo("抱歉,该店铺暂未营业");
        } else {
            buyList.clear();
            for (int i = 0; i < carGoodsList.size(); i++) {
                if (carGoodsList.get(i).getNum() > 0) {
                    buyList.add(carGoodsList.get(i));
                }
            }
            if (goodNumber != 0) {
                buyList.add(new CarGoods(goods.getGoodsName(), cardId, goods.getGoodsImg(), goodNumber, goods.getStock(), goods.getGoodsPrice(), goods.getId(), goods.getSaleAmont()));
                startActivity(new Intent(FoodInfoActivity.this, ConfirmOrderActivity.class).putExtra("shopName", shop).putExtra("isClose", isClose));
            } else {
                showInfo("购物车暂无菜品");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initView, so no events reach this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
