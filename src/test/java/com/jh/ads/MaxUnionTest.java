/*
 * Starts the game with a Japanese locale and asks it in turn for a banner, an interstitial, a
 * rewarded video and a big native ad, checking that each came from MAX. The banner is checked by a
 * visible MaxAdView. The interstitial and video are checked by analytics show events naming max
 * and their zone id. The native ad is checked by the MaxAdView it is handed as parent_view.
 */
package com.jh.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.adapters.NativeAdData;
import com.applovin.mediation.ads.MaxAdView;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.analytics.AnalyticsService;
import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.ServedAds;
import testsupport.Views;

/**
 * The shipped config of a Japanese device (AdzConfig_JP.json) gives its zones to the MAX union
 * (adzUnionType 3): the game's banner, interstitial, rewarded video and native ad (an MREC) come
 * from MaxAdsManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class MaxUnionTest {

    /**
     * True once any dbt_ad_show analytics event names max as jhsdk and carries this zone id.
     */
    static boolean maxShown(String adzId) {
        return AnalyticsService.getEvents().stream().anyMatch(e -> e.name.equals("dbt_ad_show")
                && "max".equals(e.params.get("jhsdk")) && adzId.equals(e.params.get("adzId")));
    }

    @Test
    public void maxUnionServesTheGamesAds() throws Exception {
        MainGameAct game = GameScreen.start();

        AdsManager.getInstance().showBanner(1, false);
        // A MaxAdView counts only once it is shown with a nonzero minimum height.
        AppRun.waitFor(() -> Views.all(game.getWindow().getDecorView(), MaxAdView.class).stream()
                .anyMatch(v -> v.isShown() && v.getMinimumHeight() > 0));

        GameScreen.showInterstitial(game, "level_end");
        // 0 is the callback result for a shown interstitial.
        assertEquals(0, GameScreen.result(game, "showInterstitialResultCallback"));
        assertTrue(maxShown("2002"));

        JSONObject reward = GameScreen.showVideo(game, 7);
        // The flag 7 passed in comes back as videoFlag, next to a result of 0.
        assertEquals(7, reward.getInt("videoFlag"));
        assertEquals(0, reward.getInt("result"));
        assertTrue(maxShown("2003"));

        List<NativeAdData> received = ServedAds.nativeAds("NATIVE_BIG");
        assertTrue(received.get(0).getContent().get("parent_view") instanceof MaxAdView);
    }
}
