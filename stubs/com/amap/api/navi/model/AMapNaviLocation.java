// Stand-in for the AMap navigation SDK (not served): a position report during navigation. No
// navigation engine runs here, so none is ever made; the type is only named by the callback.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
