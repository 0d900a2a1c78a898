/*
 * Loads the data behind one fragment's screen. Each public method builds a GET request to an
 * endpoint from Constants and sends it through the shared xHttp instance. In onSuccess the JSON
 * body is parsed with Gson into a data class, and its contents go to the matching Fragment1View
 * method. The methods share no state beyond the view and context given to the constructor, and
 * none needs another to have run first, so the fragment may call them in any order or repeatedly.
 * Network errors, cancellation, unparseable bodies and non-success codes end without any call to
 * the view.
 */
package com.priletor.android.yjq.fragmentmvp;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.data.BanbenhaoData;
import com.priletor.android.yjq.data.BannerData;
import com.priletor.android.yjq.data.CitycodeData;
import com.priletor.android.yjq.data.FLeiData;
import com.priletor.android.yjq.data.HeadlinesData;
import com.priletor.android.yjq.data.RecommendData;
import com.priletor.android.yjq.data.YywData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * Holds no per-request state; each call creates its own params and callback, so overlapping calls
 * each deliver their own result to the view.
 */
public class Fragment1Presenter {
    /**
     * Receives each parsed result, and only from inside the onSuccess callbacks below.
     */
    private Fragment1View iView;
    /**
     * Used to read and write the "userinfo" preferences and passed as the first argument to every
     * xGet call.
     */
    private Context mContext;

    public Fragment1Presenter(Fragment1View iView, Context mContext) {
        this.iView = iView;
        this.mContext = mContext;
    }

