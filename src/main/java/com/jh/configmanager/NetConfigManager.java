/*
 * Fetches the app's ad-zone config from the server and passes it on. ReqRotaConfig builds a GET
 * URL from the AdzConfigUrl setting with the app id, the current cfgVer, the package name and the
 * channel. It queues the request on the shared Volley queue. A non-blank answer is handed to
 * DAUConfigFileManger.modifyNetConfig, and the listener runs only when that returns true.
 * onDestroy drops the listener and cancels this manager's pending requests.
 */
package com.jh.configmanager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ads.Msg.AdDebugHelper;
import com.ads.mediation.AdsMediator;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.weltaria.common.ConfigHelper;
import com.weltaria.common.utils.ChannelHelper;

/**
 * Asks the ad-zone config server (setting AdzConfigUrl; none: no request) for this app's config,
 * saves the answer as the app's config file (DAUConfigFileManger.modifyNetConfig) and tells the
 * listener, which reads the zones again.
 */
public class NetConfigManager {
    public interface ConfigChangeListener {
        void onConfigChange();
    }

    private final Context context;
    private final RequestQueue requestQueue;
    /**
     * This may be null. It is settable at any time and cleared by onDestroy.
     */
    private ConfigChangeListener listener;

    public NetConfigManager(Context context, RequestQueue requestQueue) {
        this.context = context;
        this.requestQueue = requestQueue;
    }

    public void setConfigChangeListener(ConfigChangeListener listener) {
        this.listener = listener;
    }

    public void ReqRotaConfig() {
        String url = ConfigHelper.getString("AdzConfigUrl", "");
        if (TextUtils.isEmpty(url)) {
            AdDebugHelper.LogDForConfig("ReqRotaConfig: no config server");
            return;
        }
        // cfgVer is the value AdTypes.loadConfig last put in AdsMediator, which is "" when the
        // file had none.
        String query = Uri.parse(url).buildUpon()
                .appendQueryParameter("appId", DAUConfigFileManger.getAdzConfigAppId(context))
                .appendQueryParameter("cfgVer", AdsMediator.getInstance().cfgVer)
                .appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("chnl", ChannelHelper.getInstance().getChannel())
                .build().toString();
        StringRequest request = new StringRequest(Request.Method.GET, query, response -> {
            AdDebugHelper.LogDForConfig("ReqRotaConfig answer: " + response);
            // The answer is trimmed before both the blank check and saving. A blank answer or a
            // failed save skips the listener.
            if (!TextUtils.isEmpty(response.trim())
                    && DAUConfigFileManger.getInstance().modifyNetConfig(context, response.trim())
                    && listener != null) {
                listener.onConfigChange();
            }
        }, error -> AdDebugHelper.LogDForConfig("ReqRotaConfig failed: " + error.getMessage()));
        // The tag lets cancelAll(this) in onDestroy drop only the requests this manager queued.
        request.setTag(this);
        requestQueue.add(request);
    }

    public void onDestroy() {
        listener = null;
        requestQueue.cancelAll(this);
    }
}
