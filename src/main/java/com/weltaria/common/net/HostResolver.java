package com.weltaria.common.net;

import android.net.Uri;
import android.text.TextUtils;

import com.weltaria.common.ConfigHelper;

/**
 * The address of the app's service servers (feedback, licence number): the setting ServiceHost,
 * when given, takes the place of the scheme, host and port of the address the code names.
 */
public class HostResolver {

    public static String resolve(String url) {
        // A null or empty value means unset, and the address is returned unchanged.
        String host = ConfigHelper.getString("ServiceHost", null);
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // The origin is the scheme, "://" and the encoded authority. Everything after it (path and
        // query) is appended to ServiceHost, so url must begin with exactly that origin.
        String origin = uri.getScheme() + "://" + uri.getEncodedAuthority();
        return host + url.substring(origin.length());
    }
}
