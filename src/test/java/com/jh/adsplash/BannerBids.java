package com.jh.adsplash;

import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * A served banner zone, refreshed every second, whose AdMob platform (108) has a price and whose
 * bidding is open with Chartboost (739); Chartboost's bid endpoint (setting BidSettings) is a
 * local server that bids the request's app id in cents.
 */
class BannerBids {
    /**
     * This is package-visible so tests can check that a bid request arrived.
     */
    static LocalServer bidServer;
    private static LocalServer configServer;

    static void serve(String cfgVer, double waterfallPrice, int bidCents) throws Exception {
        bidServer = new LocalServer(request -> {
            try {
                // The request's app.id carries bidCents as text, so "250" becomes a price of 2.50.
                // A non-numeric id throws NumberFormatException out of the handler.
                double price = Integer.parseInt(new JSONObject(request.body).getJSONObject("app").getString("id")) / 100.0;
                JSONObject bid = new JSONObject().put("price", price).put("adm", "chartboost-banner");
                return LocalServer.Reply.text(new JSONObject().put("cur", "USD").put("seatbid",
                        new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid)))).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        // Set this before showBanner starts the game, and clear it in stop(), since system
        // properties outlive the class in the same JVM.
        System.setProperty("BidSettings", "{\"chartboost\":{\"bid_url\":\"" + bidServer.url() + "/chartboost\"}}");
        // With banRefreshTime 1 the banner refreshes each second. The first field of 739's
        // adIdVals is bidCents, which reaches the bid server as the app id and comes back as the
        // price.
        configServer = ServedAds.serve(cfgVer, "{\"adzType\":0,\"adzId\":\"" + ServedAds.BANNER
                + "\",\"adzCode\":\"BANNER\",\"reqOutTime\":60,\"skipOutTime\":20,\"banRefreshTime\":1,"
                + "\"adPlatDistribConfigs\":[{\"platId\":108,\"adIdVals\":\"ca-app-pub-1/1\",\"priority\":1,\"percent\":1,\"price\":"
                + waterfallPrice + "}],\"bidPlatConfigs\":[{\"platId\":739,\"adIdVals\":\"" + bidCents + ",cbsig,Default\"}]}");
    }

    /**
     * This undoes serve in full, so the next test class starts with no BidSettings and no servers.
     */
    static void stop() {
        System.clearProperty("BidSettings");
        ServedAds.stop(configServer);
        bidServer.close();
    }

    /** The game screen, once the served config is in, shows its banner. */
    static MainGameAct showBanner(String cfgVer) {
        MainGameAct game = GameScreen.start(cfgVer);
        AdsManager.getInstance().showBanner(1, false);
        return game;
    }
}
