/*
 * Reports ad revenue events and builds AdMob requests from one shared helper. Each revenue report
 * puts its figures into a map under the keys below. It sends that map as an ads_revenue statistics
 * event and then passes the figures to the AdsRevenueReport that the constructor initialized. The
 * AdMob path divides revenue by one million and trims the class path, while the Max path turns its
 * text precision into a number.
 */
package com.ads.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.ads.Msg.AdDebugHelper;
import com.google.ads.consent.GDPRHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.weltaria.common.utils.StatisticUtils;

import java.util.HashMap;

public class SystemAdHelper {
    static SystemAdHelper instance;

    private static final String TYPE_UNDEFINED = "undefined";
    private static final String TYPE_EXACT = "exact";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_DEFINED = "publisher_defined";

    private static String EVENT_ID = "ads_revenue";
    private static String KEY_REVENUT = "revenue";
    private static String KEY_PLATID = "platId";
    private static String KEY_ADZCODE = "adzCode";
    private static String KEY_CLASSNAME = "ad_class_name";
    private static String KEY_PRECISION = "precision_type";

    //类名 com.google.ads.mediation.admob.AdMobAdapter
    public static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    private AdsRevenueReport admobLTVReport = new AdsRevenueReport();


    /**
     * Lazily creates the shared instance with double-checked locking. The outer test skips the
     * lock once the instance is set, and the inner test stops two threads that both saw null from
     * each building one.
     */
    public static SystemAdHelper getInstance() {
        if (instance == null) {
            synchronized (SystemAdHelper.class) {
                if (instance == null) {
                    instance = new SystemAdHelper();
                }
            }
        }
        return instance;
    }

    public SystemAdHelper() {
       // Each new helper initializes its own report object before any revenue is passed to it.
       admobLTVReport.init();
    }

    public void reportAppPurchase(float revenut,int platId, String adzType, String classPath, int precisionType) {
        // Keeps only the text after the last dot, e.g. ADMOB_ADAPTER_NAME gives AdMobAdapter; a
        // path with no dot is kept whole.
        String adPlatArrays[] = classPath.split("\\.");
        String name = adPlatArrays[adPlatArrays.length - 1];
        // The division applies to the event only, e.g. 2500000 becomes 2.5. The report below still
        // gets the undivided value and the full class path.
        float revenue = revenut/1000_000;
        AdDebugHelper.LogDByDebug("Admob reportAppPurchase revenut : " + revenue + " platId : " + platId + "  adzType : " + adzType  + " name : " + name + "  precisionType : " + precisionType );
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_REVENUT, revenue);
        map.put(KEY_PLATID, platId);
        map.put(KEY_ADZCODE, adzType);
        map.put(KEY_CLASSNAME, name);
        map.put(KEY_PRECISION, precisionType);
        StatisticUtils.onNewEvent(EVENT_ID, map,new int[]{1});
        if(admobLTVReport != null){
            admobLTVReport.reportAdsReveue(revenut,platId, adzType, classPath, precisionType,1);
        }
    }

    public void reportMaxAppPurchase(double revenut,int platId, String adzType, String adName, String precisionType) {
        float re = (float)revenut;
        AdDebugHelper.LogDByDebug("Max reportAppPurchase revenut : " + re + " platId : " + platId + "  adzType : " + adzType +  " name : " + adName + "  precisionType : " + precisionType );
        int pr = 0;
        // Maps text precision to a number: exact 3, estimated 1, publisher_defined 2, undefined or
        // any other text 0. A null precisionType makes the String switch throw
        // NullPointerException.
        switch (precisionType){
            case TYPE_UNDEFINED:
                pr = 0;
                break;
            case TYPE_EXACT:
                pr = 3;
                break;
            case TYPE_ESTIMATED:
                pr = 1;
                break;
            case TYPE_DEFINED:
                pr = 2;
                break;
            default:
                pr = 0;
                break;
        }

        AdDebugHelper.LogDByDebug("Max reportAppPurchase revenut type : " +pr);

        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_REVENUT, re);
        map.put(KEY_PLATID, platId);
        map.put(KEY_ADZCODE, adzType);
        map.put(KEY_CLASSNAME, adName);
        map.put(KEY_PRECISION, pr);
        StatisticUtils.onNewEvent(EVENT_ID, map,new int[]{1});
        if(admobLTVReport != null){
            // Unlike the AdMob path, revenue is only cast to float, not divided, and the last
            // argument is 3 instead of 1.
            admobLTVReport.reportAdsReveue(re,platId, adzType, adName,pr,3);
        }
    }


    public void init() {

    }

    public AdRequest getRequest(Context context){
        Bundle extras = new Bundle();
        // When the consent helper does not allow personalized ads, the npa=1 extra asks AdMob for
        // non-personalized ads; otherwise the extras bundle is sent empty.
        if (!GDPRHelper.getInstance().isAllowShowPersonalAds(context)) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    public boolean isUnderAndroid6() {
        // True below API 23 (Marshmallow).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
