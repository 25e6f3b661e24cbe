/*
 * Starts a report server, opens the game, reports entering the game named castle through
 * DBTClient's DBTEnterGameManager, then asks for an interstitial. It waits until some report
 * request carries that game name in its query.
 */
package com.weltaria.common.managers;

import com.weltaria.ad.AdsManager;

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
 * The game's enter-game call through DBTClient's default manager: the ad reports carry the game.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterGameTest {
    private static LocalServer reportServer;

    @BeforeClass
    public static void startReportServer() throws Exception {
        reportServer = ServedAds.reportServer();
    }

    @AfterClass
    public static void stopReportServer() {
        reportServer.close();
    }

    @Test
    public void enteredGameGoesWithTheAdReports() {
        GameScreen.start();
        DBTClient.getManager(DBTEnterGameManager.class).onEnterGame("castle");
        AdsManager.getInstance().showInterstitialAtOnce("menu");
        // Polled, because the reports reach the server after the call returns.
        AppRun.waitFor(EnterGameTest::reportedWithGame);
    }

    private static boolean reportedWithGame() {
        // Synchronised on the request list while streaming over it. The match needs the name
        // between two ampersands, so gameName may be neither the first nor the last query
        // parameter.
        synchronized (reportServer.requests) {
            return reportServer.requests.stream().anyMatch(r -> r.query.contains("&gameName=castle&"));
        }
    }
}
