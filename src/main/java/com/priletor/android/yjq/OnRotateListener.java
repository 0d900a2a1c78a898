/*
 * Callback that receives a rotation as three float values: x, y and z.
 */
package com.priletor.android.yjq;

interface OnRotateListener {

    void onRotate(float x, float y, float z);
}
