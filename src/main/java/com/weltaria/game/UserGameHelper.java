/*
 * Each static method passes one native result, on the caller's own thread, to the listener
 * registered at that moment. Each method reads the listener once into a local, so a listener
 * swapped or cleared between the check and the call cannot cause a NullPointerException. Without a
 * listener, value methods answer 0, false or an empty string. Where the listener method called has
 * a different name, the CallbackListener defaults may pass the event on under a second name, so
 * what the listener overrides decides where it lands.
 */
package com.weltaria.game;

import com.weltaria.game.callback.CallbackListener;

import java.util.List;
import java.util.Map;

/**
 * The native side's results for the game: each hands its event to the registered CallbackListener
 * (the engine bridge) and returns what the listener answers. Without a listener events are dropped.
 */
public class UserGameHelper {
    /**
     * Volatile so that a bridge set on the main thread in MainGameAct.onCreate is seen by any
     * thread reporting a result; it is null until then, so earlier results are lost.
     */
    private static volatile CallbackListener sListener;

    /**
     * Replaces any earlier listener; passing null stops all delivery.
     */
    public static void setCallbackListener(CallbackListener listener) {
        sListener = listener;
    }

    /**
     * Reaches getStatus(), which by default answers getCode(), so a base listener also gives 0.
     */
    public static int getGameID() {
        CallbackListener listener = sListener;
        return listener == null ? 0 : listener.getStatus();
    }

    /**
     * addGold becomes queryStatus's int, which by default calls getStatus(int), not getStatus();
     * the answer comes back unchanged.
     */
    public static int changeUserGold(int addGold) {
        CallbackListener listener = sListener;
        return listener == null ? 0 : listener.queryStatus(addGold);
    }

    /**
     * getPriority() by default answers getVersion(), which is 0 in the base class.
     */
    public static int getTotalUserGold() {
        CallbackListener listener = sListener;
        return listener == null ? 0 : listener.getPriority();
    }

