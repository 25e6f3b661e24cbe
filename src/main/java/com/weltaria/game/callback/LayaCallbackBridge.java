/*
 * Turns native SDK callback events into calls on the LayaAir game activity. Most overrides pack
 * their arguments into a HashMap under fixed keys and pass it with an event name to sendCallback.
 * sendCallback turns the map into JSON with Gson, and callLaya hands the name and text to
 * MainGameAct.layaCallback on the activity held by ActivityHolder. The three order-list callbacks
 * skip the map and serialize their list directly. A single lazily built instance is shared through
 * getInstance, and every dispatch needs the held activity to be a MainGameAct.
 */
package com.weltaria.game.callback;

import com.google.gson.Gson;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LayaAir引擎专用的Callback监听器
 *
 * 描述：
 * 针对LayaAir引擎环境的原生回调桥接实现
 * 将Android原生的回调事件转换为LayaAir可以接收的消息格式
 *
 * 特点：
 * - 使用单例模式确保全局唯一
 * - 通过ActivityHolder获取Activity实例
 * - 自动JSON序列化参数
 * - 统一的回调入口
 *
 */
public class LayaCallbackBridge extends CallbackListener {
    /**
     * Marked volatile so that double-checked locking works: a thread that reads a non-null
     * reference outside the lock is guaranteed to see a fully constructed object.
     */
    private static volatile LayaCallbackBridge instance = null;

