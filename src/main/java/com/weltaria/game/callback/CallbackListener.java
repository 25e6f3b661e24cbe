/*
 * Every event method has a default that does nothing or answers a constant, so a bridge overrides
 * only what it needs. A renamed event is forwarded one way only: the sent-name method calls the
 * second-name method, never the reverse. Overriding the sent name therefore stops the second name
 * from being called. Without overrides, value methods answer 0 or an empty string, except
 * isCallbackEnabled, which answers true.
 */
package com.weltaria.game.callback;

import android.util.Log;

import com.weltaria.common.UserAppHelper;

import java.util.List;
import java.util.Map;

/**
 * The game's listener for results from the native side. UserGameHelper sends each event under one
 * name; the two bridges (JSGameCallback for a native JS engine, LayaCallbackBridge for LayaAir)
 * handle them under two sets of names, so every event a bridge does not handle under the sent
 * name goes on to its other name. Value-returning events answer what the bridge answers.
 */
public abstract class CallbackListener {
    /**
     * Tag of the debug lines written through log and LOGD.
     */
    private static final String TAG = "DBT-CallbackListener";

    public CallbackListener() {
    }

    /**
     * log and LOGD write the same line, and print only while UserAppHelper.isShowLog() is true.
     */
    protected void log(String msg) {
        LOGD(msg);
    }

    protected void LOGD(String msg) {
        if (UserAppHelper.isShowLog()) {
            Log.d(TAG, msg);
        }
    }

    // Events both bridges handle under the same name.

    public void onVideoShow(int videoFlag) {
    }

    /**
     * The methods of this group have empty bodies and forward nowhere, so a bridge that does not
     * override one ignores that event.
     */
    public void onVideoButtonStatus(int status) {
    }

    /**
     * UserGameHelper.trackPlatPayResultToServer fills these slots with orderId, platOrderId,
     * price, curcy, orderFrom and sign, in that order.
     */
    public void onPayFinished(String orderId, String payID, String payKey, String channelId, long reward, String extraMsg) {
    }

    public void onLogin(int platform, String platformUserName) {
    }

    public void onImagePicked(String path) {
    }

    public void onCameraAlbumPermission(boolean permission) {
    }

    public void onPhotoCameraAuthorization(int type, int result) {
    }

    public void onQrCodeCreated(String path) {
    }

    public void onCertification(int platform) {
    }

    public void onNeedCertification(int num) {
    }

    public void onSubscriptionResult(String orderId, int reward, String extraMsg) {
    }

    public void onFixOrdersByPlat(List<Map<String, String>> orderList) {
    }

    public void onFailedOrdersByPlat(List<Map<String, String>> orderList) {
    }

    public void onLoginAppServer(int code, String userInfo) {
    }

    public void onUploadUserData(int code, String key) {
    }

    public void onGetUserData(int code, String key, String value) {
    }

    /**
     * The userId slot carries what UserGameHelper's four-argument loginGetUserDataCallback calls
     * userData.
     */
    public void onGetUserDataWithUserId(int code, String userId, String key, String value) {
    }

    public void onPlatSucceed(String orderId, String channelInfo) {
    }

    public void onPayFailed(String orderId, String failResult) {
    }

    public void onRestoreStatic(List<Map<String, String>> data) {
    }

    public void onScreenSizeChanged(int top, int bottom) {
    }

    public void onGameServiceUserInfo(int code, String userInfo) {
    }

    public void onLocation(int permission, String country, String state, String city, String street, double longitude, double latitude) {
    }

    public void onGdprInApp(int type, int result, String msg) {
    }

    /**
     * Carries the success flag of UserGameHelper.setWallpaperForResult.
     */
    public void onGdprInAppStatus(boolean result) {
    }

    public void onCopyToDcim(int result) {
    }

    public void onIsoCountryCode(String result) {
    }

    public void onExchangeCodeVerify(String errCode, String result) {
    }

    public void onExchangeCodeConfirm(String errCode, String result) {
    }

