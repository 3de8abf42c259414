/*
 * Every public display method routes into one private load call, which completes relative paths
 * and runs Glide with a placeholder and a chain of transformations. The plain, rounded and circle
 * variants differ only in their transformations and placeholder, and the plural-named methods are
 * aliases.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.view.defindview.ZQImageViewRoundOval;

/**
 * Image loading through Glide. Paths not starting with "http" are relative to BaseApi.IMAGE_URL.
 */
public class ImageUtils {

    public static void displayImage(String url, ImageView view) {
        Context c = view.getContext();
        // CenterCrop alone; the loading icon also shows when the load fails.
        load(url, view, R.mipmap.ic_image_loading, new CenterCrop(c));
    }

    public static void displayImages(String url, ImageView view) {
        displayImage(url, view);
    }

    public static void displayRoundedImage(String url, ImageView view) {
        Context c = view.getContext();
        // Transformations run in order, so the image is cropped to fill the view before its
        // corners are shaped.
        load(url, view, R.mipmap.ic_image_loading, new CenterCrop(c), new ZQImageViewRoundOval(c));
    }

    public static void displayRoundedImages(String url, ImageView view) {
        displayRoundedImage(url, view);
    }

    public static void displayCircleImage(String url, ImageView view) {
        displayCircleImage(url, view, R.mipmap.head_no_have);
    }

    public static void displayCircleImage(String url, ImageView view, int placeholder) {
        Context c = view.getContext();
        // Same path as the rounded image, except for the true argument and a placeholder the
        // caller chooses.
        load(url, view, placeholder, new CenterCrop(c), new ZQImageViewRoundOval(c, true));
    }

    public static void displayHead(String url, ImageView view) {
        displayCircleImage(url, view, R.mipmap.head_no_have);
    }

    private static void load(String url, ImageView view, int placeholder, BitmapTransformation... t) {
        // A null url skips this step and reaches Glide unchanged. For example, "a.jpg" becomes
        // IMAGE_URL + "a.jpg", while any path beginning "http" or "https" is kept as given.
        if (url != null && !url.startsWith("http")) {
            url = BaseApi.IMAGE_URL + url;
        }
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder)
                .transform(t).into(view);
    }
}
