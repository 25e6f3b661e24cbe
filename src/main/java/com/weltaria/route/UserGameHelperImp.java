/*
 * Routes calls made through the UserGameHelperRoute type to the static methods of UserGameHelper,
 * with one wrapper per overridden method. Each wrapper first passes TAG and its own method name to
 * SYS.log, then forwards its arguments unchanged and in the same order, returning the delegate's
 * value where the signature has one. One lazily created instance is shared through getInstance.
 * Apart from the SYS.log call, every result and side effect comes from UserGameHelper, and only
 * changeUserGold adds locking, on that shared instance.
 */
package com.weltaria.route;

import com.weltaria.common.utils.SYS;
import com.weltaria.game.UserGameHelper;

import java.util.List;
import java.util.Map;

public class UserGameHelperImp extends UserGameHelperRoute {
    /**
     * TAG is the first argument to every SYS.log call here, so all entries from this class share
     * one tag and differ only in the method-name string that follows.
     */
    private static final String TAG = "UserGameHelperImp";

    /**
     * Holds the object handed out by getInstance; it stays null until the first getInstance call,
     * and nothing in this class resets it.
     */
    private static UserGameHelperImp mUserGameHelperImp;

    /**
     * The first call creates the instance and later calls return that same object. The declared
     * return type is the UserGameHelperRoute base, so callers see only the route methods, not this
     * class.
     */
    public  static UserGameHelperRoute getInstance(){
        if (mUserGameHelperImp == null){
            mUserGameHelperImp =  new UserGameHelperImp();
        }
        return mUserGameHelperImp;
    }

    /**
     * The result comes straight from UserGameHelper.getGameID on every call; nothing is cached
     * here, so each call reaches the delegate again.
     */
    @Override
    public int	getGameID(){
        // Each method passes TAG and its own name to SYS.log before delegating. If you rename a
        // method, keep the string in step with it, because the two loginGetUserDataCallback
        // overloads are the only methods meant to share a string.
        SYS.log(TAG, "getGameID");
        return UserGameHelper.getGameID();
    }

    /**
     * synchronized locks the shared instance, so threads calling changeUserGold through it run one
     * at a time, SYS.log call included. The lock covers only calls made through this object, not
     * calls that reach UserGameHelper.changeUserGold by another route.
     */
    @Override
    public synchronized int changeUserGold(int addGold){
        SYS.log(TAG, "changeUserGold");
        // addGold is passed on as given, zero or negative included; no range check happens here,
        // and the int result is the delegate's value unchanged.
        return UserGameHelper.changeUserGold(addGold);
    }

    /**
     * Not synchronized, so it does not wait for a changeUserGold call already running on the same
     * instance.
     */
    @Override
    public int getTotalUserGold(){
        SYS.log(TAG, "getTotalUserGold");
        return UserGameHelper.getTotalUserGold();
    }

    @Override
    public void afterShareApp(int shareType){
        SYS.log(TAG, "afterShareApp");
        UserGameHelper.afterShareApp(shareType);
    }

    @Override
    public void afterComment(){
        SYS.log(TAG, "afterComment");
        UserGameHelper.afterComment();
    }

    /**
     * rewardGold and startTime are forwarded as they are; this layer does no timing arithmetic
     * with startTime.
     */
    @Override
    public void afterVideo(int rewardGold, long startTime){
        SYS.log(TAG, "afterVideo");
        UserGameHelper.afterVideo(rewardGold,startTime);
    }
    /**
     * failedType is passed without validation, so its meaning is decided entirely by
     * UserGameHelper.
     */
    @Override
    public void afterVideoFailed(int failedType){
        SYS.log(TAG, "afterVideoFailed");
        UserGameHelper.afterVideoFailed(failedType);
    }

    @Override
    public void showInterstitialResultCallback(int errorCode){
        SYS.log(TAG, "showInterstitialResultCallback");
        UserGameHelper.showInterstitialResultCallback(errorCode);
    }

    @Override
    public void showInterstitialCloseCallback(){
        SYS.log(TAG, "showInterstitialCloseCallback");
        UserGameHelper.showInterstitialCloseCallback();
    }

    /**
     * final on status only stops reassignment inside this method; it makes no difference to
     * callers.
     */
    @Override
    public void setVideoButtonStatus(final int status){
        SYS.log(TAG, "setVideoButtonStatus");
        UserGameHelper.setVideoButtonStatus(status);
    }

    @Override
    public void backKeyBoard(){
        SYS.log(TAG, "backKeyBoard");
        UserGameHelper.backKeyBoard();
    }

