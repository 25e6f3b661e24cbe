/*
 * Gives callers one shared object for game-side hooks, chosen by reflection on first use.
 * getInstance tries to load com.weltaria.route.UserGameHelperImp and call its static getInstance,
 * then caches what that returns. If any exception occurs during that lookup, a plain
 * UserGameHelperRoute is cached instead. Every method of this class only writes a log line through
 * SYS.log and, where it has a return type, hands back that type's zero value, so callers keep
 * running when only the base object is in use. A loaded implementation must extend this class and
 * override the methods it wants to act on.
 */
package com.weltaria.route;

import com.weltaria.common.utils.SYS;

import java.util.List;
import java.util.Map;

public class UserGameHelperRoute {

    private static final String TAG = "UserGameHelperRoute";
    /**
     * Cached instance, set by the first getInstance call. It stays null until then, or after a
     * lookup whose getInstance returned null.
     */
    private static UserGameHelperRoute mUserGameHelperManager = null;

    /**
     * Returns the cached instance, resolving it once. Later calls return the same object without
     * reflection, so the choice between implementation and fallback is fixed once it is made.
     */
    public static UserGameHelperRoute getInstance() {
        if (mUserGameHelperManager == null) {
            try {
                // Loads the class by its full name, finds its public no-argument method
                // getInstance and invokes it with a null receiver, which is how a static method is
                // called through reflection. ClassNotFoundException, NoSuchMethodException and
                // exceptions thrown inside that getInstance (wrapped in InvocationTargetException)
                // all reach the catch below.
                Object object = Class.forName("com.weltaria.route.UserGameHelperImp").getMethod("getInstance").invoke(null);
                // The cast sits inside the try, so an object of an unrelated type raises
                // ClassCastException and also falls back. A null result passes the cast, so this
                // call returns null and the next call repeats the lookup.
                mUserGameHelperManager = (UserGameHelperRoute) object;
            } catch (Exception e) {
                // Fallback: an instance of this class itself, whose methods only log and return
                // defaults.
                mUserGameHelperManager = new UserGameHelperRoute();
            }
        }
        return mUserGameHelperManager;
    }

    /**
     * Returns 0 as the fallback id after logging.
     */
    public int getGameID() {
        SYS.log(TAG, "Cant invoke getGameID(), class UserGameHelperImp not found.");
        return 0;
    }

    /**
     * The synchronized modifier locks only this body, so an overriding method runs without the
     * lock unless it declares synchronized itself. The fallback returns 0 whatever value is
     * passed.
     */
    public synchronized int changeUserGold(int value) {
        SYS.log(TAG, "Cant invoke changeUserGold(), class UserGameHelperImp not found.");
        return 0;
    }

    /**
     * The fallback total is 0 regardless of earlier changeUserGold calls, since this class keeps
     * no state.
     */
    public int getTotalUserGold() {
        SYS.log(TAG, "Cant invoke getTotalUserGold(), class UserGameHelperImp not found.");
        return 0;
    }

    public void afterShareApp(int showAdsCounter) {
        SYS.log(TAG, "Cant invoke afterShareApp(), class UserGameHelperImp not found.");
    }

    public void afterComment() {
        SYS.log(TAG, "Cant invoke afterComment(), class UserGameHelperImp not found.");
    }

    public void afterVideo(int rewardType, long rewardAds) {
        SYS.log(TAG, "Cant invoke afterVideo(), class UserGameHelperImp not found.");
    }

    public void afterVideoFailed(int rewardType) {
        SYS.log(TAG, "Cant invoke afterVideoFailed(), class UserGameHelperImp not found.");
    }

    public void showInterstitialResultCallback(int result) {
        SYS.log(TAG, "Cant invoke showInterstitialResultCallback(), class UserGameHelperImp not found.");
    }

    public void showInterstitialCloseCallback() {
        SYS.log(TAG, "Cant invoke showInterstitialCloseCallback(), class UserGameHelperImp not found.");
    }

    public void setVideoButtonStatus(int buttonState) {
        SYS.log(TAG, "Cant invoke setVideoButtonStatus(), class UserGameHelperImp not found.");
    }

    public void backKeyBoard() {
        SYS.log(TAG, "Cant invoke backKeyBoard(), class UserGameHelperImp not found.");
    }

    /**
     * Returns an empty string rather than null, so callers can use the result without a null
     * check. cmd, message and number are ignored here.
     */
    public String gameSocket(String cmd, String message, short number) {
        SYS.log(TAG, "Cant invoke gameSocket(), class UserGameHelperImp not found.");
        return "";
    }

    public void trackPayResultToServer(String cpOrderId, String orderId, String purchaseData, long sn) {
        SYS.log(TAG, "Cant invoke trackPayResultToServer(), class UserGameHelperImp not found.");
    }

