// Stand-in for the push and in-app messaging service: it records the channel the app registered
// under and whether in-app messages were switched on.
package stub.push;

import android.content.Context;

public class PushService {
    private static String channel;
    private static boolean inAppMessaging;

    public static synchronized void register(Context context, String key, String appChannel) {
        channel = appChannel;
    }

    public static synchronized void enableInAppMessaging() {
        inAppMessaging = true;
    }

    public static synchronized String getChannel() {
        return channel;
    }

    public static synchronized boolean isInAppMessaging() {
        return inAppMessaging;
    }
}
