/*
 * Callback interface that receives drag offsets, fling start points and velocities, and scale
 * factors around a focus point.
 */
package com.fendalor.mmhcustomer.view.seeimage;

/**
 * @Class 手势监听
 */
public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
