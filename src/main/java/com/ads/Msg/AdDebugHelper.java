/*
 * Provides tagged logging helpers and an on-screen ad test panel. Each log method writes plain
 * text when the app is a debug build or logging is switched on. Otherwise it passes the message
 * through LogEncoder and wraps the result in "#$#" markers. LogDForTest and LogDByAdMobDebug are
 * the exceptions and write nothing in that case. setLogView opens the panel only when logging is
 * allowed, a per-app switch file exists on external storage and the channel is not blocked. It
 * then adds a row of buttons whose ids a shared click listener maps to AdsManager calls. The
 * channel checks read the UMENG_CHANNEL manifest metadata through getMetaData.
 */
package com.ads.Msg;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.ad.AdsManager;
import com.weltaria.common.AppConfigKeys;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import java.io.File;

public class AdDebugHelper {


    /**
     * Log tags; each logging method below writes under exactly one of them.
     */
    static final String DEBUGTAG = "DAU-DEBUG";
    static final String TESTTAG = "DAU-TEST";
    static final String DEBUGADMOB = "ADMOB-DEBUG";
    static final String DETIMERBUGTAG = "ADS-TIMER";
    static final String TAG = "DAU";
    static final String CONFIGTAG = "DAU-CONFIG";

    /**
     * Error-level log under TAG; the message is sent as is only when the debug build or show-log
     * flag is on, otherwise it is encoded and framed with "#$#" on both sides.
     */
    public static void LogE(String aa) {
        if (UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {
            UserAppHelper.LogE(TAG, aa);
        } else {

            String Gh = com.weltaria.common.utils.LogEncoder.encode(aa);
            UserAppHelper.LogE(TAG, "#$#"+Gh+"#$#");
        }
    }



    /**
     * Read only by LogDForTest and false by default, so test-tag messages are dropped until other
     * code sets this flag.
     */
    public static boolean IFTEST = false;

    /**
     * Unlike the other debug loggers this has no encoded fallback, so nothing is written when both
     * flags are off.
     */
    public static void LogDByAdMobDebug(String aa) {
        if (UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {
            UserAppHelper.LogD(DEBUGADMOB, aa);
        }
    }

    /**
     * Alias that forwards to LogDByDebug, so its messages go out under the DAU-DEBUG tag.
     */
    public static void LogD(String aa) {
        LogDByDebug(aa);
    }


    public static void LogDByTimerDebug(String aa) {
        if (UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {
            UserAppHelper.LogD(DETIMERBUGTAG, aa);
        } else {

            String Gh = com.weltaria.common.utils.LogEncoder.encode(aa);
            UserAppHelper.LogD(DETIMERBUGTAG, "#$#"+Gh+"#$#");
        }
    }
    public static void LogDByDebug(String aa) {
        if (UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {
            UserAppHelper.LogD(DEBUGTAG, aa);
        } else {

            String Gh = com.weltaria.common.utils.LogEncoder.encode(aa);
            UserAppHelper.LogD(DEBUGTAG, "#$#"+Gh+"#$#");
        }
    }
    public static void LogDForTest(String aa) {
        if (IFTEST) {
            UserAppHelper.LogD(TESTTAG, aa);
        }
    }
    public static void LogDForConfig(String aa) {
        if (UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {
            UserAppHelper.LogD(CONFIGTAG, aa);
        } else {

            String Gh = com.weltaria.common.utils.LogEncoder.encode(aa);
            UserAppHelper.LogD(CONFIGTAG, "#$#"+Gh+"#$#");
        }
    }



    private static String type = "splash";

    private static TextView mTextView;

    /**
     * Matches either the lowercase type word or its capitalised form, e.g. ("mainBanner",
     * "banner") is true through "Banner"; "close" matches every place and unknown types match
     * none.
     */
    private static boolean containType(String adsPlace, String byType) {
        if (byType.equals("banner")) {
            return (adsPlace.contains(byType) || adsPlace.contains("Banner"));
        } else if (byType.equals("inters")) {
            return (adsPlace.contains(byType) || adsPlace.contains("Inters"));
        } else if (byType.equals("video")) {
            return (adsPlace.contains(byType) || adsPlace.contains("Video"));
        } else if (byType.equals("close")) {
            return true;
        } else if (byType.equals("splash")) {
            return (adsPlace.contains(byType) || adsPlace.contains("Splash"));
        } else if (byType.equals("native")) {
            return (adsPlace.contains(byType) || adsPlace.contains("Native"));
        }
        return false;
    }


    /**
     * Rewritten on every setLogView call: true only when the panel is opened, false when any gate
     * fails.
     */
    public static boolean isOpenAdsTest = false;

    /**
     * 外部存储 APP_TOOLS 目录下是否存在广告测试开关文件
     */
    public static boolean getAdTestSwitch(Context context) {
        // Only the file's existence is checked; its contents are never read.
        boolean isExits = false;
        String appTempName = AppConfigKeys.appKey.name;
        String appName = CommonUtil.getAppKey(appTempName, context);
        // Path is <external storage root>/APP_TOOLS/<app key>_AdTest, where the key comes from
        // CommonUtil.getAppKey with the appKey config name.
        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + appName + "_AdTest");

        if (file.exists()) {
            isExits = true;
        }
        return isExits;
    }

    /**
     * Kept only once the panel is opened; when a gate fails the method returns before this
     * assignment.
     */
    private static Context mContext;

    /**
     * Must receive an Activity, because the panel is added with Activity.addContentView after a
     * cast.
     */
    public static void setLogView(final Context context){
        UserAppHelper.LogD(DEBUGTAG,"检测测试工具apk勾选情况  是否是debug包：" + UserAppHelper.isDebugVersion()
                +" 是否勾选了开启测试模式："+UserAppHelper.isShowLog() +  " 是否开启游戏测试模式："+ BaseActivityHelper.getAppDebugStatic()
         + " 是否开启广告测试模式：" + getAdTestSwitch(context) );

        // The panel needs all three: logging allowed, the switch file present and a channel that
        // allowMarket accepts.
        boolean allowTestTool = UserAppHelper.isDebugVersion()
                || UserAppHelper.isShowLog();
        if (allowTestTool && getAdTestSwitch(context) && allowMarket(context)) {
            isOpenAdsTest = true;
        }else {
            isOpenAdsTest = false;
            return;
        }
        UserAppHelper.LogD(DEBUGTAG,"setLogView");

        mContext = context;

        RelativeLayout mLayout = new RelativeLayout(context);

        // The panel is 300 px tall at the bottom, lifted 55 dp so it does not cover a bottom
        // banner area.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);

        p.gravity = Gravity.BOTTOM;
        p.setMargins(0, 0, 0, CommonUtil.dip2px(UserAppHelper.curApp(), 55.0F));

        // ARGB colour with alpha 0x55, a translucent black backdrop.
        mLayout.setBackgroundColor(0x55000000);

        ((Activity) context).addContentView(mLayout, p);

        // Buttons sit in a horizontal scroll view so the row can exceed the screen width and still
        // be reached.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        RelativeLayout.LayoutParams hp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        hp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mLayout.addView(horizontalScrollView, hp);

        LinearLayout buttonLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        horizontalScrollView.addView(buttonLayout, lp);

        Button BottomB = new Button(context);
        // Button ids 100001 to 100006 must stay in step with the case labels in onClickListener.
        BottomB.setId(100001);
        creatButton(BottomB, "showbanner");
        buttonLayout.addView(BottomB);

        Button BottomHide = new Button(context);
        BottomHide.setId(100002);
        creatButton(BottomHide, "hidebanner");
        buttonLayout.addView(BottomHide);

        //有些广告只在指定渠道显示
        if (allowInters(context)) {
            Button Inters = new Button(context);
            Inters.setId(100003);
            creatButton(Inters, "inters");
            buttonLayout.addView(Inters);
        }

        Button video = new Button(context);
        video.setId(100004);
        creatButton(video, "video");
        buttonLayout.addView(video);

        Button home = new Button(context);
        home.setId(100005);
        creatButton(home, "home");
        buttonLayout.addView(home);


        Button openVideo = new Button(context);
        openVideo.setId(100006);
        creatButton(openVideo, "insertvideo");
        buttonLayout.addView(openVideo);
    }

    /**
     * Returns false only for the "samsung" channel; a null context is logged and still allowed.
     */
    private static boolean allowInters(Context context){
        if (context != null) {
            String channel = getMetaData(context, "UMENG_CHANNEL");

            if (("samsung").equals(channel)) {
                UserAppHelper.LogD(DEBUGTAG,"allowInters 自动关闭不支持三星插屏");
                return false;
            }
        }else {
            UserAppHelper.LogD(DEBUGTAG,"allowInters context为空");
        }
        return true;
    }

    /**
     * Rejects the 233tg, yxhz, 360ly, 360 and 360_pay channels; a null context is logged and
     * allowed.
     */
    private static boolean allowMarket(Context context){
        if (context != null) {

            String channel = getMetaData(context, "UMENG_CHANNEL");
            UserAppHelper.LogD(DEBUGTAG,"allowMarket 当前渠道 " + channel);
            if (("233tg").equals(channel) || ("yxhz").equals(channel) ) {
                UserAppHelper.LogD(DEBUGTAG,"allowMarket 自动关闭不支持233市场");
                return false;
            }
            if (("360ly").equals(channel)
                    || ("360").equals(channel)
                    || ("360_pay").equals(channel)){
                UserAppHelper.LogD(DEBUGTAG,"allowMarket 自动关闭不支持360市场");
                return false;
            }
        }else {
            UserAppHelper.LogD(DEBUGTAG,"allowInters context为空");
        }
        return true;
    }

    /**
     * True only for the hwt, huawei, hwpps and huawei_foreign channels; any other channel or a
     * null context gives false.
     */
    public static boolean needReqInit(Context context){
        if (context != null) {

            String channel = getMetaData(context, "UMENG_CHANNEL");
            UserAppHelper.LogD(DEBUGTAG,"needReqInit 当前渠道 " + channel);
            if (("hwt").equals(channel) || ("huawei").equals(channel)
                    || ("hwpps").equals(channel) || ("huawei_foreign").equals(channel)) {
                UserAppHelper.LogD(DEBUGTAG,"needReqInit 华为初始化自动化关闭状态");
                return true;
            }
        }else {
            UserAppHelper.LogD(DEBUGTAG,"needReqInit context为空");
        }
        return false;
    }

    /**
     * Uses String.valueOf on the stored value, so a missing key yields the text "null" and a
     * numeric value its decimal form; it returns an empty string when there is no metadata, the
     * package lookup fails or the context is null.
     */
    private static String getMetaData(Context context, String key) {
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    return String.valueOf(info.metaData.get(key));
                }else {
                    UserAppHelper.LogD(DEBUGTAG,"getMetaData info.metaData为空");
                }
                return "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        UserAppHelper.LogD(DEBUGTAG,"getMetaData context为空");
        return "";
    }

    /**
     * Every panel button shares one listener, which tells them apart by view id.
     */
    private static void creatButton(Button inters, String name) {
        inters.setText(name);
        inters.setOnClickListener(onClickListener);
    }

    /**
     * Cases 100003 and 100005 differ only in the string given to showInterstitialAtOnce, and cases
     * 100004 and 100006 only in the second showVideo argument (0 vs 100); other ids are ignored.
     */
    private static View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             UserAppHelper.LogD(DEBUGTAG,"    ....." + v.getId());
            switch (v.getId()) {
                case 100001:
                    UserAppHelper.LogD(DEBUGTAG,"    .....100001");
                    AdsManager.getInstance().showBanner(0, false);
                    break;
                case 100002:
                    AdsManager.getInstance().hiddenBanner();
                    break;
                case 100003:
                    AdsManager.getInstance().showInterstitialAtOnce("auto");
                    break;
                case 100004:
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(),0);
                    break;
                case 100005:
                    AdsManager.getInstance().showInterstitialAtOnce("home");
                    break;
                case 100006:
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(),100);
                    break;
            }
        }
    };

}
