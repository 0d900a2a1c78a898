/*
 * Callback that reports a change of a wheel's value, with the old and the new value.
 */
package com.belnenix.lib.widge.wheelcity;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