    /**
     * No UserGameHelper method sends this event, nor onRedeemOffCode or onCheckSensitiveWord
     * below.
     */
    public void onRedeemVerifyCode(String errCode, String result) {
    }

    public void onRedeemOffCode(String errCode, String result) {
    }

    public void onCheckSensitiveWord(String result) {
    }

    // Events as UserGameHelper sends them (JSGameCallback handles them under these names); by
    // default each goes on to the same event under the name LayaCallbackBridge handles.

    public void onVideoAdResult(int videoFlag) {
        // Overriding onVideoAdResult replaces this call, so onVideoSucceeded then no longer hears
        // the event; the same holds for every forwarding method below.
        onVideoSucceeded(videoFlag);
    }

    public void onVideoFinished(int videoFlag, long reward) {
        // From UserGameHelper.afterVideo the int is rewardGold and the long is startTime, both
        // passed on unchanged.
        onVideoFailed(videoFlag, reward);
    }

    public void onShareAppCallback(int iRtn) {
        onShareApp(iRtn);
    }

    public void onAppRated() {
        onRateApp();
    }

    public void onInterstitialResult(int result) {
        onIntEvent(result);
    }

    public void onInterstitialClose() {
        onClose();
    }

    public void onCertificationChecked(int platform) {
        onCheckCertification(platform);
    }

    public void onGameOverBigAds(int result) {
        onRequestGameOverBigAds(result);
    }

    public void onNewOrder(String orderId) {
        onNewOrderStarted(orderId);
    }

    public void onRankQueryRank(int code, String result) {
        onRanklistQueryRank(code, result);
    }

    public void onRankAddRankData(int code, String result) {
        onRanklistAddRankData(code, result);
    }

    public void onRankQueryUserRankList(int code, String result) {
        onRanklistQueryUserRankList(code, result);
    }

    public void onRankQueryRankList(int code, String result) {
        onRanklistQueryRankList(code, result);
    }

    /**
     * No UserGameHelper method sends onFeedAdShown, onBannerShown, onRedeemAllInfo or
     * onRedeemCode.
     */
    public void onFeedAdShown() {
        onDefaultCallback();
    }

    public void onBannerShown() {
        onEmptyCallback();
    }

    public void onRedeemAllInfo(String errCode, String result) {
        onRedeemGetAllInfo(errCode, result);
    }

    public void onRedeemCode(String errCode, String result) {
        onRedeemGetCode(errCode, result);
    }

    public void onShareResult(int code, String msg) {
        onIntStringNotify(code, msg);
    }

    public void onMessage(String msg) {
        onStringCallback(msg);
    }

    public void onLogout() {
        onNoopCallback();
    }

    /**
     * Answers true by default through isEnabled, and UserGameHelper.isInstallVersion returns it.
     */
    public boolean isCallbackEnabled() {
        return isEnabled();
    }

    /**
     * The no-argument getStatus answers getCode(); it is separate from getStatus(int), which
     * queryStatus uses.
     */
    public int getStatus() {
        return getCode();
    }

    public void onLogoutResult(int code, String msg) {
        onIntStringEvent(code, msg);
    }

    public void onExit() {
        onStop();
    }

    /**
     * Calls the int overload getStatus(int), not getStatus(). For example, queryStatus(50) answers
     * 0 unless getStatus(int) is overridden.
     */
    public int queryStatus(int type) {
        return getStatus(type);
    }

    /**
     * From UserGameHelper.gameSocket the key is the app id, the default value is the content and
     * the type is the command.
     */
    public String getConfigValue(String key, String defaultValue, short type) {
        return getStringResult(key, defaultValue, type);
    }

    public void onRewardResult(int type, int code, String msg) {
        onThreeArgEvent(type, code, msg);
    }

    public void onProductResult(String productId, int status) {
        onStringIntNotify(productId, status);
    }

    /**
     * From UserGameHelper.trackPayResultToServer, productId carries the price, extra the currency
     * and time the orderFrom value.
     */
    public void onOrderInfo(String orderId, String productId, String extra, long time) {
        onStringsLongEvent(orderId, productId, extra, time);
    }

