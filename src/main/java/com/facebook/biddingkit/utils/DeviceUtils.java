package com.facebook.biddingkit.utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.biddingkit.gen.BidValidator;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class DeviceUtils {
  /**
   * Get {@link AdvertisingIdClient.Info}. The call is thread blocking, so do not call it from main
   * thread
   */
  @Nullable
  private static AdvertisingIdClient.Info getAdvertisingInfo(Context context) {
    AdvertisingIdClient.Info adInfo = null;
    try {
      adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
    } catch (GooglePlayServicesNotAvailableException e) {
      Logger.logError("Utils", "Failed to get AdvertisingIdClient: ", e);
    } catch (GooglePlayServicesRepairableException e) {
      Logger.logError("Utils", "Failed to get AdvertisingIdClient: ", e);
    } catch (Exception e){
      Logger.logError("Utils","Failed to get AdvertisingIdClient: ",e);
    }
    return adInfo;
  }

  /**
   * Check if the device is in landscape mode
   */
  public static boolean isLandscape(Context context) {
    if (context == null) {
      return false;
    }
    return context.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * Helper method to get limited ad tracking (for meta-data for ad info)
   */
  public static boolean isLimitAdTrackingEnabled(Context context) {
    boolean isLimitTracking = false;
    AdvertisingIdClient.Info adInfo = getAdvertisingInfo(context);
    if (null != adInfo) {
      isLimitTracking = adInfo.isLimitAdTrackingEnabled();
    }
    return isLimitTracking;
  }

  /**
   * Helper method to get device id
   */
  public static String getAdvertisingId(Context context) {
    String advertisingId = "";
    AdvertisingIdClient.Info adInfo = getAdvertisingInfo(context);
    if (null != adInfo) {
      advertisingId = adInfo.getId();
    }
    return advertisingId;
  }

  /**
   * Selects the two bids with the highest price from the {@link AuctionResult} bids, taking only bids
   * accepted by {@link BidValidator}
   */
  public static Bid[] selectTopBids(AuctionResult auctionResult) {
    Bid[] topBids = new Bid[2];
    if (null == auctionResult) return topBids;
    Iterable<Bid> gotBids = auctionResult.getBids();

    for (Bid gotBid : gotBids) {
      if (!BidValidator.isValid(gotBid.getBidderName())) {
        continue;
      }
      if (topBids[0] == null) {
        topBids[0] = gotBid;
        continue;
      }
      double cpm0 = topBids[0].getPrice();
      double gotBidCpm = gotBid.getPrice();

      if (cpm0 < gotBidCpm) {
        topBids[1] = topBids[0];
        topBids[0] = gotBid;
      } else if (topBids[1] == null) {
        topBids[1] = gotBid;
      } else {
        double cpm1 = topBids[1].getPrice();
        if (cpm1 < gotBidCpm) {
          topBids[1] = gotBid;
        }
      }
    }
    return topBids;
  }


  /**
   * Get the title of the app
   */
  public static String getAppName(Context context) {
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    int stringId = applicationInfo.labelRes;
    String appTitle = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    if (!TextUtils.isEmpty(appTitle)) {
      return appTitle;
    }
    if (stringId == 0) {
      return applicationInfo.nonLocalizedLabel.toString();
    }
    return context.getString(stringId);
  }

  /**
   * Returns the package name of the creator of a PendingIntent made from the given context.
   *
   * @param context the context to create the PendingIntent with
   * @return the package name of the creator of the PendingIntent, or the empty string if no
   * PendingIntent could be created
   */
  public static String getCreatorPackageName(Context context) {
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
    if (pendingIntent == null) {
      return "";
    } else {
      return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ?
              pendingIntent.getCreatorPackage() : pendingIntent.getTargetPackage();
    }
  }

  /**
   * Get carrier / telecom operator name of the current device
   */
  public static String getNetworkOperatorName2(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return telephonyManager.getNetworkOperatorName();
  }

  /**
   * Get the default user agent. This is based on the Webkit WebSettings implementation,
   * available only on android >= 17.
   */
  @VisibleForTesting
  @TargetApi(17)
  static String getDefaultUserAgent(Context context) {
    return WebSettings.getDefaultUserAgent(context);
  }

  /**
   * Return the device's User Agent.
   *
   * @param context
   * @return user agent on device
   */
  public static String getUserAgent(Context context) {
    if (Build.VERSION.SDK_INT >= 17) {
      return getDefaultUserAgent(context);
    } else {
      return System.getProperty("http.agent");
    }
  }

  /*
   * Returns the current connection type
   * 1 = ethernet
   * 2 = wifi
   * 3 = cellular-unknown
   * 4 = cellular-2G
   * 5 = cellular-3G
   * 6 = cellular-4G
   * 0 = no connection
   */
  public static int getNetworkType(Context context) {
    int type = 0; // unknown
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    if (activeNetwork != null && activeNetwork.isConnected()) {
      // connected to the internet
      if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
        type = 2;
      } else if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
        type = 1;
      } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
        switch (activeNetwork.getSubtype()) {
          case TelephonyManager.NETWORK_TYPE_EDGE:
          case TelephonyManager.NETWORK_TYPE_CDMA:
          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_GSM:
          case TelephonyManager.NETWORK_TYPE_1xRTT:
          case TelephonyManager.NETWORK_TYPE_IDEN:
            type = 4;
            break;
          case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
          case TelephonyManager.NETWORK_TYPE_EVDO_0:
          case TelephonyManager.NETWORK_TYPE_EVDO_A:
          case TelephonyManager.NETWORK_TYPE_EVDO_B:
          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_EHRPD:
          case TelephonyManager.NETWORK_TYPE_HSPA:
          case TelephonyManager.NETWORK_TYPE_HSUPA:
          case TelephonyManager.NETWORK_TYPE_UMTS:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
            type = 5;
            break;
          case TelephonyManager.NETWORK_TYPE_LTE:
          case TelephonyManager.NETWORK_TYPE_IWLAN:
          case 19: // LTE with carrier aggregation
            type = 6;
            break;
          default:
            type = 3;
        }
      } else { // unknown
        type = 0;
      }
    }
    return type;
  }

}
