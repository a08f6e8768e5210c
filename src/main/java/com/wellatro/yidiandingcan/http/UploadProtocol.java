/*
 * Posts form fields to the fixed upload URL with xUtils and turns the JSON reply into listener
 * calls. A subclass supplies the fields through getParams. A State of "ok" yields onSucceed with
 * the Url value, and any other State logs Message and yields onFailed.
 */
package com.wellatro.yidiandingcan.http;

import com.wellatro.yidiandingcan.utils.Constans;
import com.wellatro.yidiandingcan.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 上传接口
 * 返回：{"State":"ok","Url":"..."}
 * {"State":"err","Message":"..."}
 */

public abstract class UploadProtocol {

    /**
     * Set through setLoadListener before loadDataFromNet is called, because every callback below
     * dereferences it.
     */
    private LoadDataListener listener;

    protected abstract Map<String, String> getParams();

    public void loadDataFromNet() throws Exception {
        String url = Constans.Url.UPLOAD_URL;

        RequestParams params = new RequestParams(url);

        params.setCharset("UTF-8");

        Map<String, String> param = getParams();
        // A null map from getParams sends a body with no fields instead of failing.
        if (param != null) {
            for (Map.Entry<String, String> me : param.entrySet()) {
                params.addBodyParameter(me.getKey(), me.getValue());
            }
        }

        // The post is asynchronous: this method returns at once, and the outcome arrives later
        // through the callback.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when a key is absent, so a reply without
                    // State or Url ends in the catch below.
                    if (jsonObject.getString("State").equals("ok")) {

                        listener.onSucceed(jsonObject.getString("Url"));

                    }else{
                        LogUtils.d("》》》》上传图片失败》》》》》》》》》》》:"+jsonObject.getString("Message"));
                        listener.onFailed();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON only prints a stack trace, so neither
                    // onSucceed nor onFailed reaches the listener.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onFailed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinish is called here for every request, so the listener can use it to end a
                // loading state regardless of the outcome.
                listener.onFinish();
            }
        });
    }

    public void setLoadListener(LoadDataListener listener) {
        this.listener = listener;
    }
}
