/*
 * Shows the wish feed under a banner carousel inside a TwinklingRefreshLayout: a pull down reloads
 * from page 1 and a pull up fetches the next page, and both send request code 2. initData asks for
 * banners (code 1) and starts a refresh, which runs the refresh listener and so loads the first
 * page. Replies are handled in getOnSuccess and getOnError by request code, with code 3 being a
 * like. getOnFinish stops both refresh indicators once a request ends. A posted onfreshEventBus
 * starts a new refresh the same way initData does.
 */
package com.fendalor.mmhcustomer.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.AllWish;
import com.fendalor.mmhcustomer.model.entity.Banner;
import com.fendalor.mmhcustomer.model.event.onfreshEventBus;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.activity.MyWishActivity;
import com.fendalor.mmhcustomer.view.activity.ReleaseStartActivity;
import com.fendalor.mmhcustomer.view.activity.WebViewActivity;
import com.fendalor.mmhcustomer.view.adapter.AllWishAdapter;
import com.fendalor.mmhcustomer.view.defindview.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends BaseFragment implements AllWishAdapter.AdapterClickListener {

    
    /**
     * Bound from the fragment's own layout, not from a list header.
     */
    @BindView(R.id.banner)
    BGABanner banner;

    private BGABanner.Adapter adapter;

    private List<String> listImage = new ArrayList<>();
    /**
     * Kept index-aligned with listImage so that a carousel position picks the matching banner on
     * click.
     */
    private List<Banner> bannerList = new ArrayList<>();

    @BindView(R.id.ima1)
    ImageView ima1;
    @BindView(R.id.ima2)
    ImageView ima2;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    ShowAllListView listView;

    @BindView(R.id.r1)
    RelativeLayout r1;

    @BindView(R.id.r2)
    RelativeLayout r2;

    /**
     * Holds 0 until the first pull-down, started from initData, sets it to 1 before any wish
     * request goes out.
     */
    private int page;

    private List<AllWish> allWishList = new ArrayList<>();
    private AllWishAdapter allWishAdapter;
    /**
     * Row whose like request is in flight; set in dianZhan and read by the code 3 reply.
     */
    private int myPosition;

    @Override
    protected int getLayout() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy; onEvent gets refresh events in between.
        EventBus.getDefault().register(this);


        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745d5c);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);

        // Both callbacks change page before calling getData, because the request reads page when
        // it is built.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

                // A reply for page 1 clears the list before adding, so a pull-down replaces the
                // feed rather than extending it.
                page = 1;
                getData();

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // getOnError lowers page again if this load fails, so the next pull up asks for
                // the same page.
                page++;
                getData();
            }
        });

        adapter = new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                itemView.setPadding(5, 5, 5, 5);
                ImageUtils.displayRoundedImage((String) model, (ImageView) itemView);

            }
        };
        banner.setAdapter(adapter);


        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

                // Every banner here opens the web page with its title and content; shop ids are
                // not checked.
                startNewActivity(WebViewActivity.class, bannerList.get(position).getTitle(), bannerList.get(position).getContent());
            }
        });

        allWishAdapter = new AllWishAdapter(getActivity(), allWishList);
        listView.setAdapter(allWishAdapter);
        allWishAdapter.setAdapterClickListener(this);


    }

    /**
     * Sets the banner's height, the sizes of the two images and the heights of the two rows
     * through sizeUtils, passing the values exactly as written.
     */
    private void setLayoutSize() {
        sizeUtils.setLayoutSizeHeight(banner, 360);

        sizeUtils.setLayoutSize(ima1, 130, 60);
        sizeUtils.setLayoutSize(ima2, 130, 60);


        sizeUtils.setLayoutSizeHeight(r1, 100);
        sizeUtils.setLayoutSizeHeight(r2, 100);


    }

    /**
     * Asks for the current page of wishes under request code 2.
     */
    private void getData() {
        get(HttpCent.allWish(getActivity(), page), true, 2);
    }

    @Override
    protected void initData() {
        get(HttpCent.banner(getActivity()), true, 1);

        // Shows the refresh header and fires onRefresh, which sets page to 1 and loads the first
        // page.
        refresh.startRefresh();
    }

    @Override
    protected void onMyOnclick(View view) {

    }

    @Override
    public void getOnSuccess(String data, int order) {

        switch (order) {
            case 1:
                List<Banner> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Banner>>() {
                });
                // Replaces like Find2Fragment, so repeated banner replies do not duplicate carousel
                // images.
                bannerList.clear();
                bannerList.addAll(dataList);
                listImage.clear();
                for (int i = 0; i < bannerList.size(); i++) {
                    listImage.add(bannerList.get(i).getImg());
                }
                banner.setData(listImage, null);
                break;

            case 2:
                // For example, after a pull-down page is 1 and the old rows are dropped; after two
                // pull ups page is 3 and the rows are appended.
                if (page == 1) {
                    allWishList.clear();
                }
                List<AllWish> wishes = MyGsonUtils.getBeanListData(data, new TypeToken<List<AllWish>>() {
                });
                allWishList.addAll(wishes);
                allWishAdapter.notifyDataSetChanged();

                break;

            case 3:
                // The count arrives as a string, so "12" is parsed, raised to 13 and written back,
                // and the row is marked liked with "1". A non-numeric count makes parseInt throw.
                int num = Integer.parseInt(allWishList.get(myPosition).getCountLick());
                allWishList.get(myPosition).setIsLick("1");
                allWishList.get(myPosition).setCountLick((num + 1) + "");
                allWishAdapter.notifyDataSetChanged();
                refresh.finishRefreshing();

                break;
        }

        // The base handler runs only after the list and adapter have been updated.
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnError(String data, int order) {
        // A failed load-more gives its page back, so the next pull asks for it again.
        if (order == 2 && page > 1) {
            page--;
        }
    }

    @Override
    public void getOnFinish() {
        // Both indicators are stopped, since the same wish request serves both pull-down and
        // pull-up.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @OnClick({R.id.my_release, R.id.release})
    public void onViewClicked(View view) {

        // Both buttons are wired through the @OnClick ids above. The release button opens the
        // publish screen with "0" for both of its values.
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

    @Override
    public void dianZhan(int position) {

        // The position is saved before sending, because the code 3 reply does not say which row it
        // belongs to.
        this.myPosition = position;
        get(HttpCent.fabulous(getActivity(), allWishList.get(position).getId()), true, 3);


    }

    @Override
    public void comment(int position) {
        // Passes the wish id as the first value where the release button passes "0".
        startNewActivity(ReleaseStartActivity.class, String.valueOf(allWishList.get(position).getId()), String.valueOf(0));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        banner.destroyDrawingCache();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(onfreshEventBus ev) {
        // Runs on the main thread, so it can drive the refresh layout directly; this reloads from
        // page 1 through the listener's onRefresh.
        refresh.startRefresh();
    }

}
