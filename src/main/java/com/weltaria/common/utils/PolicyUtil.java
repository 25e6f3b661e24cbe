package com.weltaria.common.utils;

/**
 * Whether the policy is accepted: the privacy agreement.
 */
public class PolicyUtil {

    /**
     * Gives the same answer as PrivacyUtil.isPrivacyAccepted; no separate policy state is kept.
     */
    public static boolean isPolicyAccepted() {
        return PrivacyUtil.isPrivacyAccepted();
    }
}