    /**
     * The String from the delegate is returned unchanged, so a null result from UserGameHelper
     * reaches the caller as null.
     */
    @Override
    public String gameSocket(String appId, String content, short command){
        SYS.log(TAG, "gameSocket");
        return UserGameHelper.gameSocket(appId,content,command);
    }

    /**
     * The arguments keep their order: orderId, price, curcy, orderFrom. price and curcy stay
     * Strings, so no numeric parsing or conversion happens in this layer.
     */
    @Override
    public void trackPayResultToServer(String orderId, final String price, final String curcy, final long orderFrom){
        SYS.log(TAG, "trackPayResultToServer");
        UserGameHelper.trackPayResultToServer(orderId,price,curcy,orderFrom);
    }

    /**
     * Same shape as trackPayResultToServer, with platOrderId after orderId and sign last. Swapping
     * two of these String arguments would still compile, so keep the order matched to the
     * delegate's parameters.
     */
    @Override
    public void trackPlatPayResultToServer(String orderId, final String platOrderId,final String price,final String curcy,final long orderFrom,final String sign){
        SYS.log(TAG, "trackPlatPayResultToServer");
        UserGameHelper.trackPlatPayResultToServer(orderId,platOrderId,price,curcy,orderFrom,sign);
    }

    @Override
    public void getSubscriptionResultCallBack(String skuid, int ret, String hint){
        SYS.log(TAG, "getSubscriptionResultCallBack");
        UserGameHelper.getSubscriptionResultCallBack(skuid,ret,hint);
    }

    @Override
    public void startNewOrderCallback(final String orderId){
        SYS.log(TAG, "startNewOrderCallback");
        UserGameHelper.startNewOrderCallback(orderId);
    }

    @Override
    public void loginCallback(int stat, String tokenId){
        SYS.log(TAG, "loginCallback");
        UserGameHelper.loginCallback(stat,tokenId);
    }

    @Override
    public void loginGetUserInfoCallback(String userInfo){
        SYS.log(TAG, "loginGetUserInfoCallback");
        UserGameHelper.loginGetUserInfoCallback(userInfo);
    }

    /**
     * The boolean comes from UserGameHelper.isInstallVersion on each call and is not stored here.
     */
    @Override
    public boolean isInstallVersion(){
        SYS.log(TAG, "isInstallVersion");
        return UserGameHelper.isInstallVersion();
    }

    @Override
    public void imagePickCallback(String localPath){
        SYS.log(TAG, "imagePickCallback");
        UserGameHelper.imagePickCallback(localPath);
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean permissionStatus){
        SYS.log(TAG, "cameraAlbumPermissionCallback");
        UserGameHelper.cameraAlbumPermissionCallback(permissionStatus);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int permissionTypes, int permissionStatus){
        SYS.log(TAG, "showPhotoCameraAuthorizationCallback");
        UserGameHelper.showPhotoCameraAuthorizationCallback(permissionTypes,permissionStatus);
    }

    @Override
    public void createQRcodeCallback(String localPath){
        SYS.log(TAG, "createQRcodeCallback");
        UserGameHelper.createQRcodeCallback(localPath);
    }

    @Override
    public void needCertificationCallback(int result){
        SYS.log(TAG, "needCertificationCallback");
        UserGameHelper.needCertificationCallback(result);
    }

    @Override
    public void certificationCallback(int result){
        SYS.log(TAG, "certificationCallback");
        UserGameHelper.certificationCallback(result);
    }

    @Override
    public void checkCertificationedCallback(int stat){
        SYS.log(TAG, "checkCertificationedCallback");
        UserGameHelper.checkCertificationedCallback(stat);
    }

    @Override
    public void requestGameOverBigAdsCallback(int errorCode){
        SYS.log(TAG, "requestGameOverBigAdsCallback");
        UserGameHelper.requestGameOverBigAdsCallback(errorCode);
    }