    public void onBindResult(int code, String msg) {
        onIntStringReport(code, msg);
    }

    public int checkPermission(int type, String name) {
        return getIntResult(type, name);
    }

    public void onRefresh() {
        onReset();
    }

    public void onAchievementResult(int code, String msg) {
        onIntStringChanged(code, msg);
    }

    /**
     * By default answers getVersion(), 0 in the base class; UserGameHelper.getTotalUserGold
     * returns it.
     */
    public int getPriority() {
        return getVersion();
    }

    public void onPaymentResult(int type, int code, String msg) {
        onIntIntStringNotify(type, code, msg);
    }

    public void onLeaderboardResult(int code, String msg) {
        onIntStringCallback(code, msg);
    }

    public void onPushMessage(String msg) {
        onStringChanged(msg);
    }

    // The same events under the names LayaCallbackBridge handles.

    public void onVideoFailed(int videoFlag, long result) {
    }

    /**
     * Reached through onVideoAdResult's default, carrying failedType from
     * UserGameHelper.afterVideoFailed.
     */
    public void onVideoSucceeded(int videoFlag) {
    }

    public void onShareApp(int platType) {
    }

    public void onRateApp() {
    }

    public void onNewOrderStarted(String orderId) {
    }

    public void onRanklistQueryRank(int code, String jsonData) {
    }

    public void onRanklistAddRankData(int code, String jsonData) {
    }

    public void onRanklistQueryUserRankList(int code, String jsonData) {
    }

    public void onRanklistQueryRankList(int code, String jsonData) {
    }

    public void onCheckCertification(int result) {
    }

    public void onRequestGameOverBigAds(int result) {
    }

    public void onRedeemGetAllInfo(String pCode, String pData) {
    }

    public void onRedeemGetCode(String pCode, String pMsg) {
    }

    /**
     * The generic names from here on end the forwarding chains. Each does nothing or answers a
     * constant until a bridge overrides it.
     */
    public void onThreeArgEvent(int arg0, int arg1, String arg2) {
    }

    public void onIntStringNotify(int arg0, String arg1) {
    }

    public void onStringIntNotify(String arg0, int arg1) {
    }

    public void onNoopCallback() {
    }

    public void onDefaultCallback() {
    }

    /**
     * Default answer of queryStatus, and so of UserGameHelper.changeUserGold.
     */
    public int getStatus(int arg0) {
        return 0;
    }

    /**
     * The only constant default here that is neither zero nor empty.
     */
    public boolean isEnabled() {
        return true;
    }

    public void onIntStringEvent(int arg0, String arg1) {
    }

    /**
     * Default answer of checkPermission, returned by UserGameHelper.launcherMiniGameCallback.
     */
    public int getIntResult(int arg0, String arg1) {
        return 0;
    }

    public void onStop() {
    }

    public void onIntStringReport(int arg0, String arg1) {
    }

    /**
     * Default answer of getStatus(), and so of UserGameHelper.getGameID.
     */
    public int getCode() {
        return 0;
    }

    public void onStringCallback(String arg0) {
    }

    public void onIntStringChanged(int arg0, String arg1) {
    }

    public void onStringChanged(String arg0) {
    }

    public void onStringsLongEvent(String arg0, String arg1, String arg2, long arg3) {
    }

    public void onIntStringCallback(int arg0, String arg1) {
    }

    public void onIntIntStringNotify(int arg0, int arg1, String arg2) {
    }

    public void onClose() {
    }

    public void onReset() {
    }

    public void onEmptyCallback() {
    }

    /**
     * Default answer of getPriority, and so of UserGameHelper.getTotalUserGold.
     */
    public int getVersion() {
        return 0;
    }

    public void onIntEvent(int arg0) {
    }

    /**
     * Default answer of getConfigValue, returned by UserGameHelper.gameSocket; it is an empty
     * string, the same as when no listener is set.
     */
    public String getStringResult(String arg0, String arg1, short arg2) {
        return "";
    }
}
