package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ads.adapters.NativeAdData;
import com.jh.listener.NativeAdLoadListener;
import com.weltaria.ad.AdsManager;
import com.weltaria.api.view.SplashView;
import com.weltaria.game.MainGameAct;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import stub.analytics.AnalyticsService;

/**
 * An ad-zone config served to the app (setting AdzConfigUrl), its zones either built here, with one
 * platform per zone, or given as JSON; and the game's ad calls run to the result the game sees.
 * The built zones' timeouts are long: the adapters time their requests in real time, the tests'
 * main looper runs in its own time.
 */
public class ServedAds {
    /**
     * Fixed zone ids for the built zones. shows() and the helpers below look zones up by these.
     */
    public static final String BANNER = "9001";
    public static final String INTERS = "9002";
    public static final String VIDEO = "9003";

    /**
     * Serves a config of these zones (JSON objects) under cfgVer at /adzconfig, and "" at any other
     * path; call from @BeforeClass, stop after the class.
     */
    public static LocalServer serve(String cfgVer, String... zones) throws IOException {
        // The zones are joined unescaped into the adzs array, so each must already be a valid JSON
        // object. country is always OTHER.
        String config = "{\"appId\":\"10001\",\"cfgVer\":\"" + cfgVer + "\",\"country\":\"OTHER\",\"adzs\":["
                + String.join(",", zones) + "]}";
        // Any other path gets an empty text body with status 200, not a 404.
        LocalServer server = new LocalServer(request -> LocalServer.Reply.text(request.path.equals("/adzconfig") ? config : ""));
        // Set after the server starts, so the URL holds its port. stop clears this property only;
        // ReportServer stays set.
        System.setProperty("AdzConfigUrl", server.url() + "/adzconfig");
        return server;
    }

    /** A report server (setting ReportServer, path /report) that answers every request with "". */
    public static LocalServer reportServer() throws IOException {
        LocalServer server = new LocalServer(request -> LocalServer.Reply.text(""));
        System.setProperty("ReportServer", server.url() + "/report");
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
        // For example, zone(1, "9002", "INTERSTITAL", "", 5, "x") gives
        // {"adzType":1,"adzId":"9002","adzCode":"INTERSTITAL","reqOutTime":60,"skipOutTime":20,"adPlatDistribConfigs":[{"platId":5,"adIdVals":"x","priority":1,"percent":1}]}.
        // extra must start with a comma. adIdVals goes in unescaped, so it must not hold a quote.
        return "{\"adzType\":" + adzType + ",\"adzId\":\"" + adzId + "\",\"adzCode\":\"" + adzCode
                + "\",\"reqOutTime\":60,\"skipOutTime\":20" + extra + ",\"adPlatDistribConfigs\":[{\"platId\":"
                + platId + ",\"adIdVals\":\"" + adIdVals + "\",\"priority\":1,\"percent\":1}]}";
    }

    /** How many ads of the zone were shown by this platform. */
    public static long shows(String adzId, int platId) {
        // platId is compared as an Integer, so an event that holds it as a Long or a String does
        // not count.
        return AnalyticsService.getEvents().stream().filter(e -> e.name.equals("dbt_ad_show")
                && adzId.equals(e.params.get("adzId")) && Integer.valueOf(platId).equals(e.params.get("platId"))).count();
    }

    /** Whether the zone's ad of this platform was shown. */
    public static boolean shownBy(String adzId, int platId) {
        return shows(adzId, platId) > 0;
    }

    /** Whether a splash view is on the activity's screen. */
    public static boolean splashOn(Activity activity) {
        return !Views.all(activity.getWindow().getDecorView(), SplashView.class).isEmpty();
    }

    /** The game asks for the interstitial: it hears "shown" (0), then the close. */
    public static void interstitialReachesTheGame(MainGameAct game, int platId) throws JSONException {
        interstitialReachesTheGame(game, INTERS, platId, false);
    }

    /**
     * The game asks for the interstitial of zone adzId: it hears "shown" (0), then the close (with
     * closeRightAfterShown, as the very next engine call), and the platform's ad was shown.
     */
    public static void interstitialReachesTheGame(MainGameAct game, String adzId, int platId, boolean closeRightAfterShown)
            throws JSONException {
        GameScreen.showInterstitial(game, "level_end");
        if (closeRightAfterShown) {
            List<String> calls = GameScreen.callNames(game);
            // The close must come right after the first result callback in the engine's call
            // names.
            assertEquals(calls.indexOf("showInterstitialResultCallback") + 1, calls.indexOf("showInterstitialCloseCallback"));
        }
        // Read from the first showInterstitialResultCallback only.
        assertEquals(0, GameScreen.result(game, "showInterstitialResultCallback"));
        assertTrue(shownBy(adzId, platId));
    }

    /** The game asks for the rewarded video: it hears the reward (result 0) for its videoFlag. */
    public static void rewardReachesTheGame(MainGameAct game, int platId) throws JSONException {
        JSONObject result = GameScreen.showVideo(game, 7);
        // The flag sent with the request comes back in afterVideo.
        assertEquals(7, result.getInt("videoFlag"));
        assertEquals(0, result.getInt("result"));
        assertTrue(shownBy(VIDEO, platId));
    }

    /** The game shows the banner: the network's view of that type appears on the game screen. */
    public static void bannerAppears(MainGameAct game, Class<? extends View> type, int platId) {
        bannerAppears(game, BANNER, type, platId);
    }

    /** As bannerAppears, for the banner zone adzId. */
    public static void bannerAppears(MainGameAct game, String adzId, Class<? extends View> type, int platId) {
        AdsManager.getInstance().showBanner(1, false);
        // Waits for the show event first, then requires exactly one view of the type on the game
        // screen.
        AppRun.waitFor(() -> shownBy(adzId, platId));
        assertEquals(1, Views.all(game.getWindow().getDecorView(), type).size());
    }

    /** The game shows the banner: once the network's view of that type is on screen, the zone's show is counted. */
    public static void bannerShowsWithItsView(MainGameAct game, Class<? extends View> type, String adzId, int platId) {
        AdsManager.getInstance().showBanner(1, false);
        // The reverse order: waits for the view, and by then the show must already be counted.
        AppRun.waitFor(() -> !Views.all(game.getWindow().getDecorView(), type).isEmpty());
        assertTrue(shownBy(adzId, platId));
    }

    /** The game requests the native ads of the zone adzCode; returns the NativeAdData it receives. */
    public static List<NativeAdData> nativeAds(String adzCode) {
        List<NativeAdData> received = new ArrayList<>();
        AdsManager.getInstance().requestNativeAds(adzCode, 1, new NativeAdLoadListener() {
            @Override
            public void onReceiveNativeAdSuccess(List<NativeAdData> dataList) {
                received.addAll(dataList);
            }

            @Override
            public void onReceiveNativeAdFailed(String errorMsg) {
            }
        });
        // A failure is not recorded, so a zone that only fails ends in waitFor's ten-second
        // AssertionError.
        AppRun.waitFor(() -> !received.isEmpty());
        return received;
    }
}
