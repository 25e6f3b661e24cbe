package com.weltaria.common;

import java.nio.charset.StandardCharsets;

/**
 * The app's native environment calls, with Java bodies. Selector "3" gives the bytes of request
 * parameters as the config servers take them (their UTF-8 text).
 */
public class UserAppEnv {
    private static final UserAppEnv sInstance = new UserAppEnv();

    public static UserAppEnv getAppEnv() {
        return sInstance;
    }

    /**
     * Every selector gives the same result, the UTF-8 bytes of data; a null data throws.
     */
    public byte[] jniCall(String selector, String data) {
        return data.getBytes(StandardCharsets.UTF_8);
    }
}
