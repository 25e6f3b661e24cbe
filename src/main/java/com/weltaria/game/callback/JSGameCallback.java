/*
 * Forwards native SDK callbacks to the JavaScript game layer. Most overrides put their arguments
 * into a HashMap under fixed keys, and callJsWithMap serializes that map with Gson. callJs then
 * passes a JS method name and the JSON text to the native callJSMethod. A few overrides serialize
 * a list straight to JSON, some only log, and the rest have empty bodies or return constants. The
 * only shared state is the lazily created singleton returned by getInstance.
 */
package com.weltaria.game.callback;

import com.google.gson.Gson;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSGameCallback extends CallbackListener {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed object;
     * without it another thread could see a non-null reference before the constructor's writes are
     * visible.
     */
    private static volatile JSGameCallback instance;

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance. The return type is the base CallbackListener, so callers only see the overridden
     * callback surface.
     */
    public static CallbackListener getInstance() {
        if (instance == null) {
            synchronized (JSGameCallback.class) {
                if (instance == null) {
                    instance = new JSGameCallback();
                }
            }
        }
        return instance;
    }

    /**
     * A null map is sent as the empty string, while an empty map serializes to "{}", so JS
     * handlers see two different "no payload" forms depending on the caller. Key order in the JSON
     * follows HashMap iteration, so JS must look values up by key, not by position. A new Gson is
     * built on every call.
     */
    public static void callJsWithMap(String method, HashMap<String, Object> map) {
        String json = "";
        if (map != null) {
            json = new Gson().toJson(map);
        }
        callJs(method, json);
    }

    /**
     * Every JS call funnels through here into the native bridge, and the String that callJSMethod
     * returns is discarded. The json argument may be empty text, "{}", a JSON object or a JSON
     * array, depending on the caller.
     */
    public static void callJs(String method, final String json) {
        MainGameAct act = (MainGameAct) ActivityHolder.getInstance().getActivity();
        callJSMethod(method, json);
    }

    /**
     * Declared native, so its body is bound through JNI; calling it before the matching native
     * library is loaded throws UnsatisfiedLinkError.
     */
    public static native String callJSMethod(String method, String jsonStr);

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private JSGameCallback() {
    }

    //rewardedVideo
    public void onVideoResult(int videoFlag, int result, long actionTime) {
        // Shared sink for both video outcomes, which send to the same JS method afterVideo. The JS
        // side tells them apart by result: 1 from onVideoAdResult and 0 from onVideoFinished. For
        // example, videoFlag 2 with result 1 and actionTime 0 produces a JSON object with keys
        // videoFlag, result and actionTime.
        log("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        map.put("actionTime", actionTime);
        callJsWithMap("afterVideo", map);
    }

    @Override
    public void onVideoAdResult(int videoFlag) {
        // Ad-result path: result is fixed at 1 and actionTime at 0. For example,
        // onVideoAdResult(3) reaches JS as videoFlag 3, result 1, actionTime 0.
        onVideoResult(videoFlag, 1, 0);
    }

    @Override
    public void onVideoShow(int videoFlag) {
        log("视频展示回调, videoFlag:" + videoFlag);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("videoFlag", videoFlag);
        // Timestamp taken when the callback runs, in milliseconds since the epoch, so JS receives
        // when Java saw the show event.
        map.put("actionTime", System.currentTimeMillis());
        callJsWithMap("videoShow", map);
    }

    @Override
    public void onVideoFinished(int videoFlag, long reward) {
        // The reward value travels in the actionTime slot, so JS reads it from the key actionTime.
        // A call with videoFlag 1 and reward 50 arrives as videoFlag 1, result 0, actionTime 50.
        onVideoResult(videoFlag, 0, reward);
    }

    @Override
    public void onShareAppCallback(int iRtn) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // The share return code is exposed to JS under the key platType.
        map.put("platType", iRtn);
        callJsWithMap("afterShareApp", map);
    }

    @Override
    public void onAppRated() {
        log("好评回调了");
        // Reuses the afterShareApp JS method but with empty-string JSON instead of a platType
        // object. The JS handler must therefore accept both an absent payload and a map.
        callJsWithMap("afterShareApp", null);
    }

    //interstitial
    @Override
    public void onInterstitialResult(int result) {
        log("插屏广告展示回调有两种状态, status:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        map.put("actionTime", System.currentTimeMillis());
        // Carries both the raw status and the time Java received it. Closing the interstitial is
        // reported separately, through showInterstitialCloseCallback with no payload.
        callJsWithMap("showInterstitialResultCallback", map);
    }

    @Override
    public void onInterstitialClose() {
        log("插屏广告关闭回调：showInterstitialCloseCallback");
        callJsWithMap("showInterstitialCloseCallback", null);
    }

    @Override
    public void onVideoButtonStatus(int status) {
        log("设置激励视频按钮状态, status:" + status);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        callJsWithMap("setVideoButtonStatus", map);
    }

    @Override
    public void onPayFinished(String orderId, String payID, String payKey, String channelId, long reward, String extraMsg) {
        // Only logs the reward. No JS method is called, so JS receives nothing from this event.
        log("Pay finishDate:" + reward);
    }

    @Override
    public void onLogin(int platform, String platformUserName) {
        log("游戏登入回调, code:" + platform + ",userInfo:" + platformUserName);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // The platform argument goes to JS under the key "code", and the user name under
        // "userInfo".
        map.put("code", platform);
        map.put("userInfo", platformUserName);
        callJsWithMap("loginCallback", map);
    }

    /**
     * 拍照和相册
     */
    @Override
    public void onImagePicked(String path) {
        log("图片相册和拍照获取成功的回调, path:" + path);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("path", path);
        callJsWithMap("imagePickCallback", map);
    }

    @Override
    public void onCameraAlbumPermission(boolean permission) {
        log("图片相册和拍照获取成功的回调, permission:" + permission);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("permission", permission);
        // The boolean is serialized by Gson as a JSON true or false, not as a number.
        callJsWithMap("cameraAlbumPermissionCallback", map);
    }

    @Override
    public void onPhotoCameraAuthorization(int type, int result) {
        log("图片相册和拍照获取成功的回调, type:" + type + "result:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("result", result);
        callJsWithMap("showPhotoCameraAuthorizationCallback", map);
    }

    /**
     * 获取二维码
     */
    @Override
    public void onQrCodeCreated(String path) {
        log("获取二维码的回调, path:" + path);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("path", path);
        callJsWithMap("createQRcodeCallback", map);
    }

    @Override
    public void onCertification(int platform) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // The int argument goes to JS under the generic key "result". The two certification
        // callbacks below follow the same pattern, each with its own JS method name.
        map.put("result", platform);
        callJsWithMap("certificationCallback", map);
    }

    @Override
    public void onCertificationChecked(int platform) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", platform);
        callJsWithMap("checkCertificationedCallback", map);
    }

    @Override
    public void onNeedCertification(int num) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", num);
        callJsWithMap("needCertificationCallback", map);
    }

    @Override
    public void onGameOverBigAds(int result) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        callJsWithMap("requestGameOverBigAdsCallback", map);
    }

    @Override
    public void onSubscriptionResult(String orderId, int reward, String extraMsg) {
        log("getSubscriptionResultCallBack, pProductID:" + orderId + ",iStatue:" + reward + ",expiresDate:" + extraMsg);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // The JSON keys follow the log text, not the parameter names: orderId is sent as
        // pProductID, reward as iStatue and extraMsg as expiresDate.
        map.put("pProductID", orderId);
        map.put("iStatue", reward);
        map.put("expiresDate", extraMsg);
        callJsWithMap("getSubscriptionResultCallBack", map);
    }

    @Override
    public void onNewOrder(String orderId) {
        log("startNewOrderCallback, orderId:" + orderId);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        callJsWithMap("startNewOrderCallback", map);
    }


    @Override
    public void onFixOrdersByPlat(List<Map<String, String>> orderList) {
        // The list is serialized directly as a JSON array of string-to-string objects rather than
        // wrapped in a map. An empty list becomes "[]", and a null list becomes the text "null",
        // because Gson writes null that way.
        callJs("getFixOrdersByPlatCallback", new Gson().toJson(orderList));
    }

    @Override
    public void onFailedOrdersByPlat(List<Map<String, String>> orderList) {
        callJs("getFailedOrdersByPlatCallback", new Gson().toJson(orderList));
    }

    @Override
    public void onLoginAppServer(int code, String userInfo) {
        log("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        callJsWithMap("loginAppServerCallback", map);
    }

    @Override
    public void onUploadUserData(int code, String key) {
        log("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("key", key);
        callJsWithMap("loginUploadUserDataCallback", map);
    }

    @Override
    public void onGetUserData(int code, String key, String value) {
        log("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + value);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("key", key);
        map.put("info", value);
        callJsWithMap("loginGetUserDataCallback", map);
    }

    @Override
    public void onGetUserDataWithUserId(int code, String userId, String key, String value) {
        // The log line uses the same prefix as onGetUserData, but JS receives a different method
        // name and an extra userId key.
        log("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + value);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("userId", userId);
        map.put("key", key);
        map.put("info", value);
        callJsWithMap("loginGetUserDataWithUserIdCallback", map);
    }

    @Override
    public void onPlatSucceed(String orderId, String channelInfo) {
        log("platSucceedCallback, orderId:" + orderId + ",json:" + channelInfo);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        // The channel info string is placed under the key "json", so JS receives it as a quoted
        // string value and must parse it again if it holds JSON.
        map.put("json", channelInfo);
        callJsWithMap("platSucceedCallback", map);
    }

    @Override
    public void onPayFailed(String orderId, String failResult) {
        log("payFailedCallback, orderId:" + orderId + ",erroMsg:" + failResult);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        // The failure text is sent under "msg" even though the log labels it erroMsg.
        map.put("msg", failResult);
        callJsWithMap("payFailedCallback", map);
    }

    @Override
    public void onRestoreStatic(List<Map<String, String>> data) {
        // Same direct list-to-array serialization as the order callbacks, with no wrapping map.
        callJs("startRestoreStaticCallback", new Gson().toJson(data));
    }

    @Override
    public void onRankQueryRank(int code, String result) {
        log("ranklistQueryRankCallback, code:" + code + ",result:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        // The result string is nested as a string value. The four ranklist callbacks differ only
        // in their JS method name and log text.
        map.put("result", result);
        callJsWithMap("ranklistQueryRankCallback", map);
    }

    @Override
    public void onRankAddRankData(int code, String result) {
        log("ranklistAddRankDataCallback, code:" + code + ",result:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("result", result);
        callJsWithMap("ranklistAddRankDataCallback", map);
    }

    @Override
    public void onRankQueryUserRankList(int code, String result) {
        log("ranklistQueryUserRankListCallback, code:" + code + ",result:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("result", result);
        callJsWithMap("ranklistQueryUserRankListCallback", map);
    }

    @Override
    public void onRankQueryRankList(int code, String result) {
        log("ranklistQueryRankListCallback, code:" + code + ",result:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("result", result);
        callJsWithMap("ranklistQueryRankListCallback", map);
    }

    @Override
    public void onScreenSizeChanged(int top, int bottom) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // JS receives the top argument under the key "width" and the bottom argument under
        // "height".
        map.put("width", top);
        map.put("height", bottom);
        callJsWithMap("notifyScreenSizeChanged", map);
    }

    @Override
    public void onGameServiceUserInfo(int code, String userInfo) {
        // Only logs, so JS never receives game-service user info.
        log("gameServiceGetUserInfoCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onLocation(int permission, String country, String state, String city, String street, double longitude, double latitude) {
        log("locationCallback, code:" + permission + ",country:" + country + ",state:" + state
                + ",city:" + city + ",subLocality:" + street + ",lat:" + latitude + ",lng:" + longitude);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", permission);
        map.put("country", country);
        map.put("state", state);
        map.put("city", city);
        map.put("subLocality", street);
        // The coordinates are Java doubles that Gson writes as JSON numbers. A NaN or infinite
        // value makes Gson's default toJson throw IllegalArgumentException, and then no JS call
        // happens.
        map.put("lat", latitude);
        map.put("lng", longitude);
        callJsWithMap("locationCallback", map);
    }

    @Override
    public void onGdprInApp(int type, int result, String msg) {
        // Both GDPR callbacks only log, so no GDPR event reaches JS.
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onGdprInAppStatus(boolean result) {
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onCopyToDcim(int result) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // The int result is exposed to JS under "status", not "result".
        map.put("status", result);
        callJsWithMap("copy2SystemDCIMCallback", map);
    }

    @Override
    public void onIsoCountryCode(String result) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        callJsWithMap("OnlineIsoCountryCodeCallback", map);
    }

    @Override
    public void onExchangeCodeVerify(String errCode, String result) {
        log("exchangeCodeVerifyCallback---code:" + errCode + ",msg:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // errCode is a String here, so JS receives "code" as a JSON string, unlike the int codes
        // sent by the login and ranklist callbacks.
        map.put("code", errCode);
        map.put("msg", result);
        callJsWithMap("exchangeCodeVerifyCallback", map);
    }

    @Override
    public void onExchangeCodeConfirm(String errCode, String result) {
        log("exchangeCodeConfirmCallback---code:" + errCode + ",msg:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", errCode);
        map.put("msg", result);
        callJsWithMap("exchangeCodeConfirmCallback", map);
    }

    @Override
    public void onFeedAdShown() {
        log("onFeedAdShow");
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // Sends an empty map, which serializes to "{}" rather than the empty string that null-map
        // callers produce.
        callJsWithMap("onFeedAdShow", map);
    }

    @Override
    public void onBannerShown() {
        log("onBannerShow");
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // Uses the same empty-object payload as onFeedAdShown.
        callJsWithMap("onBannerShow", map);
    }

    @Override
    public void onRedeemAllInfo(String errCode, String result) {
        log("redeemGetAllInfoCallback---code:" + errCode + ",msg:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", errCode);
        map.put("msg", result);
        // The four redeem callbacks share one shape: string code and msg, each sent under its own
        // JS method name.
        callJsWithMap("redeemGetAllInfoCallback", map);
    }

    @Override
    public void onRedeemCode(String errCode, String result) {
        log("redeemGetCodeCallback---code:" + errCode + ",msg:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", errCode);
        map.put("msg", result);
        callJsWithMap("redeemGetCodeCallback", map);
    }

    @Override
    public void onRedeemVerifyCode(String errCode, String result) {
        log("redeemVerifyCodeCallback---code:" + errCode + ",msg:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", errCode);
        map.put("msg", result);
        callJsWithMap("redeemVerifyCodeCallback", map);
    }

    @Override
    public void onRedeemOffCode(String errCode, String result) {
        log("redeemOffCodeCallback---code:" + errCode + ",msg:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", errCode);
        map.put("msg", result);
        callJsWithMap("redeemOffCodeCallback", map);
    }

    @Override
    public void onCheckSensitiveWord(String result) {
        log("checkSensitiveWordCallback---word:" + result);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("word", result);
        // The checked word is returned to JS under the key "word".
        callJsWithMap("checkSensitiveWordCallback", map);
    }

    // Callbacks that are not forwarded to the JS side
    @Override
    public void onShareResult(int code, String msg) {
    }

    /**
     * Empty body: the message is dropped and not forwarded to JS.
     */
    @Override
    public void onMessage(String msg) {
    }

    /**
     * Empty body, so JS gets no logout notification from this listener.
     */
    @Override
    public void onLogout() {
    }

    @Override
    public boolean isCallbackEnabled() {
        // Always reports the listener as enabled, whatever the current state.
        return true;
    }

    @Override
    public int getStatus() {
        // Status is a constant 0 and does not reflect any game state.
        return 0;
    }

    @Override
    public void onLogoutResult(int code, String msg) {
    }

    @Override
    public void onExit() {
    }

    @Override
    public int queryStatus(int type) {
        // Returns 0 for every type, and the argument is not read.
        return 0;
    }

    @Override
    public String getConfigValue(String key, String defaultValue, short type) {
        // Returns an empty string for every key and type; the defaultValue argument is not
        // consulted.
        return "";
    }

    @Override
    public void onRewardResult(int type, int code, String msg) {
    }

    @Override
    public void onProductResult(String productId, int status) {
    }

    @Override
    public void onOrderInfo(String orderId, String productId, String extra, long time) {
    }

    @Override
    public void onBindResult(int code, String msg) {
    }

    @Override
    public int checkPermission(int type, String name) {
        // Returns 0 for every permission type and name, without checking anything.
        return 0;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onAchievementResult(int code, String msg) {
    }

    @Override
    public int getPriority() {
        // Priority is a constant 0, whatever the event.
        return 0;
    }

    @Override
    public void onPaymentResult(int type, int code, String msg) {
    }

    @Override
    public void onLeaderboardResult(int code, String msg) {
    }

    @Override
    public void onPushMessage(String msg) {
    }
}
