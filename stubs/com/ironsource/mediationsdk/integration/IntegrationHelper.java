// Stand-in for the IronSource SDK (an ad service): the integration check, which finds nothing to
// report.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    /**
     * Does nothing here, unlike IronSource's, which logs its findings.
     */
    public static void validateIntegration(Activity activity) {
    }
}
