/*
 * Robolectric tests that drive ImageServiceImpl end to end against a local HTTP server that is
 * started fresh for each test. They cover the memory cache, the disk cache, error codes, GIF
 * handling and saveFile/openFile. Each test starts a load, polls with AppRun.waitFor until the
 * callback fires, and then checks server.requests.size() to prove whether the network was used.
 */
package com.bytedance.sdk.component.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bytedance.sdk.component.imageloader.ImageLoader;
import com.bytedance.sdk.component.imageloader.ImageResponse;
import com.bytedance.sdk.component.imageloader.LoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import testsupport.AppRun;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ImageServiceImplTest {

    /**
     * These bytes begin with the GIF89a signature, so DecodeTask takes its GIF path and never
     * tries to decode them as a bitmap.
     */
    private static final byte[] GIF = "GIF89a-frames".getBytes(StandardCharsets.US_ASCII);

    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private String base;

    /** Answers /image.png with a 4x3 PNG, /anim.gif with GIF bytes, /text.png with text, anything else with 404. */
    @Before
    public void startServer() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server = new LocalServer(request -> {
            // Any path other than the three known ones gets an empty body, and the empty length is
            // what turns the reply into a 404.
            byte[] body = request.path.equals("/image.png") ? png.toByteArray()
                    : request.path.equals("/anim.gif") ? GIF
                    : request.path.equals("/text.png") ? "no image".getBytes(StandardCharsets.US_ASCII) : new byte[0];
            return new LocalServer.Reply(body.length > 0 ? 200 : 404, body, "application/octet-stream");
        });
        base = server.url();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void anImageLoadsIntoAViewAndTheSecondLoadComesFromTheCache() throws Exception {
        ImageLoader loader = ImageServiceImpl.create(context, null);
        String url = base + "/image.png";
        ImageView view = new ImageView(context);

        loader.load(url).setTag3(url).intoView(view);
        AppRun.waitFor(() -> view.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(3, shown.getHeight());

        Result result = new Result();
        loader.load(url).intoCallback(result);
        AppRun.waitFor(() -> result.response != null);
        // Getting the same Bitmap instance, with still only one server request, shows that the
        // second load was served from the memory cache.
        assertSame(shown, result.response.getData());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void aNewLoaderReadsTheDiskCacheWithoutARequest() throws Exception {
        String url = base + "/image.png";
        Result first = new Result();
        ImageServiceImpl.create(context, null).load(url).intoCallback(first);
        AppRun.waitFor(() -> first.response != null);

        Result second = new Result();
        // A separate loader still needs no new request, so the bytes must have come from the disk
        // cache written by the first load.
        ImageServiceImpl.create(context, null).load(url).intoCallback(second);
        AppRun.waitFor(() -> second.response != null);
        assertEquals(4, ((Bitmap) second.response.getData()).getWidth());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void aFailedFetchAndACacheOnlyMissEndInOnError() throws Exception {
        ImageLoader loader = ImageServiceImpl.create(context, null);
        Result missing = new Result();
        loader.load(base + "/missing.png").intoCallback(missing);
        AppRun.waitFor(() -> missing.code != 0);
        // The 404 from the server surfaces as error code 2000.
        assertEquals(2000, missing.code);

        Result cacheOnly = new Result();
        loader.load(base + "/image.png").setFromCacheOnly(true).intoCallback(cacheOnly);
        AppRun.waitFor(() -> cacheOnly.code != 0);
        // A cache-only load of a URL that was never fetched fails with 1002 and never reaches the
        // server.
        assertEquals(1002, cacheOnly.code);
        assertEquals(1, server.requests.size());

        // bytes that are no image fail, and are not kept: the next load asks the server again
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        for (int load = 1; load <= 2; load++) {
            Result text = new Result();
            loader.load(base + "/text.png").intoCallback(text);
            AppRun.waitFor(() -> text.code != 0);
            assertEquals(1004, text.code);
            // The missing.png fetch left the count at 1, and each text load fetches again because
            // DecodeTask drops the undecodable bytes, so the count goes to 2 and then 3.
            assertEquals(1 + load, server.requests.size());
        }
    }

    @Test
    public void aGifIsHandedOnAsItsBytesAndOpenFileFindsItByItsUrl() throws Exception {
        ImageLoader loader = ImageServiceImpl.create(context, null);
        String url = base + "/anim.gif";
        Result result = new Result();
        loader.load(url).intoCallback(result);
        AppRun.waitFor(() -> result.response != null);
        assertArrayEquals(GIF, (byte[]) result.response.getData());

        // This finds the GIF by its URL alone, because DecodeTask stored the bytes under the
        // file-name key.
        try (InputStream in = loader.openFile(url, null)) {
            assertArrayEquals(GIF, in.readAllBytes());
        }
    }

    @Test
    public void saveFileThenOpenFileReturnsTheText() throws Exception {
        ImageLoader loader = ImageServiceImpl.create(context, null);
        String directory = new File(context.getFilesDir(), "notes").getPath();

        // saveFile returns true once the text has been written into the notes directory under the
        // app's files dir.
        assertTrue(loader.saveFile(directory, "note.txt", "hello"));
        try (InputStream in = loader.openFile(directory, "note.txt")) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The fields are volatile because the callback may write them on another thread while the test
     * thread polls them. A code of 0 means that no error has arrived yet.
     */
    private static class Result implements LoadCallback<Object> {
        volatile ImageResponse<Object> response;
        volatile int code;

        @Override
        public void onSuccess(ImageResponse<Object> response) {
            this.response = response;
        }

        @Override
        public void onError(int code, String msg, Throwable throwable) {
            this.code = code;
        }
    }
}
