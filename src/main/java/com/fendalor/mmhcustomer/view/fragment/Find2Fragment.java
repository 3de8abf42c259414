/*
 * Runs a wish feed tab whose list carries a header with a banner carousel, and loads wishes one
 * page at a time. initView builds the header, connects the list adapter, registers for refresh
 * events and asks for the first page. Every network reply comes back through getOnSuccess or
 * getOnError and is routed by its request code: 1 is banners, 2 is a wish page and 3 is a like.
 * The page field decides whether a wish reply replaces the list or extends it. myPosition carries
 * the tapped row from dianZhan over to the like reply.
 */
package com.fendalor.mmhcustomer.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.AllWish;
import com.fendalor.mmhcustomer.model.entity.Banner;
import com.fendalor.mmhcustomer.model.event.onfreshEventBus;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.MyUtils;
import com.fendalor.mmhcustomer.model.utils.RefreshUtils;
import com.fendalor.mmhcustomer.model.utils.Tools;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.activity.MyWishActivity;
import com.fendalor.mmhcustomer.view.activity.ReleaseStartActivity;
import com.fendalor.mmhcustomer.view.activity.ShopInfoActivity;
import com.fendalor.mmhcustomer.view.activity.WebViewActivity;
import com.fendalor.mmhcustomer.view.adapter.WishAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Find2Fragment extends BaseFragment implements XRecyclerView.LoadingListener, WishAdapter.AdapterClickListener {


    /**
     * Only the list is bound from the layout; the banner lives in the inflated header and is
     * looked up by hand in initView.
     */
    @BindView(R.id.lv_find)
    XRecyclerView lvFind;
    BGABanner banner;
    private BGABanner.Adapter adapter;

    /**
     * bannerList and listImage share indexes, so carousel position i is bannerList entry i, and
     * the click handler relies on this.
     */
    private List<Banner> bannerList = new ArrayList<>();
    private List<String> listImage = new ArrayList<>();

    private WishAdapter wishAdapter;
    /**
     * Starts at 1. onLoadMore raises it, onRefresh sets it back to 1, and getOnError lowers it
     * again after a failed load.
     */
    private int page=1;
    private List<AllWish> allWishList = new ArrayList<>();
    /**
     * Set by dianZhan before the like request goes out, and read by the code 3 reply to find the
     * row it updates.
     */
    private int myPosition;

    @Override
    protected int getLayout() {
        return R.layout.fragment_find2;
    }

    @Override
    protected void initView(View view) {
        RefreshUtils.initList(getActivity(), lvFind, Tools.dip2px(getActivity(), 5), R.color.main_bg_color);

        // Inflated against lvFind but not attached to it; the header is added through
        // addHeaderView below.
        View header = getLayoutInflater().inflate(R.layout.find_header, lvFind, false);
        banner = header.findViewById(R.id.banner);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The banner height is half the width returned by MyUtils.getWidth, for example 1080 gives
        // 540, which keeps the carousel at 2:1.
        linearParams.height = (MyUtils.getWidth(getActivity()) / 2);
        linearParams.setMargins(MyUtils.dip2px(getActivity(), 10), 0, MyUtils.dip2px(getActivity(), 10), MyUtils.dip2px(getActivity(), 2));

        banner.setLayoutParams(linearParams);


        lvFind.addHeaderView(header);

        // Besides configuring the carousel, setBanner sends the banner request (code 1).
        setBanner();

        wishAdapter = new WishAdapter(getActivity(), allWishList);
        lvFind.setAdapter(wishAdapter);
        wishAdapter.setAdapterClickListener(this);
        lvFind.setLoadingListener(this);
        // Paired with the unregister in onDestroy, so this fragment stops receiving onEvent once
        // it is destroyed.
        EventBus.getDefault().register(this);

        find();
    }

    private void setBanner() {

        adapter = new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {

                itemView.setPadding(5, 5, 5, 5);
                // The model is one of the URL strings from listImage handed to setData.
                ImageUtils.displayRoundedImage((String) model, (ImageView) itemView);

            }
        };
        banner.setAdapter(adapter);


        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {


                Banner clicked = bannerList.get(position);
                // A banner with an empty shop id, or with its shop-link flag at 0, opens a web
                // page built from its title and content. Any other banner opens the shop's info
                // screen with its shop id.
                if (clicked.getShopId().length() == 0 ||
                        clicked.getIsShopLink() == 0) {
                    startNewActivity(WebViewActivity.class, bannerList.get(position).getTitle(), bannerList.get(position).getContent());

                } else {
                    //跳转商家信息

                    startNewActivity(ShopInfoActivity.class, clicked.getShopId());
                }

            }
        });

        get(HttpCent.banner(getActivity()), true, 1);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void getOnSuccess(String data, int order) {
        super.getOnSuccess(data, order);

        switch (order) {
            case 1:
                // Banners replace the ones held, so a second banner reply does not repeat them.
                List<Banner> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Banner>>() {
                });
                bannerList.clear();
                bannerList.addAll(dataList);
                // Rebuilds image URLs from the whole bannerList into listImage.
                listImage.clear();
                for (int i = 0; i < bannerList.size(); i++) {
                    listImage.add(bannerList.get(i).getImg());
                }
                // The carousel takes its models from listImage, so each item's model is a String.
                banner.setData(listImage, null);
                break;

            case 2:
                // Only a page 1 reply clears the list. For example, pulling to refresh with 40
                // rows loaded replaces them with the new first page, while page 3 appends to what
                // is already there.
                if (page == 1) {
                    allWishList.clear();
                }
                List<AllWish> wishes = MyGsonUtils.getBeanListData(data, new TypeToken<List<AllWish>>() {
                });
                allWishList.addAll(wishes);
                wishAdapter.notifyDataSetChanged();
                // getOnError makes the same call for code 2, so the list's refresh or load-more
                // state ends whether the request succeeds or fails.
                RefreshUtils.onRefresh(wishAdapter, lvFind);
                break;

            case 3:
                // The like count is held as a string, so it is parsed, raised by one and stored
                // back, for example "7" becomes "8", and the row is marked liked with "1". A count
                // that isn't a number makes parseInt throw.
                int num = Integer.parseInt(allWishList.get(myPosition).getCountLick());
                allWishList.get(myPosition).setIsLick("1");
                allWishList.get(myPosition).setCountLick((num + 1) + "");
                wishAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void getOnError(String data, int order) {
        // A failed wish page ends its spinner, and a failed load-more is asked for again.
        if (order == 2) {
            RefreshUtils.onRefresh(wishAdapter, lvFind);
            // The guard keeps page at 1 or higher when a first-page request fails.
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    protected void onMyOnclick(View view) {

    }

    @OnClick({R.id.my_release, R.id.release})
    public void onClick(View view) {


        // The two buttons are bound by id. The release button passes "0" for both values, where
        // comment passes the wish id as the first one.
        switch (view.getId()) {
            case R.id.my_release:
                //我的许愿
                startNewActivity(MyWishActivity.class);

                break;
            case R.id.release:
                //发布许愿
                startNewActivity(ReleaseStartActivity.class, "0", "0");

                break;
        }

    }


    /**
     * All wish pages go out under request code 2, using the current value of page.
     */
    private void find() {

        get(HttpCent.allWish(getActivity(), page), true, 2);
    }

    @Override
    public void dianZhan(int position) {

        // The position is stored first because the like reply carries no row of its own.
        this.myPosition = position;
        get(HttpCent.fabulous(getActivity(), allWishList.get(position).getId()), true, 3);


    }

    @Override
    public void comment(int position) {

        // The tapped wish's id goes as the first value, with "0" as the second.
        startNewActivity(ReleaseStartActivity.class, String.valueOf(allWishList.get(position).getId()), String.valueOf(0));


    }


    @Override
    public void onRefresh() {

        // Resetting to 1 makes the next wish page reply (request code 2) clear the list first.
        page = 1;
        find();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    // Posted on switching to this tab and after a wish or reply is published or a wish deleted:
    // reloads page 1.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(onfreshEventBus ev) {
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; getOnError takes it back if the load fails.
        page++;
        find();

    }
}