    public void trackPlatPayResultToServer(String channel, String androidVersionCode, String cpOrderId, String orderId, long sn, String googleOrderId) {
        SYS.log(TAG, "Cant invoke trackPlatPayResultToServer(), class UserGameHelperImp not found.");
    }

    public void getSubscriptionResultCallBack(String code, int msgCode, String msg) {
        SYS.log(TAG, "Cant invoke getSubscriptionResultCallBack(), class UserGameHelperImp not found.");
    }

    public void startNewOrderCallback(String order) {
        SYS.log(TAG, "Cant invoke startNewOrderCallback(), class UserGameHelperImp not found.");
    }

    public void loginCallback(int code, String msg) {
        SYS.log(TAG, "Cant invoke loginCallback(), class UserGameHelperImp not found.");
    }

    public void loginGetUserInfoCallback(String userInfo) {
        SYS.log(TAG, "Cant invoke loginGetUserInfoCallback(), class UserGameHelperImp not found.");
    }

    /**
     * The fallback answer is false.
     */
    public boolean isInstallVersion() {
        SYS.log(TAG, "Cant invoke isInstallVersion(), class UserGameHelperImp not found.");
        return false;
    }

    public void imagePickCallback(String path) {
        SYS.log(TAG, "Cant invoke imagePickCallback(), class UserGameHelperImp not found.");
    }

    public void cameraAlbumPermissionCallback(boolean result) {
        SYS.log(TAG, "Cant invoke cameraAlbumPermissionCallback(), class UserGameHelperImp not found.");
    }

    public void showPhotoCameraAuthorizationCallback(int resultCode, int type) {
        SYS.log(TAG, "Cant invoke showPhotoCameraAuthorizationCallback(), class UserGameHelperImp not found.");
    }

    public void createQRcodeCallback(String type) {
        SYS.log(TAG, "Cant invoke createQRcodeCallback(), class UserGameHelperImp not found.");
    }

    public void needCertificationCallback(int code) {
        SYS.log(TAG, "Cant invoke needCertificationCallback(), class UserGameHelperImp not found.");
    }

    public void certificationCallback(int code) {
        SYS.log(TAG, "Cant invoke certificationCallback(), class UserGameHelperImp not found.");
    }

    public void checkCertificationedCallback(int code) {
        SYS.log(TAG, "Cant invoke checkCertificationedCallback(), class UserGameHelperImp not found.");
    }

    public void requestGameOverBigAdsCallback(int code) {
        SYS.log(TAG, "Cant invoke requestGameOverBigAdsCallback(), class UserGameHelperImp not found.");
    }

    /**
     * The list is not read, so null or empty order data is accepted without error.
     */
    public void getFixOrdersByPlatCallback(List<Map<String, String>> orderData) {
        SYS.log(TAG, "Cant invoke getFixOrdersByPlatCallback(), class UserGameHelperImp not found.");
    }

    public void getFailedOrdersByPlatCallback(List<Map<String, String>> orderData) {
        SYS.log(TAG, "Cant invoke getFailedOrdersByPlatCallback(), class UserGameHelperImp not found.");
    }

    public void hongbaoLoginCallback(int resultCode, String result) {
        SYS.log(TAG, "Cant invoke hongbaoLoginCallback(), class UserGameHelperImp not found.");
    }

    public void hongbaoThirdUserLoginCallback(int resultCode, String result) {
        SYS.log(TAG, "Cant invoke hongbaoThirdUserLoginCallback(), class UserGameHelperImp not found.");

    }

    public void hongbaoGetUserScoreCallback(int resultCode, String result) {
        SYS.log(TAG, "Cant invoke hongbaoGetUserScoreCallback(), class UserGameHelperImp not found.");
    }

    public void hongbaoGetUserRuleCallback(int code, String rule) {
        SYS.log(TAG, "Cant invoke hongbaoGetUserRuleCallback(), class UserGameHelperImp not found.");
    }

    public void hongbaoExchangeScoreCallback(int resultCode, String result) {
        SYS.log(TAG, "Cant invoke hongbaoExchangeScoreCallback(), class UserGameHelperImp not found.");
    }

    public void loginAppServerCallback(int code, String msg) {
        SYS.log(TAG, "Cant invoke loginAppServerCallback(), class UserGameHelperImp not found.");
    }

    public void loginUploadUserDataCallback(int code, String msg) {
        SYS.log(TAG, "Cant invoke loginUploadUserDataCallback(), class UserGameHelperImp not found.");
    }

