/*
 * Callback that reports which item index was clicked on a given wheel.
 */
package com.belnenix.lib.widge.wheelcity;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
