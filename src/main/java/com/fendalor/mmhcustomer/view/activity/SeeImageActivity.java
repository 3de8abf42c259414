/*
 * Pages through images passed in the intent with the title bar hidden. The pager adapter builds a
 * view for each page on demand, loads it with Glide and removes it when the pager drops it. The
 * start page comes from the "position" extra.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.view.seeimage.ZoomImageView;

import java.util.List;

/**
 * Full-screen images: extras "list" (List of image paths) and "position" (String index). Swipe
 * between them; each page zooms and drags (ZoomImageView).
 */
public class SeeImageActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int getLayout() {
        return R.layout.activity_see_image;
    }

    @Override
    public void initView() {
        hideTitleBar();
    }

    @Override
    public void initData() {
        final List<String> list = (List<String>) getIntent().getSerializableExtra("list");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is the view itself, so the two match by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView view = new ZoomImageView(SeeImageActivity.this);
                String path = list.get(position);
                // Paths starting with "http" load as they are; other paths get BaseApi.IMAGE_URL
                // prefixed, so "a.jpg" becomes IMAGE_URL followed by "a.jpg".
                Glide.with(SeeImageActivity.this).load(path.startsWith("http") ? path : BaseApi.IMAGE_URL + path).into(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index falls within the page count; the extra must hold an
        // integer string or parseInt throws.
        viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("position")));
    }
}
