/*
 * Points the app's online config fetch at a local server through the OnlineConfigUrl system
 * property, waits until the params are ready, then reads them back through BaseActivityHelper. The
 * server puts the request path into the privacy URL, so its value shows which path the app asked
 * for.
 */
package com.weltaria.common.onlineconfig;

import static org.junit.Assert.assertEquals;

import com.weltaria.common.BaseActivityHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private static LocalServer server;

    @BeforeClass
    public static void onlineConfigServer() throws Exception {
        // The reply echoes request.path into PrivacyPolicyUrl; for a request to /params the value
        // ends in /params.
        server = new LocalServer(request -> LocalServer.Reply.text(
                "{\"PrivacyPolicyUrl\":\"https://privacy.example" + request.path + "\",\"initStatisticsSDKSite\":1}"));
        // Set in @BeforeClass so the property is in place before any test in the class starts the
        // app.
        System.setProperty("OnlineConfigUrl", server.url() + "/params");
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    @Test
    public void onlineParametersFromTheServerAreReadByTheApp() {
        AppRun.waitFor(() -> OnlineConfigHelper.getInstance().isParamsReady());

        // The path echoed back is /params, the path given in the property.
        assertEquals("https://privacy.example/params", BaseActivityHelper.getOnlineConfigParams("PrivacyPolicyUrl"));
        // The numeric 1 in the JSON reads back as the string 1.
        assertEquals("1", BaseActivityHelper.getOnlineConfigParams("initStatisticsSDKSite"));
        // A key the server never sent reads back as the empty string, not null.
        assertEquals("", BaseActivityHelper.getOnlineConfigParams("TermsServiceUrl"));
    }
}
