// Stand-in for the AMap navigation SDK (not served): a route request. No navigation engine is here,
// so only its end point is kept, readable for checks.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi end;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        this.end = end;
    }

    public Poi getEnd() {
        return end;
    }
}
