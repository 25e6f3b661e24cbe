package testsupport;

import com.ads.mediation.AdsMediator;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * The game screen as the ad tests start it, the game's ad calls, and what its engine received.
 */
public class GameScreen {

    /** Waits for the ad-zone config of this cfgVer (served by the test's config server). */
    public static void awaitConfig(String cfgVer) {
        // Holds once the mediator has taken the served config with this cfgVer. Fails after ten
        // seconds of wall time.
        AppRun.waitFor(() -> cfgVer.equals(AdsMediator.getInstance().cfgVer));
    }

    /** Starts the game screen and lets its engine load its first scene and its ads load. */
    public static MainGameAct start() {
        MainGameAct game = Robolectric.buildActivity(MainGameAct.class).setup().get();
        // One second of looper time for the first scene and the ad loads.
        AppRun.idle(1000);
        return game;
    }

    /** Waits for the served config of this cfgVer, then starts the game screen. */
    public static MainGameAct start(String cfgVer) {
        // The config comes first, so the game screen's ads start from the served zones.
        awaitConfig(cfgVer);
        return start();
    }

    /** The payloads of the engine calls of this name, in order. */
    public static List<String> calls(MainGameAct game, String name) {
        List<String> payloads = new ArrayList<>();
        for (String[] call : game.getEngine().getCalls()) {
            if (call[0].equals(name)) {
                payloads.add(call[1]);
            }
        }
        return payloads;
    }

    /** The names of the engine calls, in order. */
    public static List<String> callNames(MainGameAct game) {
        List<String> names = new ArrayList<>();
        for (String[] call : game.getEngine().getCalls()) {
            names.add(call[0]);
        }
        return names;
    }

    /** The "result" of the first engine call of this name. */
    public static int result(MainGameAct game, String name) throws JSONException {
        // Reads only the first call. No call of this name throws IndexOutOfBoundsException, and a
        // payload with no integer "result" throws JSONException.
        return new JSONObject(calls(game, name).get(0)).getInt("result");
    }

    /** The "result" of each engine call of this name, in order. */
    public static List<Integer> results(MainGameAct game, String name) throws JSONException {
        List<Integer> results = new ArrayList<>();
        for (String call : calls(game, name)) {
            results.add(new JSONObject(call).getInt("result"));
        }
        return results;
    }

    /** The game asks for the interstitial at this position; waits for the close in the engine calls. */
    public static void showInterstitial(MainGameAct game, String position) {
        AdsManager.getInstance().showInterstitialAtOnce(position);
        // Waits for the close callback, not the result. The result is read from the calls
        // afterwards.
        AppRun.waitFor(() -> !calls(game, "showInterstitialCloseCallback").isEmpty());
    }

    /** The game asks for the rewarded video with this videoFlag; returns the first afterVideo it hears. */
    public static JSONObject showVideo(MainGameAct game, int videoFlag) throws JSONException {
        AdsManager.getInstance().showVideo(game, videoFlag);
        AppRun.waitFor(() -> !calls(game, "afterVideo").isEmpty());
        // Returns the first afterVideo even if more follow.
        return new JSONObject(calls(game, "afterVideo").get(0));
    }
}
