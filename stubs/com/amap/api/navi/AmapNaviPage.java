// Stand-in for the AMap navigation SDK (not served): AmapNaviPage.getInstance().showRouteActivity().
// Navigation is a map and device service and is not rebuilt: the route asked for is kept (readable
// for tests) and, as no navigation engine is here, the callback gets onInitNaviFailure().
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage instance = new AmapNaviPage();
    private AmapNaviParams lastRoute;

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return instance;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastRoute = params;
        if (callback != null) {
            callback.onInitNaviFailure();
        }
    }

    // test hook: the last route asked for (null before any)
    public AmapNaviParams getLastRoute() {
        return lastRoute;
    }

    public void clearLastRoute() {
        lastRoute = null;
    }
}
