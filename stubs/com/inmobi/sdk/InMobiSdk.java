// Stand-in for the InMobi SDK (an ad service): initialization, which succeeds at once.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {
    public static void init(Context context, String accountId, JSONObject consent) {
    }
}
