/*
 * Shows native ads in a 600 by 500 slot added over the game screen and checks that the title and
 * the call-to-action button end up visible inside it. The first test goes through
 * AdsManager.showFeedAds and waits for the slot to fill. The second builds the ad data by hand,
 * calls TitleBarFeedLayout.show directly, and also checks the parent view placed into the slot and
 * the listener's onShowNativeAd call.
 */
package com.weltaria.game.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.adapters.NativeAdData;
import com.weltaria.ad.AdsManager;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.feed.layout.TitleBarFeedLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.Views;

/**
 * A native ad laid out in the game's feed slot by each feed layout.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedLayoutTest {

    /**
     * Adds a fresh container to the game's content so each layout has a sized parent to fill.
     */
    private static FrameLayout slot(MainGameAct game) {
        FrameLayout container = new FrameLayout(game);
        game.addContentView(container, new FrameLayout.LayoutParams(600, 500));
        return container;
    }

    /**
     * Builds a layout config whose only entry places the picture at the given rect; the second
     * test passes an empty rect.
     */
    private static FeedAdsLayoutConfig pictureAt(Rect picture) {
        return new FeedAdsLayoutConfig(Map.of(Cocos2dxAdsViewHelper.VNPicture, picture));
    }

    /**
     * True only when container lies on view's parent chain and view itself is VISIBLE; the
     * ancestors' visibility is not checked, and a view outside the container gives false.
     */
    private static boolean isIn(View view, View container) {
        // Steps to the parent while it is a View; the view root is not a View, so the walk stops
        // there.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == container) {
                return view.getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    @Test
    public void adMobAdInPlatformFeedLayoutShowsTitleAndButton() {
        MainGameAct game = GameScreen.start();
        FrameLayout container = slot(game);
        // The picture rect leaves 20 pixels at each side and 10 at top and bottom of the 600 by
        // 500 slot.
        AdsManager.getInstance().showFeedAds("NATIVE_BIG", container, "feed", 2,
                pictureAt(new Rect(20, 10, 580, 490)), new FeedAdsColorConfig(Map.of()));
        // The ad loads asynchronously, and the slot stays empty until it is filled.
        AppRun.waitFor(() -> container.getChildCount() > 0);

        // The title is found by its exact text.
        TextView title = Views.text(container, "ca-app-pub-0000000000000000/1000000005");
        assertTrue(isIn(title, container));
        // The first Button in the slot is taken as the call-to-action.
        Button action = Views.all(container, Button.class).get(0);
        assertTrue(isIn(action, container));
    }

    @Test
    public void otherNetworksAdInTitleBarVideoCubeShowsTitleAndButton() {
        MainGameAct game = GameScreen.start();
        FrameLayout container = slot(game);
        // Ad content built by hand: a parent view that must end up in the slot, a title to show, a
        // company and the DATA_VIEW type.
        Map<String, Object> content = new HashMap<>();
        content.put("parent_view", new FrameLayout(game));
        content.put("title", "Castle Run");
        content.put("company", "MAX");
        content.put("type", FeedAdsType.DATA_VIEW);
        List<View> shown = new ArrayList<>();
        // Records each view passed to onShowNativeAd; click and remove are left empty.
        NativeAdData data = new NativeAdData(new NativeAdData.NativeAdListener() {
            @Override
            public void onShowNativeAd(View view) {
                shown.add(view);
            }

            @Override
            public void onClickNativeAd(View view) {
            }

            @Override
            public void onRemoveNativeAd(View view) {
            }
        });
        data.setContent(content);
        FeedAdsGameInfo info = new FeedAdsGameInfo(data, GameAdsBtnType.OVER_SCENE_VIDEO, 0, 0);

        // Called directly, so the layout runs synchronously and needs no wait.
        new TitleBarFeedLayout().show(game, container, info, pictureAt(new Rect()), new FeedAdsColorConfig(Map.of()));

        List<TextView> texts = Views.all(container, TextView.class);
        assertTrue(texts.stream().anyMatch(v -> "Castle Run".equals(String.valueOf(v.getText())) && isIn(v, container)));
        // The button must read play and be visible in the slot.
        assertTrue(Views.all(container, Button.class).stream().anyMatch(b -> "play".equals(String.valueOf(b.getText())) && isIn(b, container)));
        assertTrue(isIn((View) content.get("parent_view"), container));
        // The listener must be told exactly once, with the slot container as the shown view.
        assertEquals(List.of(container), shown);
    }
}
