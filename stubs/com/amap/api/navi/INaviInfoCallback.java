// Stand-in for the AMap navigation SDK (not served): the navigation callback the shop screens implement.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

/**
 * This stub has fewer methods than AMap's INaviInfoCallback, which also has onExitPage, among
 * others.
 */
public interface INaviInfoCallback {
    void onInitNaviFailure();

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination(boolean isEmulatorNavi);

    void onStartNavi(int naviType);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onGetNavigationText(String text);

    void onStopSpeaking();
}
