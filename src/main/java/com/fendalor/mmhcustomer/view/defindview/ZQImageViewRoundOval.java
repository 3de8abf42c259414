/*
 * Glide bitmap transformation that draws the source through a clamped BitmapShader into a
 * same-sized ARGB_8888 bitmap shaped by a rounded rectangle; the corner radius is fixed at
 * construction, and getId gives Glide a cache key that differs per radius and per oval mode.
 */
package com.fendalor.mmhcustomer.view.defindview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners (radius 5dp), or with oval=true cuts a circle.
 */
public class ZQImageViewRoundOval extends BitmapTransformation {

    private final float radius;
    private final boolean oval;

    public ZQImageViewRoundOval(Context context) {
        this(context, false);
    }

    public ZQImageViewRoundOval(Context context, boolean oval) {
        super(context);
        // 5dp in pixels: at density 2 this is 10px.
        this.radius = 5 * context.getResources().getDisplayMetrics().density;
        this.oval = oval;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // Reuses a pooled bitmap of the same size when one is available; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Half the shorter side: a 100x100 bitmap becomes a circle, while 200x100 gives radius 50
        // and a pill shape.
        float cornerRadius = oval ? Math.min(w, h) / 2f : radius;
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + (oval ? ".oval" : radius);
    }
}