    /**
     * shareType arrives as onShareAppCallback, which by default passes it on to onShareApp.
     */
    public static void afterShareApp(int shareType) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onShareAppCallback(shareType);
        }
    }

    /**
     * Arrives as onAppRated, which by default calls onRateApp.
     */
    public static void afterComment() {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onAppRated();
        }
    }

    /**
     * rewardGold goes in as onVideoFinished's int and startTime as its long; the default passes
     * both on to onVideoFailed.
     */
    public static void afterVideo(int rewardGold, long startTime) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onVideoFinished(rewardGold, startTime);
        }
    }

    /**
     * failedType arrives as onVideoAdResult, which by default calls onVideoSucceeded with the same
     * value.
     */
    public static void afterVideoFailed(int failedType) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onVideoAdResult(failedType);
        }
    }

    /**
     * errorCode arrives as onInterstitialResult, which by default passes it to onIntEvent.
     */
    public static void showInterstitialResultCallback(int errorCode) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onInterstitialResult(errorCode);
        }
    }

    /**
     * Arrives as onInterstitialClose, which by default calls onClose.
     */
    public static void showInterstitialCloseCallback() {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onInterstitialClose();
        }
    }

    /**
     * The listener method of this name has no forwarding default, so a listener that does not
     * override it ignores the event. The same holds for every result here whose listener method is
     * not renamed.
     */
    public static void setVideoButtonStatus(int status) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onVideoButtonStatus(status);
        }
    }

    /**
     * The back key arrives as onExit, which by default calls onStop.
     */
    public static void backKeyBoard() {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onExit();
        }
    }

    /**
     * appId, content and command reach getConfigValue as key, default value and type. By default
     * getStringResult answers "", the same as when no listener is set.
     */
    public static String gameSocket(String appId, String content, short command) {
        CallbackListener listener = sListener;
        return listener == null ? "" : listener.getConfigValue(appId, content, command);
    }

    /**
     * Reaches onOrderInfo, which by default passes price in the second slot and curcy in the third
     * to onStringsLongEvent.
     */
    public static void trackPayResultToServer(String orderId, String price, String curcy, long orderFrom) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onOrderInfo(orderId, price, curcy, orderFrom);
        }
    }

    /**
     * All six values go to onPayFinished in order, so platOrderId fills its payID slot and sign
     * fills extraMsg.
     */
    public static void trackPlatPayResultToServer(String orderId, String platOrderId,String price,String curcy,long orderFrom,String sign) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onPayFinished(orderId, platOrderId, price, curcy, orderFrom, sign);
        }
    }

    public static void getSubscriptionResultCallBack(String skuid, int ret, String hint) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onSubscriptionResult(skuid, ret, hint);
        }
    }

    /**
     * Arrives as onNewOrder, which by default passes it to onNewOrderStarted.
     */
    public static void startNewOrderCallback(String orderId) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onNewOrder(orderId);
        }
    }

    public static void loginCallback(int stat, String tokenId) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onLogin(stat, tokenId);
        }
    }

    /**
     * userInfo arrives as onMessage, which by default passes it to onStringCallback.
     */
    public static void loginGetUserInfoCallback(String userInfo) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onMessage(userInfo);
        }
    }

    /**
     * Gives false with no listener, but true with one that overrides neither isCallbackEnabled nor
     * isEnabled, since the base isEnabled answers true.
     */
    public static boolean isInstallVersion() {
        CallbackListener listener = sListener;
        return listener == null ? false : listener.isCallbackEnabled();
    }

    public static void imagePickCallback(String localPath) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onImagePicked(localPath);
        }
    }

    public static void cameraAlbumPermissionCallback(boolean permissionStatus) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onCameraAlbumPermission(permissionStatus);
        }
    }

    public static void showPhotoCameraAuthorizationCallback(int permissionTypes, int permissionStatus) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onPhotoCameraAuthorization(permissionTypes, permissionStatus);
        }
    }

    public static void createQRcodeCallback(String localPath) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onQrCodeCreated(localPath);
        }
    }

    public static void needCertificationCallback(int result) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onNeedCertification(result);
        }
    }

    public static void certificationCallback(int result) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onCertification(result);
        }
    }

    /**
     * Arrives as onCertificationChecked, which by default passes it to onCheckCertification.
     */
    public static void checkCertificationedCallback(int stat) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onCertificationChecked(stat);
        }
    }

    /**
     * Arrives as onGameOverBigAds, which by default passes it to onRequestGameOverBigAds.
     */
    public static void requestGameOverBigAdsCallback(int errorCode) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onGameOverBigAds(errorCode);
        }
    }

    public static void getFixOrdersByPlatCallback(List<Map<String, String>> list) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onFixOrdersByPlat(list);
        }
    }

    public static void getFailedOrdersByPlatCallback(List<Map<String, String>> list) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onFailedOrdersByPlat(list);
        }
    }

    /**
     * Arrives as onShareResult, which by default passes it to onIntStringNotify.
     */
    public static void hongbaoLoginCallback(int retCode,String hintMsg) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onShareResult(retCode, hintMsg);
        }
    }

    /**
     * Arrives as onLogoutResult, which by default passes it to onIntStringEvent.
     */
    public static void hongbaoThirdUserLoginCallback(int retCode,String hintMsg) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onLogoutResult(retCode, hintMsg);
        }
    }

    /**
     * Arrives as onBindResult, which by default passes it to onIntStringReport.
     */
    public static void hongbaoGetUserScoreCallback(int retCode,String hintMsg) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onBindResult(retCode, hintMsg);
        }
    }

    /**
     * Arrives as onAchievementResult, which by default passes it to onIntStringChanged.
     */
    public static void hongbaoGetUserRuleCallback(int retCode,String hintMsg) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onAchievementResult(retCode, hintMsg);
        }
    }

    /**
     * Arrives as onLeaderboardResult, which by default passes it to onIntStringCallback.
     */
    public static void hongbaoExchangeScoreCallback(int retCode,String hintMsg) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onLeaderboardResult(retCode, hintMsg);
        }
    }

    public static void loginAppServerCallback(int result, String errorMessage) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onLoginAppServer(result, errorMessage);
        }
    }

    public static void loginUploadUserDataCallback(int result, String errorMessage) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onUploadUserData(result, errorMessage);
        }
    }

    /**
     * The three-argument form reaches onGetUserData. The four-argument overload below, with
     * userData first, reaches onGetUserDataWithUserId instead.
     */
    public static void loginGetUserDataCallback(int result, String key, String data) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onGetUserData(result, key, data);
        }
    }

    public static void loginGetUserDataCallback(int result, String userData, String key, String data) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onGetUserDataWithUserId(result, userData, key, data);
        }
    }

    /**
     * Each ranklist result arrives under an onRank name and by default goes on to the matching
     * onRanklist method; this one goes to onRanklistQueryRank.
     */
    public static void ranklistQueryRankCallback(int result, String errorMessage) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onRankQueryRank(result, errorMessage);
        }
    }

    /**
     * By default it goes on to onRanklistAddRankData.
     */
    public static void ranklistAddRankDataCallback(int result, String errorMessage) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onRankAddRankData(result, errorMessage);
        }
    }

    /**
     * By default it goes on to onRanklistQueryUserRankList.
     */
    public static void ranklistQueryUserRankListCallback(int result, String data) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onRankQueryUserRankList(result, data);
        }
    }

    /**
     * By default it goes on to onRanklistQueryRankList.
     */
    public static void ranklistQueryRankListCallback(int result, String data) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onRankQueryRankList(result, data);
        }
    }

    public static void platSucceedCallback(String orderId,String orderdata) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onPlatSucceed(orderId, orderdata);
        }
    }

    public static void payFailedCallback(String orderId, String message) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onPayFailed(orderId, message);
        }
    }

    public static void startRestoreStaticCallback(List<Map<String, String>> orders) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onRestoreStatic(orders);
        }
    }

    public static void notifyScreenSizeChanged(int width, int height) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onScreenSizeChanged(width, height);
        }
    }

    /**
     * Reaches checkPermission, which by default answers getIntResult, 0 in the base class. That
     * value is returned to the caller.
     */
    public static int launcherMiniGameCallback(int errorCode ,String errorMessage) {
        CallbackListener listener = sListener;
        return listener == null ? 0 : listener.checkPermission(errorCode, errorMessage);
    }

    /**
     * Arrives as onProductResult, which by default passes it to onStringIntNotify.
     */
    public static void offerWallAdsRewardCallback(String adId,int gold) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onProductResult(adId, gold);
        }
    }

    /**
     * Arrives as onPushMessage, which by default passes it to onStringChanged.
     */
    public static void closedOfferWallAdsPageCallback(String adId) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onPushMessage(adId);
        }
    }

    /**
     * Arrives as onRewardResult, which by default passes it to onThreeArgEvent.
     */
    public static void getCancelAccountStatusCallback(int result,int status,String extraData) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onRewardResult(result, status, extraData);
        }
    }

    /**
     * Arrives as onPaymentResult, which by default passes it to onIntIntStringNotify.
     */
    public static void cancelAccountCallback(int result,int status, String errorMessage) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onPaymentResult(result, status, errorMessage);
        }
    }

    public static void gameServiceGetUserInfoCallback(int errorCode, String userInfo) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onGameServiceUserInfo(errorCode, userInfo);
        }
    }

    public static void locationCallback(int errorCode, String countryName, String provinceName, String cityName, String districtName, double longitude, double latitude) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onLocation(errorCode, countryName, provinceName, cityName, districtName, longitude, latitude);
        }
    }

    public static void showGDPRInAppCallback(int resultCode, int status, String message) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onGdprInApp(resultCode, status, message);
        }
    }

    /**
     * isSuccess is delivered through onGdprInAppStatus, which has no forwarding default.
     */
    public static void setWallpaperForResult(boolean isSuccess) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onGdprInAppStatus(isSuccess);
        }
    }

    public static void copy2SystemDCIMCallback(int errorCode) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onCopyToDcim(errorCode);
        }
    }

    /**
     * Arrives as onRefresh, which by default calls onReset.
     */
    public static void onAppEnterForeground() {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Arrives as onLogout, which by default calls onNoopCallback.
     */
    public static void onAppEnterBackground() {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Delivered under the same name, onIsoCountryCode, with no forwarding default.
     */
    public static void OnlineIsoCountryCodeCallback(String isoCountryCode) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onIsoCountryCode(isoCountryCode);
        }
    }

    public static void exchangeCodeVerifyCallback(String retCode, String message) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onExchangeCodeVerify(retCode, message);
        }
    }

    /**
     * Delivered under the same name, as are the exchange-code verify results above.
     */
    public static void exchangeCodeConfirmCallback(String retCode, String message) {
        CallbackListener listener = sListener;
        if (listener != null) {
            listener.onExchangeCodeConfirm(retCode, message);
        }
    }
}
