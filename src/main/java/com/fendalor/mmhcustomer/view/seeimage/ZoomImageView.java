/*
 * Pinch-zoom and drag image view driven by one Matrix: fit sets a centred fitted matrix at scale
 * 1, touches become onDrag and onScale calls, and apply then shifts the image so no gap shows at
 * an edge and smaller sides stay centred. The view is its own gesture listener by default; a
 * listener set with setOnGestureListener receives drags and scales instead.
 */
package com.fendalor.mmhcustomer.view.seeimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its picture fitted to the view; zoom 1x to 4x about the pinch centre, edges kept in view.
 */
public class ZoomImageView extends ImageView implements GestureDetector, OnGestureListener {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private OnGestureListener listener;
    /**
     * scale is the zoom relative to the fitted size; lastX and lastY hold the previous touch point
     * for drag deltas.
     */
    private float scale = 1f, lastX, lastY;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        setOnGestureListener(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        // Waits until the view is laid out and the drawable reports a positive width, since both
        // rects need them.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        // When the first finger lifts, the remaining finger's position (index 1) is stored so the
        // next move does not jump.
        int pointer = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == 0 ? 1 : 0;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !isScaling() && ev.getPointerCount() == 1) {
            listener.onDrag(ev.getX() - lastX, ev.getY() - lastY);
        }
        lastX = ev.getX(pointer);
        lastY = ev.getY(pointer);
        // Zoomed in, the parent may not take the touches, so drags pan the image; at 1x it may.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return true;
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDrag(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        apply();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Clamps total zoom to 1x..4x: at scale 3 a factor of 2 gives 4, so the matrix grows by
        // 4/3 about the focus.
        float newScale = Math.max(1f, Math.min(4f, scale * scaleFactor));
        matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        apply();
    }

    private void apply() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's own rect to its current on-screen bounds.
        matrix.mapRect(bounds);
        matrix.postTranslate(edge(bounds.left, bounds.right, getWidth()), edge(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    // Centres a side smaller than the view, otherwise pulls a gap at either end back to the edge.
    private static float edge(float start, float end, int size) {
        if (end - start < size) {
            // Example: view 1000 wide, image at 200..900 gives (1000-900-200)/2 = -50, moving it
            // to 150..850.
            return (size - end - start) / 2;
        }
        // Example: image at -600..900 in a 1000 view returns 100, closing the right-hand gap.
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
