package com.weltaria.common.act;

import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyV2Manager;

/**
 * Follows up a privacy alert that ended in agreement: the permission alert may show next.
 */
public class PrivacyAlertHelper {

    /**
     * DBTClient creates the version 2 manager on first use and reuses it afterwards.
     */
    public static void handleOther() {
        DBTClient.getManager(PrivacyV2Manager.class).enablePermissionAlert();
    }
}
