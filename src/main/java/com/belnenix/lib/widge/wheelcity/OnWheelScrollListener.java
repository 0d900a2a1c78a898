/*
 * Pair of callbacks that mark when a wheel's scrolling starts and when it finishes.
 */
package com.belnenix.lib.widge.wheelcity;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