    /**
     * Overloaded with the four-argument form below. A call passing code, msg and data binds here,
     * and an implementation must override each form separately to handle both.
     */
    public void loginGetUserDataCallback(int code, String msg, String data) {
        SYS.log(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");
    }

    /**
     * In the four-argument overload, the extra flag string comes before data.
     */
    public void loginGetUserDataCallback(int code, String msg, String flag, String data) {
        SYS.log(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");
    }

    public void ranklistQueryRankCallback(int code, String result) {
        SYS.log(TAG, "Cant invoke ranklistQueryRankCallback(), class UserGameHelperImp not found.");
    }

    public void ranklistAddRankDataCallback(int code, String msg) {
        SYS.log(TAG, "Cant invoke ranklistAddRankDataCallback(), class UserGameHelperImp not found.");
    }

    public void ranklistQueryUserRankListCallback(int code, String msg) {
        SYS.log(TAG, "Cant invoke ranklistQueryUserRankListCallback(), class UserGameHelperImp not found.");
    }

    public void ranklistQueryRankListCallback(int code, String msg) {
        SYS.log(TAG, "Cant invoke ranklistQueryRankListCallback(), class UserGameHelperImp not found.");
    }

    public void platSucceedCallback(String cpOrder, String orderId) {
        SYS.log(TAG, "Cant invoke platSucceedCallback(), class UserGameHelperImp not found.");
    }

    public void payFailedCallback(String code, String msg) {
        SYS.log(TAG, "Cant invoke payFailedCallback(), class UserGameHelperImp not found.");
    }

    /**
     * Takes the same list-of-maps shape as the two order callbacks above, and the fallback does
     * not read it.
     */
    public void startRestoreStaticCallback(List<Map<String, String>> orderData) {
        SYS.log(TAG, "Cant invoke startRestoreStaticCallback(), class UserGameHelperImp not found.");
    }

    public void notifyScreenSizeChanged(int screenWidth, int screenHeight) {
        SYS.log(TAG, "Cant invoke notifyScreenSizeChanged(), class UserGameHelperImp not found.");
    }

    /**
     * Unlike the void callbacks around it, this one returns an int; the fallback yields 0.
     */
    public int launcherMiniGameCallback(int code, String msg) {
        SYS.log(TAG, "Cant invoke launcherMiniGameCallback(), class UserGameHelperImp not found.");
        return 0;
    }

    public void offerWallAdsRewardCallback(String flagId, int money) {
        SYS.log(TAG, "Cant invoke offerWallAdsRewardCallback(), class UserGameHelperImp not found.");
    }

    public void closedOfferWallAdsPageCallback(String isRewarded) {
        SYS.log(TAG, "Cant invoke closedOfferWallAdsPageCallback(), class UserGameHelperImp not found.");
    }

    /**
     * This callback and cancelAccountCallback share the code, status and data shape, and the
     * fallback ignores all three.
     */
    public void getCancelAccountStatusCallback(int code, int status, String data) {
        SYS.log(TAG, "Cant invoke getCancelAccountStatusCallback(), class UserGameHelperImp not found.");
    }

    public void cancelAccountCallback(int code, int status, String data) {
        SYS.log(TAG, "Cant invoke cancelAccountCallback(), class UserGameHelperImp not found.");
    }

    public void gameServiceGetUserInfoCallback(int resultCode, String result) {
        SYS.log(TAG, "Cant invoke gameServiceGetUserInfoCallback(), class UserGameHelperImp not found.");

    }

    public void locationCallback(int code, String data, String country, String languageCode, String provider, double latitude, double longitude) {
        SYS.log(TAG, "Cant invoke locationCallback(), class UserGameHelperImp not found.");
    }

    public void showGDPRInAppCallback(int code, int gdprStatus, String msg) {
        SYS.log(TAG, "Cant invoke showGDPRInAppCallback(), class UserGameHelperImp not found.");
    }

    public void setWallpaperForResult(boolean result) {
        SYS.log(TAG, "Cant invoke setWallpaperForResult(), class UserGameHelperImp not found.");
    }

    public void copy2SystemDCIMCallback(int code) {
        SYS.log(TAG, "Cant invoke copy2SystemDCIMCallback(), class UserGameHelperImp not found.");
    }

    public void onAppEnterForeground() {
        SYS.log(TAG, "Cant invoke onAppEnterForeground(), class UserGameHelperImp not found.");
    }

    public void onAppEnterBackground() {
        SYS.log(TAG, "Cant invoke onAppEnterBackground(), class UserGameHelperImp not found.");
    }

    /**
     * The name starts with an upper-case letter, so an override must match it exactly, case
     * included, to replace this fallback.
     */
    public void OnlineIsoCountryCodeCallback(String countryIsoCode) {
        SYS.log(TAG, "Cant invoke OnlineIsoCountryCodeCallback(), class UserGameHelperImp not found.");
    }

    public void exchangeCodeVerifyCallback(String data, String msg) {
        SYS.log(TAG, "Cant invoke exchangeCodeVerifyCallback(), class UserGameHelperImp not found.");
    }

    /**
     * A hook added to an implementation also needs a matching method in this class, or callers
     * typed as UserGameHelperRoute cannot reach it.
     */
    public void exchangeCodeConfirmCallback(String data, String msg) {
        SYS.log(TAG, "Cant invoke exchangeCodeConfirmCallback(), class UserGameHelperImp not found.");
    }

}
