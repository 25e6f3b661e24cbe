package com.weltaria.common.proxy;

import stub.push.PushService;

/**
 * Switches on in-app messages.
 */
public class IAMProxy {

    /**
     * Each call switches in-app messaging on again through PushService.
     */
    public static void init() {
        PushService.enableInAppMessaging();
    }
}
