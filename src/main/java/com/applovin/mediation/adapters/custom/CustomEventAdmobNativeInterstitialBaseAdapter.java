/*
 * Shows Google Mobile Ads native ads through AppLovin MAX's interstitial adapter interface.
 * initialize starts the Google SDK once per process and keeps its status in a static field shared
 * by every instance. loadInterstitialAd turns MAX's parameters and privacy settings into a request
 * configuration and ad request, then loads a native ad; the two listener fields report its outcome
 * to the MAX listener stored during the load. showInterstitialAd adds intersRootView over the main
 * activity's content, and closeAd removes it and reports the ad hidden. The view-building and
 * close-button hooks are empty in this class.
 */
package com.applovin.mediation.adapters.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.MaxReportManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ads.Msg.AdDebugHelper;
import com.jh.config.AdmobChildConfig;
import com.weltaria.common.UserAppHelper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class CustomEventAdmobNativeInterstitialBaseAdapter
        extends MediationAdapterBase
        implements MaxInterstitialAdapter {
    public static final String TAG = "Max-CustomEventAdmobNativeInterstitialBaseAdapter";


    /**
     * Holds the accepted native ad from a successful load until onDestroy destroys it; it stays
     * null while a loaded ad is missing a required asset.
     */
    public NativeAd mNativeAd;

    public NativeAdView nativeContainer;
    public MediaView mediaView;
    /**
     * Set on each load to the main activity from UserAppHelper, and cast to Activity by the show
     * path and the load callback, so it must be an Activity.
     */
    public Context mContext;
    public Handler mHander;
    /**
     * Static, so every adapter instance reports the status of the single SDK initialization; it
     * stays null until the first initialize call sets it.
     */
    private static MaxAdapter.InitializationStatus status;
    /**
     * Shared by onAdOpened and onAdClicked so that only the first of these callbacks reports a
     * click.
     */
    public boolean hasClick;
    public String slotid;
    public MaxInterstitialAdapterListener mInterstitialListener;

    public CustomEventAdmobNativeInterstitialBaseAdapter(final AppLovinSdk sdk) {
        super(sdk);
    }

    //region MaxAdapter Methods

    private static final AtomicBoolean initialized = new AtomicBoolean();
    public AdmobChildConfig admobChildConfig;

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener onCompletionListener) {
        log("Initializing Google SDK...");

        // Only the first call in the process starts the SDK. Later calls report the stored status
        // straight away, which can still be INITIALIZING if the first call's callback has not run
        // yet.
        if (initialized.compareAndSet(false, true)) {
            final Context applicationContext = activity != null ? activity.getApplicationContext() : getApplicationContext();
            // Called before MobileAds.initialize so that other mediation adapters are not
            // initialized along with the SDK.
            MobileAds.disableMediationAdapterInitialization(applicationContext);
            // With init_without_callback set, completion is reported at once as DOES_NOT_APPLY
            // rather than waiting for the SDK callback.
            if (parameters.getServerParameters().getBoolean("init_without_callback", false)) {
                status = MaxAdapter.InitializationStatus.DOES_NOT_APPLY;
                MobileAds.initialize(applicationContext);
                onCompletionListener.onCompletion(status, null);
            } else {
                status = MaxAdapter.InitializationStatus.INITIALIZING;
                MobileAds.initialize(applicationContext, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(@NonNull com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
                        AdapterStatus.State initializationState = null;
                        AdapterStatus adapterStatus = initializationStatus.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds");
                        if (adapterStatus != null) {
                            initializationState = adapterStatus.getInitializationState();
                        }
                        log("Initialization complete with status " + initializationState);
                        // Only a READY state for the MobileAds entry counts as success; a missing
                        // entry or any other state is reported as INITIALIZED_UNKNOWN.
                        status = AdapterStatus.State.READY.equals(initializationState) ? MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS : MaxAdapter.InitializationStatus.INITIALIZED_UNKNOWN;
                        onCompletionListener.onCompletion(status, null);
                    }
                });
            }
        } else {
            onCompletionListener.onCompletion(status, null);
        }
    }

    @Override
    public void onDestroy() {
        log(" onDestroy");
        // Nulling these fields releases the listeners held by this instance before the ad itself
        // is destroyed.
        if (nativeAdLoadedListener != null) {
            nativeAdLoadedListener = null;
        }
        if (adListener != null) {
            adListener = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }


    //region MaxInterstitialAdapter Methods

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        mInterstitialListener = listener;

        // The ad is loaded against the main activity from UserAppHelper, not the activity passed
        // in; the passed activity is used only when building the request.
        mContext = UserAppHelper.getInstance().getMainAct();
        slotid = parameters.getThirdPartyAdPlacementId();

        // A non-empty bid response marks this as a bidding load, which changes the extras and ad
        // string that createAdRequestWithParameters adds.
        boolean isBiddingAd = AppLovinSdkUtils.isValidString(parameters.getBidResponse());

        // This must run before the request is built and sent, because it changes the SDK-wide
        // request configuration that the load uses.
        setRequestConfiguration(parameters);
        AdRequest adRequest = createAdRequestWithParameters(isBiddingAd, parameters, activity);

        AdLoader.Builder builder = new AdLoader.Builder(mContext, slotid);
        // The loader's results arrive through nativeAdLoadedListener on success and adListener on
        // failure or click, and both report to mInterstitialListener.
        builder.forNativeAd(nativeAdLoadedListener).withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(2)
                        .setRequestMultipleImages(true)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .build());
        AdLoader adLoader = builder.build();

        adLoader.loadAd(adRequest);
        MaxReportManager.getInstance().reportRequestAd(slotid);
        // The child config is fetched for the slot after the load has started, so it can still be
        // null when a load callback runs.
        admobChildConfig = MaxReportManager.getInstance().getAdmobChildConfig(slotid);
    }


    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {

        // The ad is shown on mContext, the main activity from UserAppHelper, not on the activity
        // passed in. If it is null or finishing, this reports a display failure and returns.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one.
        mHander = new Handler();
        // run intersRootView process on ui thread
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The hook is empty in this class but must leave intersRootView non-null, because
                // the next steps call getParent on it.
                initIntersView();
                log(" 展示广告");
                RelativeLayout.LayoutParams flParaChcek = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // A view that still has a parent cannot be added again, so a root left from an
                // earlier show is detached first.
                ViewGroup parentChcek = (ViewGroup) intersRootView.getParent();
                if (parentChcek != null) {
                    parentChcek.removeView(intersRootView);
                }
                ((Activity) mContext).addContentView(intersRootView, flParaChcek);
                // The displayed event goes to the listener stored at load time, while the failure
                // path above uses the listener passed to this method.
                mInterstitialListener.onInterstitialAdDisplayed();
                MaxReportManager.getInstance().reportShowAd(slotid);
                initCloseViewType0();
            }
        });
    }

    public void closeAd() {
        log("closeAd");
        // Removes the interstitial view if it is attached and then always reports the ad hidden,
        // so loadInterstitialAd must have set mInterstitialListener before this is called.
        if (intersRootView != null) {
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }
        }
        mInterstitialListener.onInterstitialAdHidden();
    }

    @Override
    public String getSdkVersion() {
        return (status != null) ? MobileAds.getVersionString() : getAdapterVersion().substring(0, getAdapterVersion().lastIndexOf('.'));
    }
    @Override
    public String getAdapterVersion() {
        return "20.5.0.8";
    }

    private void setRequestConfiguration(final MaxAdapterParameters parameters) {
        final RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();

        // The age-restricted flag sets the child-directed tag; a null result leaves the existing
        // tag as it is.
        Boolean hasUserConsent = getPrivacySetting("isAgeRestrictedUser", parameters);
        if (hasUserConsent != null) {
            builder.setTagForChildDirectedTreatment(hasUserConsent ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);
        }

        // Set test device ids if needed
        final String adTestSuiteId = parameters.getServerParameters().getString("test_device_ids", null);
        if (!TextUtils.isEmpty(adTestSuiteId)) {
            // The server value is a comma-separated list, so "a,b" becomes the test device ids [a,
            // b].
            builder.setTestDeviceIds(Arrays.asList(adTestSuiteId.split(",")));
        }

        MobileAds.setRequestConfiguration(builder.build());
    }

    @Nullable
    private Boolean getPrivacySetting(final String getterName, final MaxAdapterParameters parameters) {
        try {
            // Each getter is looked up by name through reflection, so a parameters class that
            // lacks it falls into the catch block.
            final Method privacySettingGetter = parameters.getClass().getMethod(getterName);
            return (Boolean) privacySettingGetter.invoke(parameters);
        } catch (Exception exception) {
            log("Error getting privacy setting " + getterName + " with exception: ", exception);
            // On failure this returns null, meaning unknown, when VERSION_CODE is at or above this
            // threshold, and false below it.
            return AppLovinSdk.VERSION_CODE >= 9_14_00_00 ? null : false;
        }
    }

    private AdRequest createAdRequestWithParameters(final boolean isBiddingAd, final MaxAdapterParameters parameters, final Context context) {
        final AdRequest.Builder builder = new AdRequest.Builder();
        // These extras are attached to the request for AdMobAdapter at the end, so every key put
        // here reaches the network only through that bundle.
        final Bundle customEventExtras = new Bundle(4);
        if (isBiddingAd) {
            customEventExtras.putString("query_info_type", "requester_type_2");

            if (parameters instanceof MaxAdapterResponseParameters) {
                String adString = ((MaxAdapterResponseParameters) parameters).getBidResponse();
                if (AppLovinSdkUtils.isValidString(adString)) {
                    // The bid response becomes the request's ad string only for bidding loads and
                    // only when the response is a non-empty string.
                    builder.setAdString(adString);
                }
            }
        }
        Bundle _extra = parameters.getServerParameters();

        // The request agent is set unless the server parameters explicitly turn
        // set_mediation_identifier off.
        boolean getXId = _extra.getBoolean("set_mediation_identifier", true);
        if (getXId) {
            builder.setRequestAgent("applovin");
        }

        String giggleEventId = BundleUtils.getString("event_id", _extra);
        if (AppLovinSdkUtils.isValidString(giggleEventId)) {
            customEventExtras.putString("placement_req_id", giggleEventId);
        }
        // The npa flag is added only when the consent dialog applies and consent is known to be
        // false; a null consent adds nothing.
        if (getWrappingSdk().getConfiguration().getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
            Boolean hasUserConsent = getPrivacySetting("hasUserConsent", parameters);
            if (hasUserConsent != null && !hasUserConsent) {
                customEventExtras.putString("npa", "1");
            }
        }
        if (AppLovinSdk.VERSION_CODE >= 91100) {
            Boolean isDoNotSell = getPrivacySetting("isDoNotSell", parameters);
            if (isDoNotSell != null && isDoNotSell) {
                customEventExtras.putInt("rdp", 1);
                // Besides the request extra, do-not-sell is stored as gad_rdp in the default
                // shared preferences, and commit writes it synchronously.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("gad_rdp", 1).commit();
            }
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, customEventExtras);
        return builder.build();
    }


    //endregion
    @Override
    public void log(String msg) {
        // The tag string is joined to the message with no separator.
        AdDebugHelper.LogDByDebug("Max-CustomEventAdmobNativeInterstitialBaseAdapter" + msg);
    }

    /**
     * Plain holder for a width and height pair, used for containerSize.
     */
    public class Size {
        public int width;
        public int height;
    }

    /**
     * Empty in this class, and no method here calls it.
     */
    public void initCloseBtnLocation() {
    }

    public void initIntersView() {

    }

    /**
     * Empty in this class; the show path calls it on the UI thread after the view has been added
     * and the show has been reported.
     */
    public void initCloseViewType0() {

    }

    /**
     * Empty in this class, and no method here calls it.
     */
    public void initCloseViewType1() {

    }

    public ImageView ivIcon;
    public FrameLayout titleContainer;
    public FrameLayout descContainer;
    public FrameLayout adbackLayout;
    public FrameLayout action;
    /**
     * Root view that showInterstitialAd adds over the activity content and closeAd removes;
     * initIntersView is expected to create it.
     */
    public RelativeLayout intersRootView;
    public ImageView closeImg;
    public Size containerSize;

    public NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            log("onNativeAdLoaded");
            // A load that completes after the main activity has started finishing is reported as
            // no fill and the ad is not kept.
            if (((Activity) mContext).isFinishing()) {
                MaxAdapterError error = MaxAdapterError.NO_FILL;
                mInterstitialListener.onInterstitialAdLoadFailed(error);
                return;
            }

            if (nativeAd == null) {
                log("requestNativeAds nativeAd is null");
                MaxAdapterError error = MaxAdapterError.NO_FILL;
                mInterstitialListener.onInterstitialAdLoadFailed(error);
                return;
            } else {
                log("requestNativeAds unifiedNativeAd " + nativeAd);
            }

            log("requestNativeAds unifiedNativeAd.getImages() " + nativeAd.getImages());
            if (nativeAd.getImages() != null && nativeAd.getImages().size() > 0) {
                log("requestNativeAds unifiedNativeAd.getImageUrl " + nativeAd.getImages().get(0).getUri());
            }
            log("requestNativeAds unifiedNativeAd.getHeadline() " + nativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + nativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + nativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + nativeAd.getBody());

            // Headline, call to action and body are each required, and a missing one turns the
            // load into NO_FILL. For example, an ad with a headline and body but no call to action
            // fails here and is never stored.
            if (nativeAd.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                MaxAdapterError error = MaxAdapterError.NO_FILL;
                mInterstitialListener.onInterstitialAdLoadFailed(error);
                return;
            }
            if (nativeAd.getCallToAction() == null) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                MaxAdapterError error = MaxAdapterError.NO_FILL;
                mInterstitialListener.onInterstitialAdLoadFailed(error);
                return;
            }

            // Need to make sure the ad has a body
            if (nativeAd.getBody() == null) {
                log("requestNativeAds unifiedNativeAd.getBody() is null");
                MaxAdapterError error = MaxAdapterError.NO_FILL;
                mInterstitialListener.onInterstitialAdLoadFailed(error);
                return;
            }
            log("requestNativeAds success");
            // MAX is told the ad is loaded before it is stored in mNativeAd and before success is
            // reported for the slot.
            mInterstitialListener.onInterstitialAdLoaded();
            mNativeAd = nativeAd;
            MaxReportManager.getInstance().reportRequestAdScucess(slotid);
        }

    };


    public AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            log("onAdFailedToLoad " + adError.getCode());

            // Every load error code is reported to MAX as NO_FILL; the code itself is only logged.
            MaxAdapterError error = MaxAdapterError.NO_FILL;
            mInterstitialListener.onInterstitialAdLoadFailed(error);
        }

        @Override
        public void onAdOpened() {
            log("onAdOpened");
            // A click already reported by onAdClicked or an earlier onAdOpened is only logged
            // here, not reported to MAX again.
            if (hasClick) {
                log("hasClick true");
                return;
            }
            hasClick = true;
            mInterstitialListener.onInterstitialAdClicked();
            MaxReportManager.getInstance().reportClickAd(slotid);
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            // This uses the same guard as onAdOpened, so whichever callback runs first reports the
            // single click for this ad.
            if (hasClick) {
                log("hasClick true");
                return;
            }
            hasClick = true;
            mInterstitialListener.onInterstitialAdClicked();
            MaxReportManager.getInstance().reportClickAd(slotid);
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
        }
    };
}
