package testsupport;

import com.ads.mediation.AdsMediator;
import com.weltaria.game.MainGameAct;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;


/**
 * The game screen as the ad tests start it, and what its engine received.
 */
public class GameScreen {

    /** Waits for the ad-zone config of this cfgVer (served by the test's config server). */
    public static void awaitConfig(String cfgVer) {
        AppRun.waitFor(() -> cfgVer.equals(AdsMediator.getInstance().cfgVer));
    }

    /** Starts the game screen and lets its engine load its first scene and its ads load. */
    public static MainGameAct start() {
        MainGameAct game = Robolectric.buildActivity(MainGameAct.class).setup().get();
        AppRun.idle(1000);
        return game;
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
}
