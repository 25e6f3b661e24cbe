/*
 * Starts the game with served ads and a report server, shows a menu interstitial, and checks that
 * the report server got signed /report requests for the interstitial's ad zone.
 */
package com.weltaria.ad;

import static org.junit.Assert.assertTrue;

import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * The report server (setting ReportServer) receives the signed request and show reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportsTest {
    private static LocalServer reportServer;

    @BeforeClass
    public static void startReportServer() throws Exception {
        reportServer = ServedAds.reportServer();
    }

    @AfterClass
    public static void stopReportServer() {
        // Clears ReportServer so it does not outlive this class.
        System.clearProperty("ReportServer");
        reportServer.close();
    }

    /**
     * True if a recorded request is a /report with a sign parameter and holds each given key=value
     * as a whole parameter. Wrapping the query in & keeps adzId=1002 from matching adzId=10020.
     * The lock is on the list the server adds to.
     */
    private static boolean received(String... parts) {
        synchronized (reportServer.requests) {
            return reportServer.requests.stream().anyMatch(r -> {
                for (String part : parts) {
                    if (!("&" + r.query + "&").contains("&" + part + "&")) {
                        return false;
                    }
                }
                return r.path.equals("/report") && r.query.contains("&sign=");
            });
        }
    }

    @Test
    public void reportServerReceivesTheRequestAndShowReports() {
        MainGameAct game = GameScreen.start();
        GameScreen.showInterstitial(game, "menu");
        // Waits for the type 1 and type 3 reports from platform 108; the type 3 one must also
        // carry appId 10001.
        AppRun.waitFor(() -> received("upType=1", "adzId=1002", "platformId=108")
                && received("upType=3", "adzId=1002", "platformId=108", "appId=10001"));
        // By then the type 11 report with platformId 0 must be there too.
        assertTrue(received("upType=11", "adzId=1002", "platformId=0"));
    }
}
