package com.telrabex.doconfig.callback;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

/**
 * DoConfig 数据请求接口。
 */
public interface DataRequester extends Serializable {
    /**
     * 请求数据
     *
     * @param url      请求路径
     * @param param    请求的参数
     * @param callback 结果回调
     */
    void requestData(@NonNull String url, @NonNull Map<String, String> param, @NonNull ResultCallback callback);


    /**
     * Exactly one of these is expected per request; the interface itself does not enforce that.
     */
    interface ResultCallback {
        void onSuccess(String result);

        void onFailure(String message);
    }
}
