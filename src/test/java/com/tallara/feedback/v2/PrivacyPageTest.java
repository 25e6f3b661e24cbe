package com.tallara.feedback.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.onlineconfig.OnlineConfigHelper;
import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import testsupport.AppRun;
import testsupport.LocalServer;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPageTest {
    private static final CountDownLatch paramsSent = new CountDownLatch(1);
    private static LocalServer server;
    private static volatile boolean holding;

    @BeforeClass
    public static void slowOnlineConfigServer() throws Exception {
        server = new LocalServer(request -> {
            if (!request.path.equals("/params")) {
                return new LocalServer.Reply(404, new byte[0], "text/plain");
            }
            // the app start's request fails; the one asked while the page opens is held until sent
            if (!holding) {
                return new LocalServer.Reply(503, new byte[0], "text/plain");
            }
            try {
                paramsSent.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return LocalServer.Reply.text("{\"PrivacyPolicyUrl\":\"" + server.url() + "/privacy.html\"}");
        });
        System.setProperty("OnlineConfigUrl", server.url() + "/params");
    }

    @AfterClass
    public static void stop() {
        paramsSent.countDown();
        server.close();
    }

    @Test
    public void privacyPageShowsTheConfiguredAddressOnceTheOnlineParametersArrive() {
        Activity game = Robolectric.buildActivity(MainGameAct.class).setup().get();
        // the parameters are asked again (as the page's retry does) and are on their way when it opens
        holding = true;
        AppRun.waitFor(() -> OnlineConfigHelper.getInstance().restartRequest());
        DBTClient.getManager(PrivacyV2Manager.class).gotoPrivacyPolicyStatic(game);
        Activity page = AppRun.next().get();
        View root = page.findViewById(android.R.id.content);
        // no parameters yet: the retry view shows while the page waits for them
        TextView retry = FeedbackPageTest.retryButton(page, root);
        assertTrue(retry.isShown());
        assertTrue(Views.all(root, WebView.class).isEmpty());

        paramsSent.countDown();
        AppRun.waitFor(() -> !Views.all(root, WebView.class).isEmpty());
        WebView web = Views.all(root, WebView.class).get(0);
        assertEquals(server.url() + "/privacy.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "/privacy.html");
        assertFalse(retry.isShown());
        assertTrue(web.isShown());
    }
}
