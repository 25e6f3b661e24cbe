package com.weltaria.common.utils;

import com.weltaria.common.ConfigHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyV2Manager;

/**
 * Whether the user has agreed to the privacy policy (as the privacy manager records it), and
 * whether statistics may be collected without it.
 */
public class PrivacyUtil {

    /**
     * Asks the privacy manager on every call; nothing is cached here, so an agreement counts as
     * soon as the manager records it.
     */
    public static boolean isPrivacyAccepted() {
        return DBTClient.getManager(PrivacyV2Manager.class).isAgreePrivacy();
    }

    /**
     * Statistics are allowed once privacy is accepted, or in builds outside China (AppLocation not
     * 0), where no agreement is asked before them.
     */
    public static boolean isStatisticAllowed() {
        return isPrivacyAccepted() || ConfigHelper.getInt("AppLocation", 0) != 0;
    }
}
