package com.weltaria.common.managers;

import android.content.Context;

import com.weltaria.common.UserAppHelper;

import stub.push.PushService;

/**
 * Registers the app with the push service under its app key and channel.
 */
public class UmengPushManagerImp implements UmengPushManager {

    @Override
    public void initPushSdk(Context context) {
        // The key and the channel both default to "" when the build settings lack them.
        PushService.register(context, UserAppHelper.getUmengAppKey(), UserAppHelper.getAppChannelStatic());
    }
}
