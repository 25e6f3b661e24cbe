/*
 * Runs the Pangle feed adapter (635) against two local servers. One serves the ad config, and the
 * other answers every creative request with a generated PNG. The system property PangleCreativeUrl
 * points the adapter at the creative server for this class and is cleared afterwards. Each PNG's
 * width equals the length of its request path, so the bitmap widths show which URL produced the
 * media image and which produced the icon.
 */
package com.ads.adapters;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * A native zone served by Pangle's feed ads, from the app's start: the adapter downloads the ad's
 * image and icon from the creative server and hands them on in a NativeAdData.
 */
@RunWith(RobolectricTestRunner.class)
public class PangleNativeFeedTest {
    private static LocalServer configServer;
    private static LocalServer creativeServer;

    /** A PNG whose width is the path's length and whose height is 20. */
    private static LocalServer.Reply png(String path) {
        // Example: the path /creative/900000005/icon has 24 characters, so its reply is a 24 by 20
        // image.
        BufferedImage image = new BufferedImage(path.length(), 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            // ImageIO.write declares IOException, so it is rethrown unchecked to let png serve as
            // the handler passed to LocalServer.
            throw new IllegalStateException(e);
        }
        return new LocalServer.Reply(200, out.toByteArray(), "image/png");
    }

    @BeforeClass
    public static void serve() throws Exception {
        configServer = ServedAds.serve("pangle-feed",
                "{\"adzType\":3,\"adzId\":\"4005\",\"adzCode\":\"NATIVE_BIG\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":635,\"adIdVals\":\"5000001,900000005\",\"priority\":1,\"percent\":1}]}");
        creativeServer = new LocalServer(request -> png(request.path));
        System.setProperty("PangleCreativeUrl", creativeServer.url() + "/creative");
    }

    @AfterClass
    public static void stopServers() {
        // The property is cleared so that later classes in the same JVM do not point at this
        // closed server.
        System.clearProperty("PangleCreativeUrl");
        ServedAds.stop(configServer);
        creativeServer.close();
    }

    @Test
    public void feedAdComesWithItsDownloadedImage() {
        GameScreen.start("pangle-feed");
        List<NativeAdData> received = ServedAds.nativeAds("NATIVE_BIG");

        ImageView image = (ImageView) ((ViewGroup) received.get(0).getContent().get("media_view")).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals("/creative/900000005/image".length(), bitmap.getWidth());
        Bitmap icon = ((BitmapDrawable) ((ImageView) received.get(0).getContent().get("icon_view")).getDrawable()).getBitmap();
        assertEquals("/creative/900000005/icon".length(), icon.getWidth());
        // Exactly two creative requests, one for the image and one for the icon, means neither
        // download was repeated.
        assertEquals(2, creativeServer.requests.size());
    }
}
