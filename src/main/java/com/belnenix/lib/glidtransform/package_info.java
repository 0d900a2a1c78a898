package com.belnenix.lib.glidtransform;

/**
 * 图片圆形的和圆角的转化
 */
public class package_info {}
