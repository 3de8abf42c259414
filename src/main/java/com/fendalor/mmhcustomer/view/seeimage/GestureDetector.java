/*
 * Declares a touch gesture detector that consumes motion events, reports scaling state and
 * notifies a listener.
 */
package com.fendalor.mmhcustomer.view.seeimage;

import android.view.MotionEvent;

/**
 * @Class 手势检测器接口
 */
public interface GestureDetector {
	boolean onTouchEvent(MotionEvent ev);
	
	boolean isScaling();
	
	void setOnGestureListener(OnGestureListener listener);
}