    /**
     * The list is handed over by reference; this method neither copies nor iterates it, so an
     * empty or null list reaches the delegate as it is.
     */
    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> list){
        SYS.log(TAG, "getFixOrdersByPlatCallback");
        UserGameHelper.getFixOrdersByPlatCallback(list);
    }

    /**
     * Forwarded the same way as in getFixOrdersByPlatCallback, by reference and without
     * inspection.
     */
    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> list){
        SYS.log(TAG, "getFailedOrdersByPlatCallback");
        UserGameHelper.getFailedOrdersByPlatCallback(list);
    }

    /**
     * The five hongbao callbacks share the (int retCode, String hintMsg) shape and differ only in
     * which UserGameHelper method they reach. When adding another, put the same name in both the
     * signature and the SYS.log string.
     */
    @Override
    public void hongbaoLoginCallback(int retCode,String hintMsg)
    {
        SYS.log(TAG, "hongbaoLoginCallback");
        UserGameHelper.hongbaoLoginCallback(retCode,hintMsg);
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int retCode,String hintMsg)
    {
        SYS.log(TAG, "hongbaoThirdUserLoginCallback");
        UserGameHelper.hongbaoThirdUserLoginCallback(retCode,hintMsg);
    }

    @Override
    public void hongbaoGetUserScoreCallback(int retCode,String hintMsg)
    {
        SYS.log(TAG, "hongbaoGetUserScoreCallback");
        UserGameHelper.hongbaoGetUserScoreCallback(retCode,hintMsg);
    }

    @Override
    public void hongbaoGetUserRuleCallback(int retCode,String hintMsg)
    {
        SYS.log(TAG, "hongbaoGetUserRuleCallback");
        UserGameHelper.hongbaoGetUserRuleCallback(retCode,hintMsg);
    }

    @Override
    public void hongbaoExchangeScoreCallback(int retCode,String hintMsg)
    {
        SYS.log(TAG, "hongbaoExchangeScoreCallback");
        UserGameHelper.hongbaoExchangeScoreCallback(retCode,hintMsg);
    }

    @Override
    public void loginAppServerCallback(final int result, final String errorMessage){
        SYS.log(TAG, "loginAppServerCallback");
        UserGameHelper.loginAppServerCallback(result,errorMessage);
    }

    @Override
    public void loginUploadUserDataCallback(final int result, final String errorMessage){
        SYS.log(TAG, "loginUploadUserDataCallback");
        UserGameHelper.loginUploadUserDataCallback(result,errorMessage);
    }

    /**
     * Java chooses between the two loginGetUserDataCallback overloads by argument count at compile
     * time, so a caller passing three values lands here and one passing four lands in the next
     * method.
     */
    @Override
    public void loginGetUserDataCallback(final int result, final String key, final String data){
        SYS.log(TAG, "loginGetUserDataCallback");
        UserGameHelper.loginGetUserDataCallback(result,key,data);
    }

    /**
     * This four-argument overload adds userData ahead of key and data. It passes the same name
     * string to SYS.log as the three-argument form, so that string alone cannot tell the two apart.
     */
    @Override
    public void loginGetUserDataCallback(final int result, final String userData, final String key, final String data)
    {
        SYS.log(TAG, "loginGetUserDataCallback");
        UserGameHelper.loginGetUserDataCallback(result,userData,key,data);
    }

    /**
     * Of the four ranklist callbacks, the first two take an errorMessage and the last two a data
     * string, each after an int result; all pass both values through untouched.
     */
    @Override
    public void ranklistQueryRankCallback(final int result, final String errorMessage){
        SYS.log(TAG, "ranklistQueryRankCallback");
        UserGameHelper.ranklistQueryRankCallback(result,errorMessage);
    }

    @Override
    public void ranklistAddRankDataCallback(final int result, final String errorMessage){
        SYS.log(TAG, "ranklistAddRankDataCallback");
        UserGameHelper.ranklistAddRankDataCallback(result,errorMessage);
    }

    @Override
    public void ranklistQueryUserRankListCallback(final int result, final String data){
        SYS.log(TAG, "ranklistQueryUserRankListCallback");
        UserGameHelper.ranklistQueryUserRankListCallback(result,data);
    }

    @Override
    public void ranklistQueryRankListCallback(final int result, final String data){
        SYS.log(TAG, "ranklistQueryRankListCallback");
        UserGameHelper.ranklistQueryRankListCallback(result,data);
    }

    /**
     * orderId comes first in both platSucceedCallback and payFailedCallback, so the delegate
     * receives the order key in the same position on success and on failure.
     */
    @Override
    public void platSucceedCallback(final String orderId,final String orderdata){
        SYS.log(TAG, "platSucceedCallback");
        UserGameHelper.platSucceedCallback(orderId,orderdata);
    }

    @Override
    public void payFailedCallback(String orderId, String message){
        SYS.log(TAG, "payFailedCallback");
        UserGameHelper.payFailedCallback(orderId,message);
    }

    /**
     * orders is passed by reference, like the lists in the plat order callbacks, with no copy made
     * here.
     */
    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> orders){
        SYS.log(TAG, "startRestoreStaticCallback");
        UserGameHelper.startRestoreStaticCallback(orders);
    }

    /**
     * width and height are forwarded without any check, so zero or negative sizes reach
     * UserGameHelper unchanged.
     */
    @Override
    public void notifyScreenSizeChanged(final int width, final int height){
        SYS.log(TAG, "notifyScreenSizeChanged");
        UserGameHelper.notifyScreenSizeChanged(width,height);
    }

    /**
     * The only method here named as a callback that returns a value: the int from
     * UserGameHelper.launcherMiniGameCallback goes straight back to the caller.
     */
    @Override
    public int launcherMiniGameCallback(int errorCode ,String errorMessage){
        SYS.log(TAG, "launcherMiniGameCallback");
        return UserGameHelper.launcherMiniGameCallback(errorCode,errorMessage);
    }

    @Override
    public void offerWallAdsRewardCallback(final String adId,final int gold){
        SYS.log(TAG, "offerWallAdsRewardCallback");
        UserGameHelper.offerWallAdsRewardCallback(adId,gold);
    }

    @Override
    public void closedOfferWallAdsPageCallback(final String adId){
        SYS.log(TAG, "closedOfferWallAdsPageCallback");
        UserGameHelper.closedOfferWallAdsPageCallback(adId);
    }

    /**
     * result, status and extraData are forwarded in that order; extraData is not parsed in this
     * layer.
     */
    @Override
    public void getCancelAccountStatusCallback(final int result,final int status,final String extraData){
        SYS.log(TAG, "getCancelAccountStatusCallback");
        UserGameHelper.getCancelAccountStatusCallback(result,status,extraData);
    }

    @Override
    public void cancelAccountCallback(final int result,final int status, final String errorMessage){
        SYS.log(TAG, "cancelAccountCallback");
        UserGameHelper.cancelAccountCallback(result,status,errorMessage);
    }

    @Override
    public void gameServiceGetUserInfoCallback(final int errorCode, final String userInfo){
        SYS.log(TAG, "gameServiceGetUserInfoCallback");
        UserGameHelper.gameServiceGetUserInfoCallback(errorCode,userInfo);
    }

    /**
     * All seven arguments keep their order, with longitude before latitude; the doubles are passed
     * without rounding.
     */
    @Override
    public void locationCallback(final int errorCode, final String countryName, final String provinceName, final String cityName, final String districtName, final double longitude, final double latitude){
        SYS.log(TAG, "locationCallback");
        UserGameHelper.locationCallback(errorCode,countryName,provinceName,cityName,districtName,longitude,latitude);
    }

    @Override
    public void showGDPRInAppCallback(int resultCode, int status, String message) {
        SYS.log(TAG, "showGDPRInAppCallback");
        UserGameHelper.showGDPRInAppCallback(resultCode,status,message);
    }

    /**
     * isSuccess is forwarded as is; this class keeps no record of the outcome.
     */
    @Override
    public void setWallpaperForResult(boolean isSuccess){
        SYS.log(TAG, "setWallpaperForResult");
        UserGameHelper.setWallpaperForResult(isSuccess);
    }

    @Override
    public void copy2SystemDCIMCallback(final int errorCode){
        SYS.log(TAG, "copy2SystemDCIMCallback");
        UserGameHelper.copy2SystemDCIMCallback(errorCode);
    }

    /**
     * The foreground and background callbacks take no arguments and keep no state here, so
     * repeated calls each reach the delegate again.
     */
    @Override
    public void onAppEnterForeground(){
        SYS.log(TAG, "onAppEnterForeground");
        UserGameHelper.onAppEnterForeground();
    }

    @Override
    public void onAppEnterBackground(){
        SYS.log(TAG, "onAppEnterBackground");
        UserGameHelper.onAppEnterBackground();
    }

    @Override
    public void OnlineIsoCountryCodeCallback(String isoCountryCode){
        SYS.log(TAG, "OnlineIsoCountryCodeCallback");
        UserGameHelper.OnlineIsoCountryCodeCallback(isoCountryCode);
    }

    /**
     * retCode is a String here, unlike the int retCode of the hongbao callbacks, and it is
     * forwarded without parsing.
     */
    @Override
    public void exchangeCodeVerifyCallback(final String retCode, final String message){
        SYS.log(TAG, "exchangeCodeVerifyCallback");
        UserGameHelper.exchangeCodeVerifyCallback(retCode, message);
    }

    /**
     * Same String retCode and message pair as exchangeCodeVerifyCallback, passed in the same order
     * to the confirm method of UserGameHelper.
     */
    @Override
    public void exchangeCodeConfirmCallback(final String retCode, final String message){
        SYS.log(TAG, "exchangeCodeConfirmCallback");
        UserGameHelper.exchangeCodeConfirmCallback(retCode, message);
    }
}
