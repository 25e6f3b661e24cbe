package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import stub.analytics.AnalyticsService;

/**
 * An ad-zone config served to the app (setting AdzConfigUrl) with one platform per zone, and the
 * game's ad calls run to the result the game sees. The zones' timeouts are long: the adapters
 * time their requests in real time, the tests' main looper runs in its own time.
 */
public class ServedAds {
    public static final String BANNER = "9001";
    public static final String INTERS = "9002";
    public static final String VIDEO = "9003";

    /** Serves a config of these zones under cfgVer; call from @BeforeClass, close after the class. */
    public static LocalServer serve(String cfgVer, String... zones) throws IOException {
        String config = "{\"appId\":\"10001\",\"cfgVer\":\"" + cfgVer + "\",\"country\":\"OTHER\",\"adzs\":["
                + String.join(",", zones) + "]}";
        LocalServer server = new LocalServer(request -> LocalServer.Reply.text(config));
        System.setProperty("AdzConfigUrl", server.url() + "/adzconfig");
        return server;
    }

    public static void stop(LocalServer server) {
        System.clearProperty("AdzConfigUrl");
        server.close();
    }

    public static String banner(int platId, String adIdVals) {
        return zone(0, BANNER, "BANNER", ",\"banRefreshTime\":30", platId, adIdVals);
    }

    public static String inters(int platId, String adIdVals) {
        return zone(1, INTERS, "INTERSTITAL", "", platId, adIdVals);
    }

    public static String video(int platId, String adIdVals) {
        return zone(4, VIDEO, "VIDEO", "", platId, adIdVals);
    }

    /** A splash zone: hotsplash 0 the welcome screen's, 1 the one for the return from the background. */
    public static String splash(String adzId, int hotsplash, int platId, String adIdVals) {
        return zone(2, adzId, "SPLASH", ",\"hotsplash\":" + hotsplash, platId, adIdVals);
    }

    public static String zone(int adzType, String adzId, String adzCode, String extra, int platId, String adIdVals) {
        return "{\"adzType\":" + adzType + ",\"adzId\":\"" + adzId + "\",\"adzCode\":\"" + adzCode
                + "\",\"reqOutTime\":60,\"skipOutTime\":20" + extra + ",\"adPlatDistribConfigs\":[{\"platId\":"
                + platId + ",\"adIdVals\":\"" + adIdVals + "\",\"priority\":1,\"percent\":1}]}";
    }

    /** Whether the zone's ad of this platform was shown. */
    public static boolean shownBy(String adzId, int platId) {
        return AnalyticsService.getEvents().stream().anyMatch(e -> e.name.equals("dbt_ad_show")
                && adzId.equals(e.params.get("adzId")) && Integer.valueOf(platId).equals(e.params.get("platId")));
    }

    /** The game asks for the interstitial: it hears "shown" (0), then the close. */
    public static void interstitialReachesTheGame(MainGameAct game, int platId) throws JSONException {
        AdsManager.getInstance().showInterstitialAtOnce("level_end");
        AppRun.waitFor(() -> !GameScreen.calls(game, "showInterstitialCloseCallback").isEmpty());
        assertEquals(0, new JSONObject(GameScreen.calls(game, "showInterstitialResultCallback").get(0)).getInt("result"));
        assertTrue(shownBy(INTERS, platId));
    }

    /** The game asks for the rewarded video: it hears the reward (result 0) for its videoFlag. */
    public static void rewardReachesTheGame(MainGameAct game, int platId) throws JSONException {
        AdsManager.getInstance().showVideo(game, 7);
        AppRun.waitFor(() -> !GameScreen.calls(game, "afterVideo").isEmpty());
        JSONObject result = new JSONObject(GameScreen.calls(game, "afterVideo").get(0));
        assertEquals(7, result.getInt("videoFlag"));
        assertEquals(0, result.getInt("result"));
        assertTrue(shownBy(VIDEO, platId));
    }

    /** The game shows the banner: the network's view of that type appears on the game screen. */
    public static void bannerAppears(MainGameAct game, Class<? extends android.view.View> type, int platId) {
        AdsManager.getInstance().showBanner(1, false);
        AppRun.waitFor(() -> shownBy(BANNER, platId));
        assertEquals(1, Views.all(game.getWindow().getDecorView(), type).size());
    }
}
