/*
 * Builds a request URL for the /OpsServ/getBanhao.do endpoint and opens a feedback screen on it,
 * and separately reads a bundled text asset for display. getURLParamesBan collects app identifiers
 * into a map. getURL turns that map into JSON with Gson, passes it through DataEncoder and appends
 * the result as the ENCODE_DATA query value. showBanhao hands the finished URL to whichever
 * feedback activity FeedbackSwitch selects. readBanhaoFile shares no state with the other methods
 * and only reads the banhao.txt asset.
 */
package com.tallara.banhao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.weltaria.common.AppType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.HostResolver;
import com.weltaria.common.utils.AppKeyUtils;
import com.weltaria.common.utils.DataEncoder;
import com.weltaria.common.utils.FeedbackSwitch;
import com.weltaria.common.utils.SYS;
import com.tallara.feedback.FeedBackAct;
import com.tallara.feedback.v2.FeedBackActNew;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 版号
 */

public class BanhaoHelper {
    private static final String TAG = "DBT-BanhaoAPI";

    /**
     * The DataEncoder output is appended to the query string exactly as returned, with no URL
     * encoding here, and scVer=4 always follows it.
     */
    private static String getURL(final Context ctx) {
        Map<String, String> paramesBan = getURLParamesBan(ctx);
        String paramsJson = new Gson().toJson(paramesBan);
        SYS.log(TAG, "getURL paramsJson：" + paramsJson);

        paramsJson = DataEncoder.encode(paramsJson);
        SYS.log(TAG, "getURL paramsJson：" + paramsJson);

        StringBuilder URL = new StringBuilder();
        URL.append(HostResolver.resolve("http://ops.appmaker.example"));
        URL.append("/OpsServ/getBanhao.do");

        URL.append("?").
                append("ENCODE_DATA=").append(paramsJson).append("&scVer=4");

        SYS.log(TAG, "getURL URL：" + URL.toString());
        return URL.toString();
    }

    /**
     * In SDK app type, umengId comes from AppKeyUtils for the current app and proxy=1 is added;
     * otherwise umengId is the Umeng app key and no proxy key is sent. Because this is a HashMap,
     * the key order of the JSON built from it is not fixed.
     */
    private static Map<String, String> getURLParamesBan(Context ctx) {
        Map<String, String> keyValues = new HashMap<String, String>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            String appKey = AppKeyUtils.getAppKey(UserAppHelper.curApp());
            keyValues.put("umengId", appKey);
            keyValues.put("proxy", "1");
        } else {
            keyValues.put("umengId", UserAppHelper.getUmengAppKey());
        }
        keyValues.put("appVer", UserAppHelper.getVersionName(ctx));
        keyValues.put("pkg", UserAppHelper.getAppPkgName(ctx));
        keyValues.put("chnl", UserAppHelper.getAppChannelStatic());
        SYS.log(TAG, "getURLParamesBan map:" + keyValues.toString());
        return keyValues;
    }

    public static void showBanhao(Context context) {
        SYS.log(TAG, "showBanhao");
        // The cast means callers must pass an Activity; any other Context throws
        // ClassCastException here.
        Activity m_ctx = (Activity) context;
        Intent intent = null;
        if (FeedbackSwitch.useNewVersion()) {
            intent = new Intent(m_ctx, FeedBackActNew.class);

        } else {
            intent = new Intent(m_ctx, FeedBackAct.class);
        }
        //获取地址信息
        String url = getURL(context);
        // The same URL serves as both the online and the offline address.
        intent.putExtra("onlineUrl", url);
        intent.putExtra("offlineUrl", url);
        intent.putExtra("title", "版号信息");

        m_ctx.startActivity(intent);
    }

    /**
     * Concatenates the trimmed non-empty lines of banhao.txt with no separator and inserts
     * newlines by orientation: in portrait after every second counted line, in landscape only
     * after the third. For lines A, B, empty, C, D, portrait gives "AB\nCD\n" and landscape gives
     * "ABC\nD". A whitespace-only line is counted, since length is checked before trimming. On any
     * exception it logs and returns what was read so far, possibly an empty string.
     */
    public static String readBanhaoFile(Activity ct) {

        StringBuffer sb = new StringBuffer();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(ct.getAssets().open("banhao.txt"), "UTF-8");
            br = new BufferedReader(isr);
            String mimeTypeLine = null;
            int lineCount = 0;
            while ((mimeTypeLine = br.readLine()) != null) {
                if (mimeTypeLine.length() == 0) {
                    continue;
                }
                lineCount++;
                sb.append(mimeTypeLine.trim());
                if (BaseActivityHelper.isPortrait(ct)) {
                    if (lineCount % 2 == 0) {
                        sb.append("\n");
                    }
                } else {
                    if (lineCount == 3) {
                        sb.append("\n");
                    }
                }
            }
            br.close();
        } catch (Exception e) {
            SYS.logMessage("版号文件未配置,或者读取错误。");
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }


}
