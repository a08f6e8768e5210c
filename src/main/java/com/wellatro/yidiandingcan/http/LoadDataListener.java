package com.wellatro.yidiandingcan.http;

/**
 * 请求服务器加载数据监听
 */

public interface LoadDataListener {
    /**
     * When UploadProtocol drives it, onFinish comes last, after onSucceed or onFailed.
     */
    void onFinish();//请求完成

    void onSucceed(String result);//请求成功

    void onFailed();//请求失败
}
