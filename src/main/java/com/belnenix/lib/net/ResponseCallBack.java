/*
 * Callback contract for WebResult responses, covering live results, cached results, typed errors
 * and a finish notice.
 */
package com.belnenix.lib.net;

import com.belnenix.lib.base.WebResult;

/**
 * Description : 响应回调
 */
public interface ResponseCallBack<T extends WebResult>{

    /**
     * Codes passed to onError as errorType.
     */
    static final int REQUESTERROR = 1;
    static final int GSONERROR = 2;

    void onResponse(T webResult);

    void onCache(T webResult);

    /**
     * 只在请求错误或json解析错误时调用
     */
    void onError(int errorType, Throwable throwable);

    void onFinish();
}
