/*
 * Cart sheet shown over a shop page. It lists goods whose count is above zero, lets the user
 * raise, lower or clear them, and shows the total price. Its arguments carry the shop id, the
 * shop's full goods list and the starting cart rows. Each change is posted to the server through
 * xUtils. On a success code, the whole cart is fetched again, merged into the full goods list and
 * passed to update, which rebuilds the rows and the total. The isUpdate and isClear flags decide
 * whether update notifies the page behind and whether it closes the sheet.
 */
package com.fendalor.mmhcustomer.view.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.AllGoods;
import com.fendalor.mmhcustomer.model.entity.CarGoods;
import com.fendalor.mmhcustomer.model.entity.Goods;
import com.fendalor.mmhcustomer.model.entity.ShopCar;
import com.fendalor.mmhcustomer.model.event.CartEventBus;
import com.fendalor.mmhcustomer.model.event.CommitEventBus;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.MyUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.CartAdapter;
import com.fendalor.mmhcustomer.view.defindview.ShowAllListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购物车
 */
public class CartFragment extends DialogFragment implements CartAdapter.AdapterClickListener {
    @BindView(R.id.lv_cart)
    ShowAllListView lvCart;
    @BindView(R.id.tv_cart_clear)
    TextView tvCartClear;
    @BindView(R.id.tv_cart_money)
    TextView tvCartMoney;
    @BindView(R.id.tv_cart_commit)
    TextView tvCartCommit;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.ll_cart)
    LinearLayout llCart;
    /**
     * Starting rows taken from the "baidu" argument. They are read once, in onViewCreated.
     */
    List<CarGoods> list;
    CartAdapter adapter;
    Unbinder unbinder;
    private String shopId;
    /**
     * New count for the row being changed. add or reduce works it out, and shoppingCartAdd reads
     * it when sending.
     */
    private int goodNum = 0;
    /**
     * Raw cart entries from the last shoppingCart reply, matched to goods by goods id.
     */
    private List<Goods> foodList = new ArrayList<>();
    /**
     * Mirrors every goods item in foodAllList, with cart id and count merged in from the server.
     */
    private List<CarGoods> carGoodsList = new ArrayList<>();
    /**
     * Every goods item of the shop, from the "foodList" argument. Each cart reload starts again
     * from this list.
     */
    private List<AllGoods> foodAllList = new ArrayList<>();
    /**
     * Rows with a count above zero that were last passed to update. Clear, add and reduce all read
     * from it.
     */
    private List<CarGoods> shownList = new ArrayList<>();
    /**
     * Set once a clear is sent and never reset, so the next update closes the sheet.
     */
    private boolean isClear = false;
    /**
     * False for the first update built from the arguments, so opening the sheet posts no
     * CartEventBus. It is true after any server reload.
     */
    private boolean isUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoticeDialogStyle);   //样式
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cart, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the arguments "id", "foodList" and "baidu". The two lists must be present for
        // the loop below.
        shopId = getArguments().getString("id");
        foodAllList = getArguments().getParcelableArrayList("foodList");
        list = getArguments().getParcelableArrayList("baidu");

        // At first only rows with a positive count are kept. Here carGoodsList holds just those
        // rows, not the full goods list.
        for (CarGoods carGoods : list) {
            if (carGoods.getNum() > 0)
                carGoodsList.add(carGoods);
        }
        update(carGoodsList);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llCart.getLayoutParams();
        params.width = MyUtils.getWidth(getActivity());
        // Limits the cart panel height to the screen width, measured at full width before layout.
        llCart.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        if (llCart.getMeasuredHeight() > MyUtils.getWidth(getActivity())) {
            params.height = MyUtils.getWidth(getActivity());
        }
        llCart.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.tv_cart_clear, R.id.tv_cart_commit, R.id.view_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cart_clear:
                if (shownList == null || shownList.size() == 0)
                    return;
                // One request sets every shown row's cart entry to 0, keyed by cart id.
                List<ShopCar> list = new ArrayList<>();
                for (CarGoods carGoods : shownList) {
                    list.add(new ShopCar(carGoods.getCarId(), 0));
                }
                shoppingListCartEdit(list);
                // Set right after the request starts. The reply is handled later in a callback, so
                // update still sees the flag and closes the sheet.
                isClear = true;
                break;
            case R.id.tv_cart_commit:
                // Checkout is left to whoever subscribes to CommitEventBus. The sheet only posts
                // the event and closes.
                EventBus.getDefault().post(new CommitEventBus());
                dismissAllowingStateLoss();
                break;
            // Tapping view_top also closes the sheet without changing the cart.
            case R.id.view_top:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void add(int position) {
        goodNum = 0;
        goodNum = shownList.get(position).getNum() + 1;
        // A count of 0 means the row has no cart entry yet, so it is added by goods id. Otherwise
        // its entry is edited by cart id; for example, a count of 2 gives goodNum 3 and an edit to
        // 3.
        if (goodNum == 1) {//添加数量为1相当于添加新的商品
            shoppingCartAdd(position);
        } else {
            ShopCar shopCar = new ShopCar();
            shopCar.setId(shownList.get(position).getCarId());
            shopCar.setNum(goodNum);
            shoppingCartEdit(shopCar);
        }
    }

    private void update(List<CarGoods> list) {
        // Kept even when the view is gone, so later handlers still use the latest rows.
        shownList = list;
        // A reply that comes after the sheet is closed only tells the page behind it.
        if (lvCart == null) {
            EventBus.getDefault().post(new CartEventBus());
            return;
        }
        // A new adapter is made on every refresh, so the positions passed to add and reduce refer
        // to the list passed here (shownList), the rows shown.
        adapter = new CartAdapter(getActivity(), list);
        lvCart.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
        lvCart.setFocusable(false);
        double money = 0;
        for (CarGoods carGoods : list) {
            // Plain double arithmetic, shown with two decimals like the other screens: 2 × 3.5 gives
            // "￥7.00".
            money = money + carGoods.getNum() * carGoods.getPrice();
        }
        tvCartMoney.setText("￥" + new DecimalFormat("######0.00").format(money));
        // Only server reloads notify the page behind. The first call from onViewCreated does not.
        if (isUpdate)
            EventBus.getDefault().post(new CartEventBus());
        if (isClear) {
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void reduce(int position) {
        // Rows already at 0 are ignored. Otherwise the cart entry is set one lower, so a count of
        // 1 is sent as 0.
        if (shownList.get(position).getNum() > 0) {
            goodNum = 0;
            goodNum = shownList.get(position).getNum() - 1;
            ShopCar shopCar = new ShopCar();
            shopCar.setId(shownList.get(position).getCarId());
            shopCar.setNum(goodNum);
            shoppingCartEdit(shopCar);
        }
    }

    /*
    * 购物车添加
    * */
    private void shoppingCartAdd(int position) {
        // Sends the goods id and goodNum, which add has set to 1 on this path.
        RequestParams requestParams = HttpCent.shoppingCartAdd(getActivity(), shopId, shownList.get(position).getGoodsId(), goodNum);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code below 2000 counts as success and triggers a full cart reload. Other
                    // codes, network errors and replies that cannot be parsed leave the screen as
                    // it is.
                    if (jsonObject.getInt("code") < 2000) {
                        shoppingCart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //编辑购物车数量
    private void shoppingCartEdit(ShopCar shopCar) {
        // Edits a single entry and handles the reply the same way as the add request.
        RequestParams requestParams = HttpCent.shoppingCartEdit(getActivity(), shopCar);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") < 2000) {
                        shoppingCart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //清空购物车
    private void shoppingListCartEdit(List<ShopCar> shopCar) {
        // Calls the same HttpCent.shoppingCartEdit name with a list, so all cleared rows go in one
        // request.
        RequestParams requestParams = HttpCent.shoppingCartEdit(getActivity(), shopCar);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") < 2000) {
                        shoppingCart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /*
      *  购物车
      */
    private void shoppingCart() {
        // Uses the application context rather than the activity, so building the request does not
        // depend on the sheet still being attached.
        RequestParams requestParams = HttpCent.shoppingCart(MyApplication.getContext(), shopId);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") < 2000) {
                        // foodList is replaced by the reply's data array.
                        foodList.clear();
                        List<Goods> dataList = MyGsonUtils.getBeanListData(jsonObject.getString("data"), new TypeToken<List<Goods>>() {
                        });
                        foodList.addAll(dataList);
                        /*----------解析foodList----------*/
                        carGoodsList.clear();
                        List<CarGoods> list = new ArrayList<>();
                        for (int i = 0; i < foodAllList.size(); i++) {
                            carGoodsList.add(new CarGoods(foodAllList.get(i).getGoodsName(), 10086, foodAllList.get(i).getGoodsImg(),
                                    0, foodAllList.get(i).getStock(), foodAllList.get(i).getGoodsPrice(), foodAllList.get(i).getId(),
                                    foodAllList.get(i).getSaleAmont()));
                        }
                        // Matching is by goods id. If the shop sells goods 5 and 7 and the reply
                        // holds one entry for goods 7 with id 42 and num 3, row 7 gets cart id 42
                        // and count 3. Row 5 stays at 0, so only row 7 is shown. Cart entries
                        // whose goods are not in foodAllList are dropped.
                        for (int i = 0; i < foodList.size(); i++) {
                            for (int j = 0; j < carGoodsList.size(); j++) {
                                if (foodList.get(i).getGoodsId() == carGoodsList.get(j).getGoodsId()) {
                                    carGoodsList.get(j).setCarId(foodList.get(i).getId());
                                    carGoodsList.get(j).setNum(foodList.get(i).getNum());
                                }
                            }
                        }

                        for (CarGoods carGoods : carGoodsList) {
                            if (carGoods.getNum() > 0)
                                list.add(carGoods);
                        }
                        // Set before update so that this reload notifies the page behind.
                        isUpdate = true;
                        update(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
