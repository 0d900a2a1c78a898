// Stand-in for the AMap navigation SDK (not served): the kind of route asked for.
package com.amap.api.navi;

/**
 * This stub has only DRIVER. AMap's AmapNaviType also has walking and riding kinds.
 */
public enum AmapNaviType {
    DRIVER
}
