/*
 * Opens the newer feedback activity on a server URL whose query string describes the app, the
 * device and the system language. showFeedback calls buildFeedbackUrl, which takes the map from
 * buildFeedbackParams and joins it into key=value pairs with URL-encoded values. getLanguageCode
 * supplies the lang value by reducing the current locale to a short code. The URL is passed as
 * onlineUrl, with an empty offlineUrl and a title read from string resources.
 */
package com.tallara.feedback.v2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.LocaleList;

import com.weltaria.common.AppType;
import com.weltaria.common.R;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.HostResolver;
import com.weltaria.common.utils.AppKeyUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FeedbackHelper
{
    private static int cachedSdkInt = -1;


    public static void showFeedback(Context context)
    {
        // The cast requires an Activity; any other Context throws ClassCastException.
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, FeedBackActNew.class);
        intent.putExtra("onlineUrl", buildFeedbackUrl(context));
        intent.putExtra("offlineUrl", "");
        intent.putExtra("title", context.getResources().getString(R.string.feedbacktitlenew));
        activity.startActivity(intent);
    }

    private static String buildFeedbackUrl(Context context)
    {
        Map<String, String> params = buildFeedbackParams(context);
        StringBuilder res = new StringBuilder(HostResolver.resolve("https://feedback.appmaker.example"));
        res.append("/FeedbackServer/feedback/new.do");
        // stays null when there are no parameters
        String m_url = null;
        // buildFeedbackParams always fills the map, so this branch runs and a URL is returned;
        // null would come back only for a null or empty map.
        if (params != null && !params.isEmpty())
        {

            res.append("?");
            Iterator<Map.Entry<String, String>> it = params.entrySet()
                    .iterator();

            while (it.hasNext())
            {
                Map.Entry<String, String> entry = it.next();
                // Only values are URL-encoded; keys are appended as they are, and pair order
                // follows HashMap iteration, which is not fixed.
                res.append(entry.getKey());
                res.append('=');
                res.append(urlEncode(entry.getValue()));
                // The separator is added only when another entry follows, so the URL has no
                // trailing '&'.
                if (it.hasNext())
                {
                    res.append('&');
                }
            }
            m_url = res.toString();
        }

        UserAppHelper
                .LogD("DBT-Feedback", "URL：" + m_url);

        return m_url;
    }

    private static Map<String, String> buildFeedbackParams(Context context)
    {
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("deviceid", UserAppHelper.getDeviceId(false));
        // In SDK app type, appid comes from AppKeyUtils for this context and proxy=1 is sent;
        // otherwise appid is the Umeng app key and proxy is absent.
        if (AppType.SDK.equals(UserAppHelper.getAppType()))
        {
            keyValues.put("proxy", "1");
            String appKey = AppKeyUtils.getAppKey(context);
            keyValues.put("appid", appKey);
        } else
        {
            keyValues.put("appid", UserAppHelper.getUmengAppKey());
        }

        keyValues.put("pkgid", UserAppHelper.getAppPkgName(context));
        keyValues.put("appver", UserAppHelper.getVersionName(context));
        keyValues.put("devver", "1.1");
        // Locale.ENGLISH keeps the formatting independent of the device locale; the value is the
        // four Build fields joined by commas.
        keyValues.put("devicemodel", String.format(Locale.ENGLISH, "%s,%s,%s,%s", android.os.Build.MANUFACTURER,
                android.os.Build.PRODUCT, android.os.Build.BRAND, android.os.Build.MODEL));
        keyValues.put("os", "1");
        keyValues.put("osver", UserAppHelper.getOsVersion());
        keyValues.put("chnl", UserAppHelper.getAppChannelStatic());
        keyValues.put("lang", getLanguageCode());
        keyValues.put("isroot", UserAppHelper.isRootSystem() ? "1" : "0");
        keyValues.put("feedsupport", "1");

        return keyValues;
    }

    private static String urlEncode(String str)
    {
        try
        {
            // A null value becomes an empty string. UTF-8 is a standard charset, so the catch
            // fallback of returning the raw string is not expected to run.
            if (str == null) return "";
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            // ignore
        }

        return str;
    }

    @TargetApi(24)
    private static String getLanguageCode()
    {

        // From API 24 the first entry of the default LocaleList is used, otherwise
        // Locale.getDefault(); @TargetApi only silences the lint check for this branch.
        Locale current = android.os.Build.VERSION.SDK_INT >= 24 ?
                LocaleList.getDefault().get(0) : Locale.getDefault();
        String language = current.getLanguage();
        String region;
        // Each later condition compares against Locale constants whose getLanguage() is the same
        // two-letter code, so pt_BR or en_GB reduce to "pt" or "en". Any language not matched
        // yields "other".
        String languageCode = "";
        // contains does a substring match on the language_REGION form of toString(). So zh_TW and
        // zh_HK, including forms such as zh_TW_#Hant, give "zh-TW", and every other Chinese locale
        // gives "zh".
        if (language.contains("zh"))
        {
            if (current.toString().contains("zh_TW") || current.toString().contains("zh_HK"))
            {
                languageCode = "zh-TW";
            } else
            {
                language = "zh";
                languageCode = language;
            }
        } else if (Locale.ENGLISH.getLanguage().equals(language) || Locale.UK.getLanguage()
                .equals(language) || Locale.US.getLanguage().equals(language))
        {
            region = "en";
            languageCode = region;
        } else if (Locale.FRANCE.getLanguage().equals(language) || Locale.FRENCH.getLanguage()
                .equals(language))
        {
            region = "fr";
            languageCode = region;
        } else if (Locale.ITALIAN.getLanguage().equals(language) || Locale.ITALY.getLanguage()
                .equals(language))
        {
            region = "it";
            languageCode = region;
        } else if (Locale.GERMAN.getLanguage().equals(language) || Locale.GERMANY.getLanguage()
                .equals(language))
        {
            region = "de";
            languageCode = region;
        } else if (Locale.GERMAN.getLanguage().equals(language))
        {
            region = "de";
            languageCode = region;
        } else if (Locale.KOREAN.getLanguage().equals(language) || Locale.KOREA.getLanguage()
                .equals(language))
        {
            region = "ko";
            languageCode = region;
        } else if (Locale.JAPAN.getLanguage().equals(language) || Locale.JAPANESE.getLanguage()
                .equals(language))
        {
            region = "ja";
            languageCode = region;
        } else if ("ru".equalsIgnoreCase(language))
        {
            region = "ru";
            languageCode = region;
        } else if ("es".equalsIgnoreCase(language))
        {
            region = "es";
            languageCode = region;
        } else if ("pt".equalsIgnoreCase(language))
        {
            region = "pt";
            languageCode = region;
        } else if ("ms".equalsIgnoreCase(language))
        {
            region = "ms";
            languageCode = region;
        } else if ("in".equalsIgnoreCase(language))
        {
            region = "in";
            languageCode = region;
        } else
        {
            region = "other";
            languageCode = region;
        }

        return languageCode;

    }


}
