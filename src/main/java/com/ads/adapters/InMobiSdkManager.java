/*
 * Lazily built singleton that initializes the InMobi SDK once, plus two static helpers that read
 * the full display size. The context and account id from the first getInstance call initialize the
 * SDK, and arguments passed to later calls are ignored. The screen helpers fill a DisplayMetrics
 * through getRealMetrics, looked up by reflection.
 */
package com.ads.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class InMobiSdkManager {

    private static InMobiSdkManager instance;
    /**
     * Set right after the SDK init call in the constructor, so isInit is true for any instance
     * that exists.
     */
    private boolean init = false;

    public static InMobiSdkManager getInstance(Context context,String accountId) {
        if (null == instance) {
            instance = new InMobiSdkManager(context,accountId);
        }
        return instance;
    }

    private InMobiSdkManager(Context context,String accountId) {
        inmobiSDKInit(context,accountId);
        init = true;
    }

    private void inmobiSDKInit(Context context, String accountId) {
        // The consent passed to InMobiSdk.init marks GDPR consent as available, with gdpr set to
        // "1"; a JSONException while building it is only printed, and init still runs.
        JSONObject consent = new JSONObject();
        try {
            consent.put("gdpr_consent_available", true);
            consent.put("gdpr", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InMobiSdk.init(context, accountId, consent);
    }


    public boolean isInit() {
        return init;
    }

    public static int getDeviceSceenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int widthPixels = 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        // If the reflective call throws, the exception is printed and the width read here from the
        // unfilled DisplayMetrics is returned.
        widthPixels = outMetrics.widthPixels;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, outMetrics);
            widthPixels = outMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return widthPixels;
    }

    public static int getDeviceSceenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int heightPixels = 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Same fallback as the width helper when reflection fails.
        heightPixels = outMetrics.heightPixels;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, outMetrics);
            heightPixels = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heightPixels;
    }
}
