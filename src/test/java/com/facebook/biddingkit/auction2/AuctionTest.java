/*
 * Runs the bidding kit's local, remote and A/B auctions against one LocalServer that acts as every
 * bidder's endpoint and as the bidding server. Before any test, startServer puts the endpoints and
 * a 3000 ms auction timeout into the BidSettings system property. answer routes each request by
 * path: bidder paths go to bid, which prices from an id in the request, and /bks/auction goes to
 * remoteBids. The server keeps every request, so tests read the win, loss and display notices back
 * through requests and request, waiting with AppRun until they arrive.
 */
package com.facebook.biddingkit.auction2;

import static org.junit.Assert.assertEquals;

import com.facebook.biddingkit.applovin.ApplovinBidder;
import com.facebook.biddingkit.auction.ABAuction;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.chartboost.ChartboostBidder;
import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.facebook.biddingkit.gen.IronSourceAdFormat;
import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.facebook.biddingkit.ironsource.IronSourceBidder;
import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.facebook.biddingkit.tapjoy.TapjoyBidder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.LocalServer;

/**
 * The bidding kit's auctions against a local bid server, with the bid endpoints in the setting
 * BidSettings that the app's start hands to AuctionSettings. The server bids what the request
 * names: AppLovin's publisher id, Chartboost's app id and Tapjoy's SDK key are the price in cents
 * ("slow" answers after the auction's timeout, "error" with HTTP 500).
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionTest {
    /**
     * Shared by all tests in the class, so recorded requests carry over from one test to the next.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer(AuctionTest::answer);
        // Set before any auction is built, since the endpoints and timeout are read from this
        // property; the 3000 ms timeout is what the 6 s slow bid overruns.
        System.setProperty("BidSettings", new JSONObject()
                .put("applovin", new JSONObject().put("bid_url", server.url() + "/applovin"))
                .put("chartboost", new JSONObject().put("bid_url", server.url() + "/chartboost"))
                .put("tapjoy", new JSONObject().put("bid_url", server.url() + "/tapjoy"))
                .put("auction", new JSONObject().put("timeout_ms", 3000)).toString());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared after the class so later test classes don't find endpoints of the closed server.
        System.clearProperty("BidSettings");
        server.close();
    }

    private static LocalServer.Reply answer(LocalServer.Request request) {
        try {
            // Each bidder's own id field carries its price: AppLovin's publisher id, Chartboost's
            // app id and Tapjoy's sdk_key.
            switch (request.path) {
                case "/applovin":
                    return bid("applovin", new JSONObject(request.body).getJSONObject("app").getJSONObject("publisher").getString("id"));
                case "/chartboost":
                    return bid("chartboost", new JSONObject(request.body).getJSONObject("app").getString("id"));
                case "/tapjoy":
                    return bid("tapjoy", new JSONObject(request.body).getJSONObject("app").getJSONObject("ext").getString("sdk_key"));
                case "/bks/auction":
                    return remoteBids(new JSONObject(request.body).getJSONObject("bidder_data"));
                default:
                    // Other paths, such as the win, loss and display notices, get an empty text
                    // reply but are still recorded for requests.
                    return LocalServer.Reply.text("");
            }
        } catch (JSONException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static LocalServer.Reply bid(String bidder, String cents) throws JSONException, InterruptedException {
        // Holding the reply 6 s puts it past the 3000 ms auction timeout, so the auction closes
        // without this bidder.
        if (cents.equals("slow")) {
            Thread.sleep(6000);
        }
        // An HTTP 500 with an empty body leaves the bidder out of the result.
        if (cents.equals("error")) {
            return new LocalServer.Reply(500, new byte[0], "text/plain");
        }
        String notice = server.url() + "/" + bidder;
        // The price is sent in dollars, so an id of "300" becomes 300 / 100.0 = 3.0. The nurl and
        // lurl carry ${AUCTION_PRICE}, ${AUCTION_ID} and ${AUCTION_LOSS}, which the auction fills
        // in before calling them.
        JSONObject bid = new JSONObject().put("price", Integer.parseInt(cents) / 100.0).put("adm", bidder + "-ad")
                .put("nurl", notice + "/win?price=${AUCTION_PRICE}&auction=${AUCTION_ID}")
                .put("lurl", notice + "/loss?reason=${AUCTION_LOSS}&price=${AUCTION_PRICE}")
                .put("ext", new JSONObject().put("tj_data", bidder + "-data"));
        // Wraps the bid in an OpenRTB-shaped reply: currency USD, one seatbid holding one bid.
        return LocalServer.Reply.text(new JSONObject().put("cur", "USD").put("seatbid",
                new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid)))).toString());
    }

    /** The bidding server: a bid per bidder it was sent, IronSource's price its instance id in cents. */
    private static LocalServer.Reply remoteBids(JSONObject bidderData) throws JSONException {
        JSONArray bids = new JSONArray();
        for (Iterator<String> names = bidderData.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject app = bidderData.getJSONObject(name).getJSONObject("app");
            // IronSource's price comes from ext.instanceId, read with get().toString() so that
            // either a number or a string works; Tapjoy's comes from ext.sdk_key and the rest from
            // app.id.
            String cents = name.equals("ironsource") ? app.getJSONObject("ext").get("instanceId").toString()
                    : name.equals("tapjoy") ? app.getJSONObject("ext").getString("sdk_key") : app.getString("id");
            // adunit_id and bid_payload come back in the remote test as the winner's placement id
            // and payload.
            bids.put(new JSONObject().put("name", name).put("is_bidder", true).put("price", Integer.parseInt(cents) / 100.0)
                    .put("cur", "USD").put("adunit_id", name + "-unit")
                    .put("sdk_rendering_data", new JSONObject().put("bid_payload", name + "-payload")));
        }
        // notification_data is expected back unchanged in the later display notice.
        return LocalServer.Reply.text(new JSONObject().put("bids", bids).put("notification_data", "served").toString());
    }

    /**
     * Each factory here puts the price string into the bidder's id field, so each test sets the
     * bids through its arguments.
     */
    private static Bidder applovin(String cents) {
        return new ApplovinBidder.Builder(cents, "platform", AppLovinAdFormat.INTERSTITIAL, "buyer").build();
    }

    private static Bidder chartboost(String cents) {
        return new ChartboostBidder.ChartboostBidderBuilder(cents, "Default", "", "", ChartboostAdFormat.INTERSTITIAL,
                "https://store/app", new String[]{"game"}, "8.4.3").build();
    }

    private static Bidder tapjoy(String cents) {
        return new TapjoyBidder.Params(cents, "placement", TapjoyAdFormat.INTERSTITIAL, "token").build();
    }

    /**
     * Starts an auction whose listener stores its result, then blocks until a result is set; the
     * AtomicReference makes a result set from another thread visible here.
     */
    private static AuctionResult run(Consumer<AuctionListener> start) {
        AtomicReference<AuctionResult> result = new AtomicReference<>();
        start.accept(result::set);
        AppRun.waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * Gives each bid as its name and its price in cents, in the result's order; a 3.0 dollar
     * Tapjoy bid reads "TAPJOY_BIDDER 300.0".
     */
    private static List<String> names(AuctionResult result) {
        List<String> names = new ArrayList<>();
        for (Bid bid : result.getBids()) {
            names.add(bid.getBidderName() + " " + bid.getPrice());
        }
        return names;
    }

    /** The query (else the body) of each request to this path, in order. */
    private static List<String> requests(String path) {
        // Copies the list under its lock. Notices are checked by their query strings and bid
        // requests by their JSON bodies, so the query wins and the body is the fallback.
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> r.path.equals(path))
                    .map(r -> r.query == null ? r.body : r.query).collect(java.util.stream.Collectors.toList());
        }
    }

    private static String request(String path) {
        List<String> found = requests(path);
        // Null while no request has reached the path, which the waitFor conditions rely on.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void localAuctionPicksTheHighestBidAndSendsTheWinnersNotice() throws JSONException {
        // Tapjoy at 300 cents should win, with AppLovin at 150 second and Chartboost at 120 last.
        Auction auction = new Auction.Builder().addBidder(applovin("150")).addBidder(chartboost("120"))
                .addBidder(tapjoy("300")).setPlacementId("inters").build();
        AuctionResult result = run(listener -> auction.startAuction(new AuctionResult(), listener));
        // The bids come back sorted by price, highest first.
        assertEquals(List.of("TAPJOY_BIDDER 300.0", "APPLOVIN_BIDDER 150.0", "CHARTBOOST_BIDDER 120.0"), names(result));

        // Submitting the top bid makes the auction call the winner's nurl and the losers' lurl.
        auction.submitBid(result.getBids().iterator().next());
        // Waits for both notices, since they arrive after submitBid returns.
        AppRun.waitFor(() -> request("/tapjoy/win") != null && request("/applovin/loss") != null);
        String auctionId = null;
        // The win notice's auction id must match the id of this auction's Tapjoy bid request;
        // matching sdk_key 300 skips Tapjoy requests left by other tests.
        for (String body : requests("/tapjoy")) {
            if (new JSONObject(body).getJSONObject("app").getJSONObject("ext").getString("sdk_key").equals("300")) {
                auctionId = new JSONObject(body).getString("id");
            }
        }
        // ${AUCTION_PRICE} became the winning price in dollars, 3.0, and ${AUCTION_ID} became the
        // request's id.
        assertEquals("price=3.0&auction=" + auctionId, request("/tapjoy/win"));
        // AppLovin's loss notice carries loss code 102 and the winning price of 3.0.
        assertEquals("reason=102&price=3.0", request("/applovin/loss"));
    }

    @Test
    public void bidderThatTimesOutOrAnswersAnErrorIsLeftOut() {
        // Chartboost answers too late and Tapjoy answers with a 500, so only AppLovin's 150
        // remains.
        Auction auction = new Auction.Builder().addBidder(chartboost("slow")).addBidder(tapjoy("error"))
                .addBidder(applovin("150")).build();
        AuctionResult result = run(listener -> auction.startAuction(new AuctionResult(), listener));
        assertEquals(List.of("APPLOVIN_BIDDER 150.0"), names(result));
    }

    @Test
    public void remoteAuctionPostsToTheBiddingServerAndItsDisplayNotice() throws JSONException {
        // IronSource has no endpoint of its own here; its bid comes only from remoteBids, where
        // instance id 450 gives 4.5 dollars.
        Auction auction = new Auction.Builder().addBidder(chartboost("120")).addBidder(tapjoy("300"))
                .addBidder(new IronSourceBidder.Builder("appKey", "450", IronSourceAdFormat.INTERSTITIAL, "token").build())
                .build();
        // Posts every bidder's data to the bidding server, which answer routes to remoteBids under
        // /bks/auction.
        AuctionResult result = run(listener -> auction.startRemoteAuction(server.url(), new AuctionResult(), listener));
        assertEquals(List.of("IRONSOURCE_BIDDER 450.0", "TAPJOY_BIDDER 300.0", "CHARTBOOST_BIDDER 120.0"), names(result));
        BidParams winner = (BidParams) result.getBids().iterator().next();
        // The winner is a BidParams whose placement id and payload are the server's adunit_id and
        // bid_payload.
        assertEquals("ironsource-unit ironsource-payload", winner.getPlacementId() + " " + winner.getPayload());

        // Submitting the winner sends a display notice to the bidding server.
        auction.submitBid(winner);
        AppRun.waitFor(() -> request("/bks/notifyDisplay") != null);
        JSONObject notice = new JSONObject(request("/bks/notifyDisplay"));
        // The notice echoes notification_data "served" and gives the winner's name and its
        // clearing price in cents, 450.0.
        assertEquals("served IRONSOURCE_BIDDER 450.0", notice.getString("notification_data") + " "
                + notice.getString("name") + " " + notice.getDouble("clearing_price_cents"));
    }

    @Test
    public void abAuctionRunsTheExperimentsBidders() {
        // The outer supplier yields segment B for this run, so only the bidders added under B take
        // part.
        ABAuction auction = new ABAuction.Builder(() -> () -> "B")
                .addBidder(() -> "A", applovin("160"))
                .addBidder(() -> "B", tapjoy("310")).addBidder(() -> "B", chartboost("130")).build();
        // Counted first because earlier tests in this class may already have sent AppLovin
        // requests to the shared server.
        int appLovinAsked = requests("/applovin").size();
        AuctionResult result = run(listener -> auction.startABAuction(new AuctionResult(), listener));
        assertEquals(List.of("TAPJOY_BIDDER 310.0", "CHARTBOOST_BIDDER 130.0"), names(result));
        // An unchanged count shows that the segment A bidder was never asked.
        assertEquals(appLovinAsked, requests("/applovin").size());
    }
}
