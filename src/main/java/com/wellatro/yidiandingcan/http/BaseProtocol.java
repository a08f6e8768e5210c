/*
 * Sends a request as an HTTP GET through xUtils. A subclass supplies the path appended to
 * Constans.Url.API_URL and the parameters, which go into the query string. Success, error and
 * finish callbacks are forwarded to the LoadDataListener set through setLoadListener; errors are
 * logged first, and cancellation is not forwarded.
 */
package com.wellatro.yidiandingcan.http;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.utils.Constans;
import com.wellatro.yidiandingcan.utils.LogUtils;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseProtocol {

    /**
     * Gson instance available to subclasses.
     */
    protected Gson gson = new Gson();
    protected abstract String getInterfaceKey();

    protected abstract Map<String, String> getParams();

    /**
     * The callbacks call this without a null check, so it has to be set before xUtils delivers any
     * callback.
     */
    private LoadDataListener listener;

    public void loadDataFromNet() throws Exception {
        String interPath = getInterfaceKey();
        // The subclasses' interface keys end with "?", e.g. "getSpInfo.action?".
        String url = Constans.Url.API_URL + interPath;
        RequestParams params = new RequestParams(url);
        params.setCharset("UTF-8");

        Map<String, String> map = getParams();
        // A null map adds no parameters; otherwise each entry is added to the URL query rather
        // than a body.
        if (map != null) {
            for (Map.Entry<String, String> me : map.entrySet()) {
                params.addQueryStringParameter(me.getKey(), me.getValue());
            }
        }
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSucceed(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception is only logged; the listener's onFailed receives no details about
                // it.
                LogUtils.d("onError>>>>>>>>>>>>>>>>>>>>>>>>>>Message:"+ex.getMessage()+"\n"+ex.toString());
                listener.onFailed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after the outcome callback, so listeners get onFinish
                // after onSucceed or onFailed.
                listener.onFinish();
            }
        });

    }

    public void setLoadListener(LoadDataListener listener) {
        this.listener = listener;
    }
}
