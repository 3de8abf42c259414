package com.fendalor.mmhcustomer.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Address;
import com.fendalor.mmhcustomer.model.entity.ChooseTime;
import com.fendalor.mmhcustomer.model.entity.Coupon;
import com.fendalor.mmhcustomer.model.entity.CreateOrder;
import com.fendalor.mmhcustomer.model.entity.Goods;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.entity.SortType;
import com.fendalor.mmhcustomer.model.event.ConfirmEventBus;
import com.fendalor.mmhcustomer.model.event.PayEventBus;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.MathUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.MySubscriber;
import com.fendalor.mmhcustomer.model.utils.MyTimeUtils;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.api.PayFeedBackBean;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.ConfirmOrderAdapter;
import com.fendalor.mmhcustomer.view.defindview.ShowAllListView;
import com.fendalor.mmhcustomer.view.dialog.ChooseTimeDialog;
import com.fendalor.mmhcustomer.view.service.PayResult;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity implements ChooseTimeDialog.ClickListener {
    private ChooseTimeDialog chooseTimeDialog;
    private ConfirmOrderAdapter confirmOrderAdapter;
    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.add_relative)
    RelativeLayout addRelative;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.listView)
    ShowAllListView listView;
    @BindView(R.id.goods_price)
    TextView goodsPrice;
    @BindView(R.id.image_pay)
    ImageView image_pay;
    @BindView(R.id.pay_name)
    TextView payName;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.now_time)
    TextView now_time;
    @BindView(R.id.zj)
    TextView zj;
    @BindView(R.id.y_price)
    TextView yPrice;
    @BindView(R.id.y_num)
    TextView y_num;
    @BindView(R.id.s_price)
    TextView s_price;
    @BindView(R.id.shop_name)
    TextView shop_name;
    @BindView(R.id.tv_flavor)
    TextView tv_flavor;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.et_remark)
    EditText et_remark;

    private String payType = "支付宝";
    private List<ChooseTime> timeList = new ArrayList<>();
    private String time = "";
    private Address address;
    private Calendar calendar;
    private int year, month, day, hour, minute, second;
    private List<Goods> buyList = new ArrayList<>();
    private double allPrice = 0;
    private double deliveryFee = 0;//配送费
    private List<Coupon> couponList = new ArrayList<>();
    private Coupon coupon;
    private double couponPrice = 0;
    private List<CreateOrder.GoodsListBean> goodsListBeans = new ArrayList<>();
    private Shop shop;
    private DecimalFormat df;
    private boolean isClose;
    private List<String> flavorList = new ArrayList<>();
    private String lable = "";
    private String orderDesc = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView() {
        setTitle("确认订单");
        isClose = getIntent().getBooleanExtra("isClose", false);
        // Registered for the address, coupon, pay-cancel and WeChat results below. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        df
                = new DecimalFormat("######0.00");
        // The "shopName" extra carries the whole Shop. It is needed for the shop id, the delivery
        // fee and the coupon owner.
        shop = (Shop) getIntent().getSerializableExtra("shopName");
        shop_name.setText(shop.getShopName());
        deliveryFee = shop.getDistributionFee();
        goodsPrice.setText("￥" + df.format(deliveryFee));
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1.
        month = calendar.get(Calendar.MONTH) + 1;      // 得到月份
        day = calendar.get(Calendar.DAY_OF_MONTH); // 得到天
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);

        // Today's default "as soon as possible" time is one hour from now, zero-padded: at 14:05
        // it reads "15:05". From 21:00 the branch below clears it, so only 01:xx to 21:xx reach
        // the screen.
        time = (hour + 1 < 10 ? "0" + (hour + 1) : hour + 1) + ":" + (minute < 10 ? "0" + minute : minute);
        long timeMillis = System.currentTimeMillis();
        // From 21:00 no delivery time is left today (the last is 22:00), so one must be chosen for
        // tomorrow, as when the shop is closed.
        if (isClose || hour >= 21) {
            time = "";
            times = MyTimeUtils.getOneDayTimeMills() + MyTimeUtils.getNowTimeMillis();
            zj.setText("请选择送达时间");
            now_time.setText("");
        } else {
            zj.setText("今日(" + MyTimeUtils.getDayOfWeeks(timeMillis) + ")");
            now_time.setText("尽快送达 | 预计 " + time);
        }
        chooseTimeDialog = new ChooseTimeDialog(this);
        chooseTimeDialog.setDialogClickListener(this);
        confirmOrderAdapter = new ConfirmOrderAdapter(this, buyList);
        listView.setAdapter(confirmOrderAdapter);


        choosePay();
        Calculation();
        timeDown();
    }

    Disposable disposable;

    @Override
    @SuppressLint("HandlerLeak")
    public void initData() {
        get(HttpCent.shoppingCart(this, shop.getId() + ""), true, 2);
        get(HttpCent.getAddress(this), true, 1);

        get(HttpCent.goodsLabel(this), false, 9);
        // The Alipay result comes from a background thread. It is handed to this handler so the UI
        // work and navigation run on the thread that created it. This must be set up before
        // aiPay() can send a result.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        Log.i("Pay", "Pay:" + resultInfo);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            try {
                                PayFeedBackBean payFeedBackBean = MyGsonUtils.getBeanByJson(resultInfo, PayFeedBackBean.class);
                                // Whether or not the result can be parsed and sent on, a 9000
                                // status always leads to PayDoneActivity.
                                ConfirmOrderActivity.this.post(HttpCent.getaliPayNotify(ConfirmOrderActivity.this, payFeedBackBean), true, 111);
                            } catch (Exception e) {
                            }
                            startNewActivity(PayDoneActivity.class);
                            finish();
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            cancle();
                            showInfo("支付失败");
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Asks the server to restore stock for orderId. On success, getOnSuccess code 8 posts
     * ConfirmEventBus and finishes.
     */
    private void cancle() {
        get(HttpCent.remarkGoodsStock(this, orderId), false, 8);
    }

    String orderId;
    long times;

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                List<Address> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Address>>() {
                });
                if (dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        // A default address is preferred. If several are marked default, the last
                        // one wins. If none is marked, the first address is used.
                        if (dataList.get(i).getIsDefault() == 1) {
                            address = dataList.get(i);
                        }
                    }
                    if (address == null) {
                        address = dataList.get(0);
                    }
                    addAddress.setVisibility(View.GONE);
                    addRelative.setVisibility(View.VISIBLE);
                    tvName.setText("收货人：" + address.getName());
                    tvPhone.setText(address.getPhone());
                    tvAddress.setText("收货地址：" + address.getAddress());
                } else {
                    // With no address, the add prompt is shown, and the order cannot be confirmed
                    // until one arrives through EVENtBUS_WHAT_20008.
                    address = null;
                    addAddress.setVisibility(View.VISIBLE);
                    addRelative.setVisibility(View.GONE);
                }
                break;
            case 2:
                buyList.clear();
                List<Goods> cartGoods = MyGsonUtils.getBeanListData(data, new TypeToken<List<Goods>>() {
                });
                // num is the total item count over all cart lines. It is sent as a box-fee line
                // with goodsId 0 and shown as a row priced 1 per item. With 2 of A and 1 of B, the
                // order lists (A,2), (B,1), (0,3), and the fee row shows 3 × 1.
                int num = 0;
                for (int i = 0; i < cartGoods.size(); i++) {
                    num += cartGoods.get(i).getNum();
                    goodsListBeans.add(new CreateOrder.GoodsListBean(cartGoods.get(i).getGoodsId(), cartGoods.get(i).getNum()));
                }
                // The box-fee line is only sent when there are items. The displayed fee row is
                // always added, and at 0 items it adds 0 to the total.
                if (num > 0) {
                    goodsListBeans.add(new CreateOrder.GoodsListBean(0, num));
                }


                Goods goods = new Goods();
                goods.setGoodsId(0);
                goods.setNum(num);
                Goods.GoodsBean bean = new Goods.GoodsBean();
                bean.setGoodsName("餐盒费");
                bean.setGoodsPrice(1);
                goods.setGoods(bean);
                cartGoods.add(goods);
                buyList.addAll(cartGoods);
                confirmOrderAdapter.notifyDataSetChanged();
                get(HttpCent.listByShop(this, shop.getId() + "", Calculation()), true, 3);

                break;
            case 3:
                couponList.clear();
                List<Coupon> coupons = MyGsonUtils.getBeanListData(data, new TypeToken<List<Coupon>>() {
                });
                couponList.addAll(coupons);

                if (couponList.size() > 0) {
                    // The first coupon returned is applied without asking. The user may replace it
                    // through CouponListActivity.
                    coupon = couponList.get(0);
                    couponPrice = coupon.getDiscount();
                    yPrice.setText("-￥" + df.format(couponPrice));
                    yPrice.setVisibility(View.VISIBLE);
                    y_num.setVisibility(View.GONE);
                    iv_next.setVisibility(View.VISIBLE);
                    Calculation();
                } else {
                    yPrice.setText("暂无可用");
                    yPrice.setVisibility(View.VISIBLE);
                    y_num.setVisibility(View.GONE);
                    iv_next.setVisibility(View.GONE);
                }

                break;
            case 4:
                // The created order's id is kept so that a failed or aborted payment can release
                // its stock through cancle().
                orderId = data;
                if (payType.equals("支付宝")) {
                    post(HttpCent.alipay(this, data), true, 5);
                } else {
                    post(HttpCent.wChatPay(this, data), true, 6);
                }

                break;
            case 5:
                payContent = data;
                aiPay();
                break;

            case 6:
                wxPay(data);
                break;
            case 8:
                // The order is cancelled and the server no longer holds its cart: the shop page
                // reloads its goods and cart, as on back.
                EventBus.getDefault().post(new ConfirmEventBus());
                finish();
                break;
            case 9:
                List<SortType> labels = MyGsonUtils.getBeanListData(data, new TypeToken<List<SortType>>() {
                });
                for (SortType type : labels) {
                    flavorList.add(type.getLabel());
                }
                break;
        }
        super.getOnSuccess(data, order);
    }

    @OnClick({R.id.pay_type, R.id.img_back, R.id.confirm_order, R.id.add_address, R.id.re_coupon
            ,R.id.add_relative, R.id.re_time, R.id.tv_flavor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_flavor:
                if (flavorList != null) {
                    flavorSelect(flavorList);
                }
                break;
            case R.id.re_time:
                showTime();
                break;
            case R.id.add_address:
                // The chosen address comes back as EVENtBUS_WHAT_20008.
                startNewActivity(AddressListActivity.class, "确认订单");
                break;
            case R.id.add_relative:
                startNewActivity(AddressListActivity.class, "确认订单");
                break;
            case R.id.confirm_order:
                // Checks run in this order: delivery time, then address, then goods. Only the
                // first failing one is shown.
                if (TextUtils.isEmpty(time)) {
                    showInfo("请选择送达时间");
                } else if (address == null) {
                    showInfo("请添加收货地址");
                } else if (goodsListBeans == null || goodsListBeans.size() == 0) {
                    showInfo("支付失败，请重新下单");
                } else {
                    CreateOrder createOrder = new CreateOrder();
                    createOrder.setAddressId(address.getId());
                    if (coupon == null) {
                        createOrder.setCouponId("");
                    } else {
                        createOrder.setCouponId(String.valueOf(coupon.getId()));
                    }
                    // The send time is today's or tomorrow's date plus the chosen "HH:mm" and
                    // ":00". Tomorrow's orders are also marked as a reservation with the same time
                    // as reserveTime. For today, reserveTime is empty.
                    createOrder.setSendTime(isToday ? MyTimeUtils.getSystemYYMMDDL() + " " + time + ":00" : MyTimeUtils.getSystemYYMMDDLT() + " " + time + ":00");
                    createOrder.setShopId(shop.getId());
                    createOrder.setLable(lable);
                    if (!isToday)
                        createOrder.setIsReservation("1");
                    createOrder.setReserveTime(isToday ? "" : MyTimeUtils.getSystemYYMMDDLT() + " " + time + ":00");

                    createOrder.setOrderDesc(et_remark.getText().toString());

                    createOrder.setGoodsList(goodsListBeans);
                    post(HttpCent.createOrder(this, createOrder), true, 4);

                }
                break;
            // The shop page is told to reload its goods and cart before this screen closes.
            case R.id.img_back:
                EventBus.getDefault().post(new ConfirmEventBus());
                finish();
                break;

            // Pay type toggles between the two strings that the order-created answer (code 4)
            // compares to choose Alipay or WeChat.
            case R.id.pay_type:
                if (payType.equals("支付宝")) {
                    payType = "微信";
                } else {
                    payType = "支付宝";
                }
                choosePay();
                break;

            case R.id.re_coupon:
                if (couponList.size() == 0) {
                    showInfo("暂无可用优惠券");
                } else {
                    // The chosen coupon comes back as EVENtBUS_WHAT_20009 and is recalculated in
                    // Event().
                    startActivity(new Intent(this, CouponListActivity.class).putExtra("data", "确认订单").
                            putExtra("proxyId", shop.getProxyId()).putExtra("list", (Serializable) couponList));
                }
                break;
        }

    }

    public void choosePay() {
        if (payType.equals("支付宝")) {
            image_pay.setImageResource(R.mipmap.zfbp);
        } else {
            image_pay.setImageResource(R.mipmap.wxp);
        }
        payName.setText(payType);
    }

    @Subscribe
    public void Event(CurrencyEvent<Object> event) {
        switch (event.getWhat()) {
            case MyState.EVENtBUS_WHAT_20008:
                address = (Address) event.getData();
                if (address != null) {
                    addAddress.setVisibility(View.GONE);
                    addRelative.setVisibility(View.VISIBLE);
                    tvName.setText("收货人：" + address.getName());
                    tvPhone.setText(address.getPhone());
                    tvAddress.setText("收货地址：" + address.getAddress());
                }
                break;
            case MyState.EVENtBUS_WHAT_20009:
                coupon = (Coupon) event.getData();
                couponPrice = coupon.getDiscount();
                yPrice.setText("-￥" + df.format(couponPrice));
                yPrice.setVisibility(View.VISIBLE);
                y_num.setVisibility(View.GONE);
                iv_next.setVisibility(View.VISIBLE);
                Calculation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    boolean isToday = true;

    @Override
    public void onItem(String timeChoose, boolean isToday, String day) {
        time = timeChoose;
        this.isToday = isToday;
        zj.setText(day);
        now_time.setText("尽快送达 | 预计 " + time);
    }

    /**
     * Recomputes the goods total, shows the payable sum, and returns the total without delivery.
     * Each line is num × price rounded to 2 places, then the coupon is taken off, floored at 0.
     * The delivery fee is added after the floor, so the coupon never reduces it. Example: 2 ×
     * 12.50 + 3 × 1 box fee = 28, coupon 5 gives 23, delivery 4 shows 27.00, and 23 is returned.
     */
    public double Calculation() {
        allPrice = 0;
        for (int i = 0; i < buyList.size(); i++) {
            double linePrice = MathUtils.mul2(buyList.get(i).getNum(), buyList.get(i).getGoods().getGoodsPrice(), 2);
            allPrice = MathUtils.add(allPrice, linePrice);
        }
        allPrice = allPrice - couponPrice;
        if (allPrice < 0) {
            allPrice = 0;
        }
        String payable = MathUtils.strAdd(allPrice + "", deliveryFee + "", 2);

        totalPrice.setText("￥" + payable);
        s_price.setText("实付￥" + payable);
        return allPrice;
    }


    private static final int SDK_PAY_FLAG = 1;
    private String payContent;
    private Handler mHandler;

    public void aiPay() {
        final String orderInfo = payContent;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why this runs on its own
                // thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private IWXAPI mWxApi;

    private void wxPay(String data) {
        // The same app id is used to create the API, to register it and in the PayReq. The
        // server's prepay data must belong to that id.
        mWxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        mWxApi.registerApp("WX_APP_ID_PLACEHOLDER");

        if (mWxApi != null) {
            PayReq req = new PayReq();
            req.appId = "WX_APP_ID_PLACEHOLDER";
            try {
                JSONObject jsonObject = new JSONObject(data);
                req.partnerId = jsonObject.getString("partnerid");
                req.prepayId = jsonObject.getString("prepayid");
                req.nonceStr = jsonObject.getString("noncestr");
                req.timeStamp = jsonObject.getString("timestamp");
                req.packageValue = jsonObject.getString("package");
                req.sign = jsonObject.getString("sign");
            } catch (JSONException e) {
                e.printStackTrace();
                showInfo(e.toString());
            }
            mWxApi.sendReq(req);
        }
    }

    private void flavorSelect(List<String> list) {
        SinglePicker picker = new SinglePicker<>(this, list);


        picker.setCanLoop(true);//不禁用循环
        picker.setTopBackgroundColor(ContextCompat.getColor(this, R.color.white));
        picker.setTopHeight(50);
        picker.setTopLineColor(ContextCompat.getColor(this, R.color.line_grey));
        picker.setTopLineHeight(1);
        picker.setTitleText("请选择口味");
        picker.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.black));
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.black));
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.black));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.gray));
        picker.setWheelModeEnable(false);//是否设置Wheel为线条样式（样式偏平）
        LineConfig config = new LineConfig();
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The picked flavour is sent as the order's label. It stays "" if none is picked.
                lable = item;
                tv_flavor.setText(item);
            }
        });
        picker.show();
    }

    /**
     * Back behaves like the title-bar back button: the shop page is told to reload its goods and
     * cart.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new ConfirmEventBus());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A pay-cancel event releases the stock held by the current order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEvent(PayEventBus eventBus) {
        cancle();
    }

    /** WeChat's pay answer, posted by WXPayEntryActivity: a paid order leads on as Alipay's does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseResp resp) {
        // Only errCode 0 moves on. A cancelled or failed WeChat payment leaves this screen open.
        if (resp.errCode == 0) {
            startNewActivity(PayDoneActivity.class);
            finish();
        }
    }

    int defaultOption1 = 0;
    int defaultOption2 = 0;

    /**
     * Builds the two-column delivery time picker: the day on the left, the times of that day on
     * the right. dataList and options2Items must stay index-aligned. When closed, there is no
     * today entry, so index 0 is tomorrow.
     */
    private void showTime() {
        Calendar cal = Calendar.getInstance();
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        long nowData = MyTimeUtils.getNowTimeMillis();
        // From 21:00 today has no time left: only tomorrow is offered, as when the shop is closed.
        if (hour >= 21) {
            // Once set here, isClose stays true for the rest of this screen, so later pickers also
            // offer only tomorrow.
            isClose = true;
        }


        ArrayList<String> dataList = new ArrayList<>();
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<String> dataListC = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            long time = nowData + (i * MyTimeUtils.getOneDayTimeMills());
            if (i == 0 && !isClose) {
                dataList.add("今日(" + MyTimeUtils.getDayOfWeeks(time) + ")");
            } else if (i == 1) {
                dataList.add("明日(" + MyTimeUtils.getDayOfWeeks(time) + ")");
            }
            dataListC.add(MyTimeUtils.getYYMMDDL(time));
        }
        if (!isClose) {

            int k = 0;
            ArrayList<String> todayTimes = new ArrayList<>();
            // Today's times run from the next hour up to 21:xx, in 10-minute steps that keep the
            // current minute's last digit. At 14:23 they are "尽快送达|预计15:23", 15:33 … 15:53, then
            // 16:03, 16:13 … 21:53.
            for (int i = hour + 1; i < 22; i++) {
                if (i == hour + 1) {
                    for (int j = minute; j < 60; j++) {
                        if ((Math.abs(j - minute)) % 10 == 0)
                            if (++k == 1) {
                                todayTimes.add("尽快送达|预计" + (i >= 10 ? ("" + i) : ("0" + i)) + ":" + (j >= 10 ? ("" + j) : ("0" + j)));
                            } else {
                                todayTimes.add((i >= 10 ? ("" + i) : ("0" + i)) + ":" + (j >= 10 ? ("" + j) : ("0" + j)));
                            }
                    }
                } else {
                    for (int j = 0; j < 60; j++) {
                        if ((Math.abs(j - minute)) % 10 == 0)
                            todayTimes.add((i >= 10 ? ("" + i) : ("0" + i)) + ":" + (j >= 10 ? ("" + j) : ("0" + j)));
                    }
                }
            }
            // 22:00 is appended only when the current minute is a multiple of ten, since only then
            // do the steps land on whole tens.
            if ((minute) % 10 == 0) {
                todayTimes.add("22:00");
            }
            options2Items.add(todayTimes);
        }
        ArrayList<String> tomorrowTimes = new ArrayList<>();
        // Tomorrow always offers 09:00 to 21:50 in 10-minute steps, plus 22:00: 13 × 6 + 1 = 79
        // entries.
        for (int i = 9; i < 22; i++) {
            for (int j = 0; j < 60; j++) {
                if (j % 10 == 0)
                    tomorrowTimes.add((i >= 10 ? ("" + i) : ("0" + i)) + ":" + (j >= 10 ? ("" + j) : ("0" + j)));
            }

        }
        tomorrowTimes.add("22:00");
        options2Items.add(tomorrowTimes);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                defaultOption1 = options1;
                defaultOption2 = option2;
                // With today dropped from the list, option 0 is tomorrow, so isToday must come
                // from isClose and not from the index.
                if (isClose) {
                    isToday = false;
                } else
                    isToday = options1 == 0 ? true : false;
                // The first time of today reads "尽快送达|预计HH:mm"; only the time is sent.
                time = options2Items.get(options1).get(option2).replace("尽快送达|预计", "");
                zj.setText(dataList.get(options1));
                now_time.setText(options2Items.get(options1).get(option2));
            }
        })
                .setTitleText("请选择送达时间")
                .isRestoreItem(true)
                .build();
        // The previous choice is restored by index. The indices refer to the lists as built when
        // the picker was last opened.
        pvOptions.setSelectOptions(defaultOption1, defaultOption2);
        pvOptions.setPicker(dataList, options2Items);
        pvOptions.show();
    }

    /**
     * Ticks every 5 minutes. The subscription is disposed in onDestroy.
     */
    private void timeDown() {
        disposable =
                Flowable.interval(5, TimeUnit.MINUTES)
                        .subscribeWith(new MySubscriber<Long>() {
                            @Override
                            public void next(Long aLong) {
                            }
                        });
    }
}
