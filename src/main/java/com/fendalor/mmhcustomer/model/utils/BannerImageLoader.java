/*
 * Loads each banner slide by casting its path to String and passing it to ImageUtils.displayImage,
 * so a path that is not a String throws.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner滚动的图片加载
 */
public class BannerImageLoader extends ImageLoader{

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageUtils.displayImage((String) path,imageView);
    }

}
