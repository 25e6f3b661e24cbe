/*
 * Serves two generated PNGs from a local server, configures an icon ad with a day limit of 1,
 * preloads both images and shows the icon over the game. It checks the icon and, after a click,
 * the big image by their bitmap widths, that only two image requests were made, and that further
 * shows are refused first by the day limit and then by a total limit of 1.
 */
package com.weltaria.game.iconad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.weltaria.game.MainGameAct;
import com.weltaria.game.feed.AdSlot2;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.Views;

/**
 * An icon ad: its images fetched into the cache, shown over the game screen, its day limit.
 */
@RunWith(RobolectricTestRunner.class)
public class IconAdsTest {

    /**
     * Encodes a blank bitmap of the given size as PNG; the sizes differ so the width alone tells
     * which image is shown, 4 for the icon and 8 for the big one.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Reads the width of the bitmap in the view's drawable, so it must be a BitmapDrawable.
     */
    private static int shownWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void iconAdPreloadsShowsItsImagesAndStopsAtItsDayLimit() throws Exception {
        byte[] icon = png(4, 3);
        byte[] big = png(8, 6);
        // /icon.png returns the 4 by 3 image; any other path returns the 8 by 6 one.
        try (LocalServer images = new LocalServer(r -> new LocalServer.Reply(200, r.path.equals("/icon.png") ? icon : big, "image/png"))) {
            MainGameAct game = GameScreen.start();
            AdConfig config = new AdConfig();
            config.setName("castle");
            config.setPosition("home");
            config.setDayLimit(1);
            config.setIconName(images.url() + "/icon.png");
            config.setBigImageName(images.url() + "/big.png");
            AdSlot2 slot = new AdSlot2();
            slot.name = "home";
            slot.width = 80;
            slot.height = 80;

            config.preload(game);
            // Waits until canShow is true for both 0 and 1 before showing.
            AppRun.waitFor(() -> config.canShow(0) && config.canShow(1));
            IconAdsView view = IconAdsView.showIconAds(game, config, slot, 0);

            assertNotNull(view.getParent());
            List<ImageView> shown = Views.all(view, ImageView.class);
            // The first ImageView holds the icon, width 4.
            assertEquals(4, shownWidth(shown.get(0)));
            shown.get(0).performClick();
            // After the click the big image is found under view id 1000 and must be the 8-wide
            // one.
            ImageView bigImage = view.findViewById(1000);
            assertEquals(8, shownWidth(bigImage));
            // Only two image requests were made in all, so showing and clicking fetched nothing
            // beyond them.
            assertEquals(2, images.requests.size());

            // A second show on the same day is refused: the day count is already 1 against a limit
            // of 1.
            assertNull(IconAdsView.showIconAds(game, config, slot, 0));
            assertEquals(1, config.getDayCount());
            config.setDayLimit(5);
            // Raising the day limit to 5 alone would let a show through; the total limit of 1,
            // already used, refuses it.
            config.setTotalLimit(1);
            assertNull(IconAdsView.showIconAds(game, config, slot, 0));
        }
    }
}
