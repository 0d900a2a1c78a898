/*
 * Package-private callback that reports a rotation amount together with the previous pivot
 * coordinates.
 */
package com.belnenix.lib.widge.photo;

interface OnRotateListener {
    void onRotate(float rotate, float oldPivotX, float oldPivotY);
}
