/*
 * Fetches the remote update strategy and keeps the current one both in memory and in ConfigStore.
 * The constructor builds the request body once, with app and device identity fields as JSON
 * encoded into a single ENCODE_DATA parameter, and seeds config from the stored copy.
 * requestConfig sends that body through NetClient and keeps a non-empty decrypted reply in
 * rawResponse for applyConfig to parse. A reply without an update clears the in-memory and stored
 * config, while a new strategy ID replaces and persists it.
 */
package com.telrabex.doconfig.managers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrabex.doconfig.callback.DataRequester;
import com.telrabex.doconfig.data.ConfigBean;
import com.telrabex.doconfig.data.ConfigData;
import com.telrabex.doconfig.utils.ConfigStore;
import com.telrabex.doconfig.utils.NetClient;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppEnv;
import com.weltaria.common.utils.AppVersionHelper;
import com.weltaria.common.utils.ChannelHelper;
import com.weltaria.common.utils.CryptoUtils;
import com.weltaria.common.utils.EncodeUtils;
import com.weltaria.common.utils.IdentityManager;
import com.weltaria.common.utils.PlayTimeUtils;
import com.weltaria.common.utils.SYS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:  请求网络的客户端
 */
public class ConfigLoader {

    private final DataRequester httpClient;
    private final Context context;
    /**
     * Set only by the constructor and applyConfig; null when nothing is stored or the last reply
     * said there is no update.
     */
    private ConfigData config;
    private String rawResponse;
    private final Map<String, String> requestParams;

    /**
     * Passes the JSON text through the app environment's native call and EncodeUtils, so the
     * request carries only the encoded string under ENCODE_DATA and none of the plain fields.
     */
    private HashMap<String, String> buildEncodedParams(String params) {
        HashMap<String, String> sendParams = new HashMap<>();
        byte[] encodeData = UserAppEnv.getAppEnv().jniCall("3", params);
        String encodeStr = EncodeUtils.encode(encodeData);
        log("getHttpHeardToJson: " + encodeStr);
        sendParams.put("ENCODE_DATA", encodeStr);
        return sendParams;
    }

    /**
     * Must run after rawResponse is set. When the held config has the same strategy ID as the
     * reply, nothing is written, so display counters keep counting; any exception is logged and
     * leaves config as it was.
     */
    private void applyConfig() {
        try {
            ConfigBean newConfig = parseConfigBean(rawResponse);
            if (!newConfig.isUpdate() && context != null) { // 没有新版本
                log("没有新版本");
                config = null;
                ConfigStore.clearConfigCache(context);
                return;
            }
            if (config == null || !config.getStrategyID().equals(newConfig.getStrategyID())) {
                config = newConfig;
                ConfigStore.saveConfig(context.getApplicationContext(), config);
                ConfigStore.saveOldConfigName(context.getApplicationContext());
                // Only constrained strategies reset the counters, so a stored count of 3 becomes 0
                // and the old display time no longer blocks by frequency.
                if (newConfig.isConstraint() != 0) {
                    log("策略有变，重置本地记录次数");
                    ConfigStore.resetDisplayRecord(context.getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log(String.format("解析配置消息出错[%s]", e.getMessage()));
        }
    }

    private void log(String msg) {
        SYS.logDebug("DBT-DoConfig-ConfigManager", msg);
    }

    /**
     * If a JSONException is thrown before encoding, the returned map stays empty and the request
     * goes out with no parameters.
     */
    private HashMap<String, String> buildInitParams() {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> requestParams = new HashMap<>();
        try {
            String dbtId = IdentityManager.getInstance().getId();
            String vName = AppVersionHelper.getInstance().getVersionName(context);
            String pkgId = UserApp.getAppPkgName(context);
            String channel = ChannelHelper.getInstance().getChannel();
            jsonObject.put("dbtId", dbtId);
            jsonObject.put("pkg", pkgId);
            jsonObject.put("currentVersion", vName);
            jsonObject.put("apiVersion", (float) 1.0);
            jsonObject.put("chnl", channel);
            jsonObject.put("firstPlayTime", PlayTimeUtils.getFirstPlayTime(context));
            jsonObject.put("isTestMode", SYS.isTestMode() ? 1 : 0);
            jsonObject.put("platform", "1"); // 安卓平台
            String params = jsonObject.toString();
            log("initParams json: " + params);
            requestParams = buildEncodedParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    /**
     * Never returns null: a non-zero code, a missing or non-object data field, or a parse error
     * all yield a default-constructed ConfigBean; otherwise Gson maps the data object onto its
     * fields.
     */
    private ConfigBean parseConfigBean(String jsonStr) {
        ConfigBean configBean = new ConfigBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optInt yields 0 when code is absent, so a reply without a code is treated as
            // success.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                if (dataJsonObject != null) {
                    configBean = new Gson().fromJson(dataJsonObject.toString(), configBean.getClass());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SYS.logError("DBT-DoConfig", "parseJson....Error>" + e.getMessage());
        }
        return configBean;
    }


    /**
     * Parameters are built once here, so identity, channel and play-time values stay fixed for
     * this loader; the stored config is loaded so getConfig has a value before any reply.
     */
    public ConfigLoader(Context context) {
        this.context = context;
        httpClient = new NetClient();
        requestParams = buildInitParams();
        config = ConfigStore.getSavedConfig(context);
    }

    public ConfigData getConfig() {
        return config;
    }

    /**
     * Asynchronous: the result arrives in the callback. A null result, or one that decrypts to an
     * empty string, leaves config unchanged.
     */
    public void requestConfig() {
        log("开始检查配置~");
        httpClient.requestData("https://config.example:8445/RemoteConfig/appUpgrade/getStrategyInfo", requestParams,
                new DataRequester.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                String resultStr = result;
                if (resultStr == null)
                    return;
                resultStr = CryptoUtils.decrypt(resultStr, "YOUR_AES_KEY", null);
                if(!TextUtils.isEmpty(resultStr)) {
                    rawResponse = resultStr;
                    log("response..>" + rawResponse);
                    applyConfig();
                }
            }

            @Override
            public void onFailure(String msg) {
                log(msg);
            }
        });
    }


}
