package com.priletor.android.yjq.toolkit;

interface OnRotateListener {   
    /**  
     * 手机旋转时的回调   
     * @param rotateX  
     * @param rotateY  
     * @param rotateZ  
     */  
    void onRotate(float rotateX, float rotateY, float rotateZ);   
}
