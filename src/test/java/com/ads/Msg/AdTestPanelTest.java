/*
 * Starts the game screen twice, first without the test-switch file and then with it. It checks
 * that the panel views appear only the second time, and that clicking the view with id 100003 ends
 * in an interstitial close callback with result 0.
 */
package com.ads.Msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.weltaria.common.AppConfigKeys;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.MainGameAct;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;

/**
 * The ad test panel of the game screen (log switch on): only with the test-switch file.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTestPanelTest {

    @BeforeClass
    public static void logSwitchOn() {
        // This is set once before any test, so both game starts run with the log switch on.
        System.setProperty("ShowLog", "true");
    }

    @Test
    public void panelAppearsOnlyWithTheSwitchFileAndItsIntersButtonShowsAnInterstitial() throws Exception {
        MainGameAct plain = GameScreen.start();
        assertNull(plain.findViewById(100003));

        File testSwitch = new File(Environment.getExternalStorageDirectory(), "APP_TOOLS/"
                + CommonUtil.getAppKey(AppConfigKeys.appKey.name, AppRun.app()) + "_AdTest");
        // createNewFile throws if the APP_TOOLS folder is missing, so the folder is made first.
        testSwitch.getParentFile().mkdirs();
        testSwitch.createNewFile();
        MainGameAct game = GameScreen.start();
        assertNotNull(game.findViewById(100001));

        game.findViewById(100003).performClick();
        AppRun.waitFor(() -> !GameScreen.calls(game, "showInterstitialCloseCallback").isEmpty());
        assertEquals(0, GameScreen.result(game, "showInterstitialResultCallback"));
    }
}
