// Stand-in for the AppLovin SDK (an ad service): the bundle helper the project calls.
package com.applovin.impl.sdk.utils;

import android.os.Bundle;

public class BundleUtils {
    public static String getString(String key, Bundle bundle) {
        return bundle == null ? null : bundle.getString(key);
    }
}
