/*
 * Declares the callbacks a screen implements to receive loaded results, one method per kind of
 * data; four pass lists of nested result beans, two pass whole data objects, one passes a nested
 * model bean and one passes nothing.
 */
package com.priletor.android.yjq.fragmentmvp;

import com.priletor.android.yjq.data.BanbenhaoData;
import com.priletor.android.yjq.data.BannerData;
import com.priletor.android.yjq.data.CitycodeData;
import com.priletor.android.yjq.data.FLeiData;
import com.priletor.android.yjq.data.HeadlinesData;
import com.priletor.android.yjq.data.RecommendData;
import com.priletor.android.yjq.data.YywData;

import java.util.List;

public interface Fragment1View {



    void chResult(CitycodeData citycodeData);

    void bannerResult(BannerData bannerData);

    /**
     * Takes no argument, so an implementer gets no data through this call.
     */
    void youhqResult();

    void fltbResult(List<FLeiData.ResultListBean> fLeiData);

    void syResult(List<RecommendData.ResultListBean> recommandlist);

    void tjResult(List<YywData.ResultListBean> yywlist);

    void gundongResult(List<HeadlinesData.ResultListBean> gundongData);

    /**
     * Receives only the nested model bean rather than the enclosing BanbenhaoData object.
     */
    void bbgxResult(BanbenhaoData.ModelBean model);
}