    /**
     * A non-empty eventname wins over sccity: ("", "X") and (null, "X") both send city=X, while
     * ("Y", "X") sends city=Y.
     */
    public void getChHttp(String eventname  ,String sccity ) {
        RequestParams params = new RequestParams(Constants.CITYDM);
        if (eventname!=null&&eventname.length()!=0){
            params.addQueryStringParameter("city",eventname);
        }else{
            params.addQueryStringParameter("city",sccity);
        }


        // The boolean is true here and in every other request except getSyHttp, which passes
        // false.
        xHttp.getInstance().xGet(mContext, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives an empty string when resCode is absent, so such a body fails
                    // this test instead of throwing; only "0000" reaches the view.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass captures the Type of CitycodeData; for
                        // a non-generic class this matches passing the class itself to fromJson.
                        Type type = new TypeToken<CitycodeData>() {
                        }.getType();
                        CitycodeData qd = gson.fromJson(result, type);
                        // Runs inside the try, so an exception thrown by the view's handler is
                        // also caught and only printed.
                        iView.chResult(qd);
                    }else {
                        int code = jsonObject.optInt("resCode");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The body is logged a second time after the try, whether or not parsing
                // succeeded.
                Log.e("接口数据", result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The numeric city id is sent as its decimal string, e.g. 12 becomes cityId=12.
     */
    public void getBannerHttp(int cityid) {
        RequestParams params = new RequestParams(Constants.HOMEPAGEINDEX);
        params.addQueryStringParameter("cityId",String.valueOf(cityid));

        xHttp.getInstance().xGet(mContext, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This is the one request keyed on an integer "code" field. optInt returns 0
                    // when the field is missing or not numeric, so such a body also passes and is
                    // handed to Gson.
                    if (jsonObject.optInt("code") == 0) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BannerData>() {
                        }.getType();
                        BannerData qd = gson.fromJson(result, type);
                        iView.bannerResult(qd);
                    }else {
                        int code = jsonObject.optInt("code");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Log.e("接口数据", result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the stored token; youhqResult takes no data, so the response only decides whether the
     * view is called.
     */
    public void getYouhqHttp() {
        // Defaults to an empty string when no token has been saved, and that empty value is still
        // sent as the token parameter.
        String token = PreferenceUtils.getPrefString(mContext,"userinfo","token","");
        RequestParams params = new RequestParams(Constants.YHQ);
        params.addQueryStringParameter("token",token);

        xHttp.getInstance().xGet(mContext, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only "0000" leads to youhqResult; every other code, including the two tested
                    // below, ends with no view call.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        iView.youhqResult();
                    } else if(jsonObject.optString("resCode").equals("9014")){

                    }else if (jsonObject.optString("resCode").equals("9015")) {

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Log.e("接口数据", result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the stored token, as getYouhqHttp does, and hands FLeiData's result list to the view.
     */
    public void getFltbHttp() {
        String token = PreferenceUtils.getPrefString(mContext,"userinfo","token","");
        RequestParams params = new RequestParams(Constants.FLTB);
        params.addQueryStringParameter("token",token);

        xHttp.getInstance().xGet(mContext, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<FLeiData>() {
                        }.getType();
                        FLeiData qd = gson.fromJson(result, type);
                        // Only the result list is passed on, not the wrapper object.
                        iView.fltbResult(qd.getResultList());
                        Loger.e("图标数据-=-,-=-,-=-,-=-,-=-,");
                        // get(0) needs at least one element; an empty or null list throws here and
                        // the catch prints it, but only after the call above has already delivered
                        // the list.
                        LogUtil.e("logutils"+qd.getResultList().get(0).getPic());
                    } else if(jsonObject.optString("resCode").equals("9014")){

                    }else if (jsonObject.optString("resCode").equals("9015")) {

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Log.e("接口数据", result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Which city is sent depends on it. When it == 0, sccity is always sent; any other value
     * prefers a non-empty eventname, as getChHttp does. For example, it=0 with eventname "Y" sends
     * sccity, while it=1 with "Y" sends "Y".
     */
    public void getSyHttp(int pageNum,int pageSize,int it,String sccity ,String eventname) {
        // The values stored under jingdu1 and weidu1 default to empty strings, so the request
        // still goes out, with blank xCoordinate and yCoordinate.
        String jingdu =  PreferenceUtils.getPrefString(mContext, "userinfo", "jingdu1", "");
        String weidu =  PreferenceUtils.getPrefString(mContext, "userinfo", "weidu1", "");
        RequestParams params = new RequestParams(Constants.HOMEBANNER);
        // page and pageSize are passed through without range checks as decimal strings; page 2
        // with size 10 sends "2" and "10".
        params.addQueryStringParameter("page",String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize",String.valueOf(pageSize));
        // type is fixed at "0" for every call.
        params.addQueryStringParameter("type","0");
        params.addQueryStringParameter("xCoordinate",jingdu);
        params.addQueryStringParameter("yCoordinate",weidu);
        if (it==0){
            params.addQueryStringParameter("city",sccity);
        }else {
            if (eventname==null||eventname.length()==0){
                params.addQueryStringParameter("city",sccity);
            }else{
                params.addQueryStringParameter("city",eventname);
            }

        }

        // The only request in this presenter that passes false as the second argument.
        xHttp.getInstance().xGet(mContext, false, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                // Stores the raw body before any parsing, so the saved "jsonobject" copy is
                // replaced even by a non-success code or invalid JSON.
                PreferenceUtils.setPrefString(mContext, "userinfo", "jsonobject", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success here is the resCode string, not the code field read in the else
                    // branch.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<RecommendData>() {
                        }.getType();
                        RecommendData qd = gson.fromJson(result, type);
                        iView.syResult(qd.getResultList());
                        Log.e("=================接口数据", result);
                    }else {
                        int code = jsonObject.optInt("code");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Log.e("接口数据", result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the city id like getBannerHttp but checks resCode, and delivers only YywData's result
     * list to tjResult.
     */
    public void getTjHttp(int cityid) {
        RequestParams params = new RequestParams(Constants.YYW);
        params.addQueryStringParameter("cityId",String.valueOf(cityid));

        xHttp.getInstance().xGet(mContext, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<YywData>() {
                        }.getType();
                        YywData qd = gson.fromJson(result, type);
                        iView.tjResult(qd.getResultList());
                    }else {
                        int code = jsonObject.optInt("code");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Log.e("接口数据", result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches HeadlinesData for a city id; on "0000" its result list goes to gundongResult.
     */
    public void getGundongHttp(int cityid) {
        RequestParams params = new RequestParams(Constants.TTLB);
        params.addQueryStringParameter("cityId",String.valueOf(cityid));

        xHttp.getInstance().xGet(mContext, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<HeadlinesData>() {
                        }.getType();
                        HeadlinesData qd = gson.fromJson(result, type);
                        iView.gundongResult(qd.getResultList());
                    }else {
                        int code = jsonObject.optInt("resCode");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Log.e("接口数据", result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the given version string with appType and mobileType both fixed at "1".
     */
    public void getBbgxHttp1(String version) {
        RequestParams params = new RequestParams(Constants.BBGX);
        params.addQueryStringParameter("appType","1");
        params.addQueryStringParameter("mobileType","1");
        params.addQueryStringParameter("version",version);

        xHttp.getInstance().xGet(mContext, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BanbenhaoData>() {
                        }.getType();
                        BanbenhaoData qd = gson.fromJson(result, type);
                        // This result goes to the view as BanbenhaoData's model object, not as a
                        // result list like the other requests.
                        iView.bbgxResult(qd.getModel());
                    }else {
                        int code = jsonObject.optInt("resCode");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Log.e("接口数据", result);
            }


            // A failed request, like a cancelled one below, ends here without a call to the view.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }






}