    /**
     * Returns the bridge typed as the CallbackListener base, so callers only see the listener
     * contract. It builds the instance on the first call.
     */
    public static CallbackListener getInstance() {
        // The first check runs without locking, so once the instance exists later calls never
        // enter the synchronized block.
        if (instance == null) {
            synchronized (LayaCallbackBridge.class) {
                // The second check, inside the lock, stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new LayaCallbackBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the bridge.
     */
    private LayaCallbackBridge() {
        super();
    }

    // ================================================================
    // LayaAir引擎特有的静态方法
    // ================================================================

    /**
     * 发送回调到LayaAir引擎
     * 使用参数Map方式，内部自动JSON序列化
     */
    public static void sendCallback(String callName, HashMap<String, Object> params) {
        // A null map sends the empty string rather than any JSON text. For example, a map holding
        // videoFlag=3 becomes {"videoFlag":3}, because Gson writes boxed Integers as JSON numbers.
        String json = "";
        if (params != null) {
            json = new Gson().toJson(params);
        }
        // callLaya casts whatever activity ActivityHolder holds to MainGameAct. If none is held,
        // the call throws NullPointerException, and if the held activity is of another type it
        // throws ClassCastException. A MainGameAct must therefore be registered before any
        // callback fires.
        callLaya(callName, json);
    }

    /**
     * 直接调用LayaAir引擎的回调方法
     */
    public static void callLaya(String callName, String json) {
        ((MainGameAct) (ActivityHolder.getInstance().getActivity())).layaCallback(callName, json);
    }

    // ================================================================
    // 视频相关回调
    // ================================================================

    @Override
    public void onVideoShow(int videoFlag) {
        // Logs first, then dispatches the flag under the key "videoFlag" as the engine event
        // "videoShow".
        LOGD("视频展示回调, videoFlag:" + videoFlag);
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoFlag", videoFlag);
        sendCallback("videoShow", params);
    }

    /**
     * The engine event name here is "setVideoButtonStatus", not a name derived from the method.
     */
    @Override
    public void onVideoButtonStatus(int status) {
        LOGD("设置激励视频按钮状态, status:" + status);
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);
        sendCallback("setVideoButtonStatus", params);
    }

    /**
     * Shared by the success and failure overrides. It sends "afterVideo" with both the flag and a
     * numeric result. For example, onVideoSucceeded(5) produces {"videoFlag":5,"result":1}.
     */
    public void onVideoResult(int videoFlag, int result) {
        LOGD("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoFlag", videoFlag);
        params.put("result", result);
        sendCallback("afterVideo", params);
    }

    @Override
    public void onVideoFailed(int videoFlag, long result) {
        // The long failure code is not forwarded. The engine only receives result 0 for this
        // videoFlag.
        onVideoResult(videoFlag, 0);
    }

    @Override
    public void onVideoSucceeded(int videoFlag) {
        // Success is encoded as result 1, the counterpart of the 0 that onVideoFailed sends.
        onVideoResult(videoFlag, 1);
    }

    // ================================================================
    // 分享和评价回调
    // ================================================================

    @Override
    public void onShareApp(int platType) {
        // Sends without logging. The platform type goes under the key "platType".
        HashMap<String, Object> params = new HashMap<>();
        params.put("platType", platType);
        sendCallback("afterShareApp", params);
    }

    @Override
    public void onRateApp() {
        LOGD("好评回调了");
        // With a null map, the engine receives "afterShareApp" with an empty-string payload.
        sendCallback("afterShareApp", null);
    }

    // ================================================================
    // 登录相关回调
    // ================================================================

    @Override
    public void onLogin(int code, String userInfo) {
        // userInfo is stored as a String, so Gson writes it as a quoted, escaped JSON string. If
        // it already holds JSON, the engine has to parse it a second time.
        LOGD("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("userInfo", userInfo);
        sendCallback("loginCallback", params);
    }

    @Override
    public void onNewOrderStarted(String orderId) {
        // Forwards the order id unchanged under "orderId" as "startNewOrderCallback".
        LOGD("startNewOrderCallback, orderId:" + orderId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        sendCallback("startNewOrderCallback", params);
    }

    @Override
    public void onLoginAppServer(int code, String userInfo) {
        // Uses the same code/userInfo shape as onLogin, but with the event
        // "loginAppServerCallback".
        LOGD("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("userInfo", userInfo);
        sendCallback("loginAppServerCallback", params);
    }

    @Override
    public void onUploadUserData(int code, String key) {
        // The key sent here is the one the upload used, so the engine can match the result to its
        // request.
        LOGD("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("key", key);
        sendCallback("loginUploadUserDataCallback", params);
    }

    @Override
    public void onGetUserData(int code, String key, String info) {
        // Sends three fields; info stays a string value inside the JSON object.
        LOGD("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("key", key);
        params.put("info", info);
        sendCallback("loginGetUserDataCallback", params);
    }

    @Override
    public void onGetUserDataWithUserId(int code, String userId, String key, String info) {
        // Adds userId to the onGetUserData shape and uses the separate event name
        // "loginGetUserDataWithUserIdCallback".
        LOGD("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("userId", userId);
        params.put("key", key);
        params.put("info", info);
        sendCallback("loginGetUserDataWithUserIdCallback", params);
    }

    // ================================================================
    // 支付相关回调
    // ================================================================

    @Override
    public void onPlatSucceed(String orderId, String pPlatOrderID) {
        // The platform order id is sent under the key "json", not under a name matching the
        // parameter.
        LOGD("platSucceedCallback, orderId:" + orderId + ",json:" + pPlatOrderID);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("json", pPlatOrderID);
        sendCallback("platSucceedCallback", params);
    }

    @Override
    public void onPayFailed(String orderId, String erroMsg) {
        LOGD("payFailedCallback, orderId:" + orderId + ",erroMsg:" + erroMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // The error text goes under the key "msg".
        params.put("msg", erroMsg);
        sendCallback("payFailedCallback", params);
    }

    @Override
    public void onPayFinished(String orderId, String productId, String purchaseTime, String purchaseData, long finishDate, String data) {
        // Only logs the finish date; none of the purchase fields are passed to the engine.
        LOGD("Pay finishDate:" + finishDate);
    }

    @Override
    public void onSubscriptionResult(String pProductID, int iStatue, String expiresDate) {
        // The keys keep the parameter spellings "pProductID" and "iStatue", so the engine has to
        // read those exact names.
        LOGD("getSubscriptionResultCallBack, pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pProductID", pProductID);
        params.put("iStatue", iStatue);
        params.put("expiresDate", expiresDate);
        sendCallback("getSubscriptionResultCallBack", params);
    }

    @Override
    public void onFixOrdersByPlat(List<Map<String, String>> infoList) {
        // Serializes the list itself, which gives a JSON array of string-to-string objects such as
        // [{"a":"b"}]. Unlike sendCallback, a null list becomes the text "null", not an empty
        // string.
        callLaya("getFixOrdersByPlatCallback", new Gson().toJson(infoList));
    }

    @Override
    public void onFailedOrdersByPlat(List<Map<String, String>> infoList) {
        // Uses the same array payload as the fix-orders callback, under a different event name.
        callLaya("getFailedOrdersByPlatCallback", new Gson().toJson(infoList));
    }

    @Override
    public void onRestoreStatic(List<Map<String, String>> infoList) {
        // Restore results reach the engine as a raw JSON array, with no wrapping object.
        callLaya("startRestoreStaticCallback", new Gson().toJson(infoList));
    }

    // ================================================================
    // 排行榜相关回调
    // ================================================================

    @Override
    public void onRanklistQueryRank(int code, String jsonData) {
        // jsonData goes under "result" as a string, so any JSON inside it stays encoded as text.
        LOGD("ranklistQueryRankCallback, code:" + code + ",result:" + jsonData);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", jsonData);
        sendCallback("ranklistQueryRankCallback", params);
    }

    @Override
    public void onRanklistAddRankData(int code, String jsonData) {
        // Has the same code/result shape as the other leaderboard callbacks and differs only in
        // its event name.
        LOGD("ranklistAddRankDataCallback, code:" + code + ",result:" + jsonData);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", jsonData);
        sendCallback("ranklistAddRankDataCallback", params);
    }

    @Override
    public void onRanklistQueryUserRankList(int code, String jsonData) {
        // Forwards the user's rank-list response with the shared code/result shape.
        LOGD("ranklistQueryUserRankListCallback, code:" + code + ",result:" + jsonData);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", jsonData);
        sendCallback("ranklistQueryUserRankListCallback", params);
    }

    @Override
    public void onRanklistQueryRankList(int code, String jsonData) {
        // Forwards the full rank-list response with the shared code/result shape.
        LOGD("ranklistQueryRankListCallback, code:" + code + ",result:" + jsonData);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", jsonData);
        sendCallback("ranklistQueryRankListCallback", params);
    }

    // ================================================================
    // 界面相关回调
    // ================================================================

    @Override
    public void onScreenSizeChanged(int width, int height) {
        // Sends the new dimensions as two numbers without logging, for example
        // {"width":1080,"height":1920}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("width", width);
        params.put("height", height);
        sendCallback("notifyScreenSizeChanged", params);
    }

    // ================================================================
    // 游戏服务相关回调
    // ================================================================

    @Override
    public void onGameServiceUserInfo(int code, String jsonStr) {
        LOGD("gameServiceGetUserInfoCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onLocation(int code, String localAddress, String country, String province, String city, double pLatitude, double pLontitude) {
        LOGD("locationCallback, 暂无需求，暂不实现");
    }

    // ================================================================
    // GDPR相关回调
    // ================================================================

    @Override
    public void onGdprInApp(int type, int gdpr, String msg) {
        LOGD("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onGdprInAppStatus(boolean iSNeed) {
        LOGD("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    // ================================================================
    // 其他回调方法
    // ================================================================

    @Override
    public void onPhotoCameraAuthorization(int style, int permission) {
        // The parameter style is sent under "type" and permission under "result", so the log and
        // payload keys differ from the Java names.
        LOGD("图片相册和拍照获取成功的回调, type:" + style + "result:" + permission);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", style);
        params.put("result", permission);
        sendCallback("showPhotoCameraAuthorizationCallback", params);
    }

    @Override
    public void onCameraAlbumPermission(boolean hasPermission) {
        LOGD("图片相册和拍照获取成功的回调, permission:" + hasPermission);
        HashMap<String, Object> params = new HashMap<>();
        // The boolean is written as a JSON literal, true or false, not as 1 or 0.
        params.put("permission", hasPermission);
        sendCallback("cameraAlbumPermissionCallback", params);
    }

    @Override
    public void onImagePicked(String PickedImagePath) {
        LOGD("图片相册和拍照获取成功的回调, path:" + PickedImagePath);
        HashMap<String, Object> params = new HashMap<>();
        // Passes the picked image path through unchanged under "path".
        params.put("path", PickedImagePath);
        sendCallback("imagePickCallback", params);
    }

    @Override
    public void onQrCodeCreated(String path) {
        // Passes the generated QR code image path under "path" as "createQRcodeCallback".
        LOGD("获取二维码的回调, path:" + path);
        HashMap<String, Object> params = new HashMap<>();
        params.put("path", path);
        sendCallback("createQRcodeCallback", params);
    }

    @Override
    public void onNeedCertification(int result) {
        // The certification callbacks that follow all send one integer under "result" and differ
        // only in their event names.
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        sendCallback("needCertificationCallback", params);
    }

    @Override
    public void onCertification(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        sendCallback("certificationCallback", params);
    }

    @Override
    public void onCheckCertification(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        // The event name here is "checkCertificationedCallback".
        sendCallback("checkCertificationedCallback", params);
    }

    @Override
    public void onRequestGameOverBigAds(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        // Forwards the integer result under "result" as "requestGameOverBigAdsCallback".
        sendCallback("requestGameOverBigAdsCallback", params);
    }

    @Override
    public void onCopyToDcim(int result) {
        HashMap<String, Object> params = new HashMap<>();
        // This callback's integer is sent under "status", not "result".
        params.put("status", result);
        sendCallback("copy2SystemDCIMCallback", params);
    }

    @Override
    public void onIsoCountryCode(String result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        // The event name starts with an uppercase letter, so the engine must register it with that
        // exact spelling.
        sendCallback("OnlineIsoCountryCodeCallback", params);
    }

    // ================================================================
    // 兑换码相关回调
    // ================================================================

    @Override
    public void onExchangeCodeVerify(String pCode, String pMsg) {
        // The exchange and redeem callbacks use one shape: the first string goes under "code" and
        // the second under "msg".
        LOGD("exchangeCodeVerifyCallback---code:" + pCode + ",msg:" + pMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", pCode);
        params.put("msg", pMsg);
        sendCallback("exchangeCodeVerifyCallback", params);
    }

    @Override
    public void onExchangeCodeConfirm(String pCode, String pMsg) {
        LOGD("exchangeCodeConfirmCallback---code:" + pCode + ",msg:" + pMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", pCode);
        params.put("msg", pMsg);
        sendCallback("exchangeCodeConfirmCallback", params);
    }

    @Override
    public void onRedeemGetAllInfo(String pCode, String pData) {
        // pData is sent under "msg", so the engine reads this payload from the same key as the
        // other redeem replies.
        LOGD("redeemGetAllInfoCallback---code:" + pCode + ",msg:" + pData);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", pCode);
        params.put("msg", pData);
        sendCallback("redeemGetAllInfoCallback", params);
    }

    @Override
    public void onRedeemGetCode(String pCode, String pMsg) {
        LOGD("redeemGetCodeCallback---code:" + pCode + ",msg:" + pMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", pCode);
        params.put("msg", pMsg);
        sendCallback("redeemGetCodeCallback", params);
    }

    @Override
    public void onRedeemVerifyCode(String pCode, String pMsg) {
        LOGD("redeemVerifyCodeCallback---code:" + pCode + ",msg:" + pMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", pCode);
        params.put("msg", pMsg);
        sendCallback("redeemVerifyCodeCallback", params);
    }

    @Override
    public void onRedeemOffCode(String code, String desc) {
        // desc is mapped to "msg", which keeps the shape shared by the redeem callbacks.
        LOGD("redeemOffCodeCallback---code:" + code + ",msg:" + desc);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", desc);
        sendCallback("redeemOffCodeCallback", params);
    }

    @Override
    public void onCheckSensitiveWord(String str) {
        LOGD("checkSensitiveWordCallback---word:" + str);
        HashMap<String, Object> params = new HashMap<>();
        // Returns the checked text to the engine under the key "word".
        params.put("word", str);
        sendCallback("checkSensitiveWordCallback", params);
    }

    // ================================================================
    // 空实现
    // ================================================================

    @Override
    public void onThreeArgEvent(int arg0, int arg1, String arg2) {
    }

    @Override
    public void onIntStringNotify(int arg0, String arg1) {
    }

    @Override
    public void onStringIntNotify(String arg0, int arg1) {
    }

    @Override
    public void onNoopCallback() {
    }

    @Override
    public void onDefaultCallback() {
    }

    @Override
    public int getStatus(int arg0) {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        // Reports the bridge as enabled unconditionally.
        return true;
    }

    @Override
    public void onIntStringEvent(int arg0, String arg1) {
    }

    @Override
    public int getIntResult(int arg0, String arg1) {
        return 0;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onIntStringReport(int arg0, String arg1) {
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public void onStringCallback(String arg0) {
    }

    @Override
    public void onIntStringChanged(int arg0, String arg1) {
    }

    @Override
    public void onStringChanged(String arg0) {
    }

    @Override
    public void onStringsLongEvent(String arg0, String arg1, String arg2, long arg3) {
    }

    @Override
    public void onIntStringCallback(int arg0, String arg1) {
    }

    @Override
    public void onIntIntStringNotify(int arg0, int arg1, String arg2) {
    }

    @Override
    public void onClose() {
        // Sends the interstitial close event with no map, so its payload is the empty string.
        sendCallback("showInterstitialCloseCallback", null);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onEmptyCallback() {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void onIntEvent(int arg0) {
        // The int argument is forwarded as "result" under "showInterstitialResultCallback". For
        // example, onIntEvent(2) sends {"result":2}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", arg0);
        sendCallback("showInterstitialResultCallback", params);
    }

    @Override
    public String getStringResult(String arg0, String arg1, short arg2) {
        return "";
    }
}
