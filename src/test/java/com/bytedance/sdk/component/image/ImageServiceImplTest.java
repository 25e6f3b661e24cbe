package com.bytedance.sdk.component.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.sdk.component.imageloader.ImageLoader;
import com.bytedance.sdk.component.imageloader.ImageResponse;
import com.bytedance.sdk.component.imageloader.LoadCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageServiceImplTest {

    private static final byte[] GIF = "GIF89a-frames".getBytes(StandardCharsets.US_ASCII);

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String base;

    /** Answers /image.png with a 4x3 PNG, /anim.gif with GIF bytes, anything else with 404. */
    @Before
    public void startServer() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/image.png") ? png.toByteArray()
                    : path.equals("/anim.gif") ? GIF : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void anImageLoadsIntoAViewAndTheSecondLoadComesFromTheCache() throws Exception {
        ImageLoader loader = ImageServiceImpl.create(context, null);
        String url = base + "/image.png";
        ImageView view = new ImageView(context);

        loader.load(url).setTag3(url).intoView(view);
        await(() -> view.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(3, shown.getHeight());

        Result result = new Result();
        loader.load(url).intoCallback(result);
        await(() -> result.response != null);
        assertSame(shown, result.response.getData());
        assertEquals(1, requests.get());
    }

    @Test
    public void aNewLoaderReadsTheDiskCacheWithoutARequest() throws Exception {
        String url = base + "/image.png";
        Result first = new Result();
        ImageServiceImpl.create(context, null).load(url).intoCallback(first);
        await(() -> first.response != null);

        Result second = new Result();
        ImageServiceImpl.create(context, null).load(url).intoCallback(second);
        await(() -> second.response != null);
        assertEquals(4, ((Bitmap) second.response.getData()).getWidth());
        assertEquals(1, requests.get());
    }

    @Test
    public void aFailedFetchAndACacheOnlyMissEndInOnError() throws Exception {
        ImageLoader loader = ImageServiceImpl.create(context, null);
        Result missing = new Result();
        loader.load(base + "/missing.png").intoCallback(missing);
        await(() -> missing.code != 0);
        assertEquals(2000, missing.code);

        Result cacheOnly = new Result();
        loader.load(base + "/image.png").setFromCacheOnly(true).intoCallback(cacheOnly);
        await(() -> cacheOnly.code != 0);
        assertEquals(1002, cacheOnly.code);
        assertEquals(1, requests.get());
    }

    @Test
    public void aGifIsHandedOnAsItsBytesAndOpenFileFindsItByItsUrl() throws Exception {
        ImageLoader loader = ImageServiceImpl.create(context, null);
        String url = base + "/anim.gif";
        Result result = new Result();
        loader.load(url).intoCallback(result);
        await(() -> result.response != null);
        assertArrayEquals(GIF, (byte[]) result.response.getData());

        try (InputStream in = loader.openFile(url, null)) {
            assertArrayEquals(GIF, in.readAllBytes());
        }
    }

    @Test
    public void saveFileThenOpenFileReturnsTheText() throws Exception {
        ImageLoader loader = ImageServiceImpl.create(context, null);
        String directory = new File(context.getFilesDir(), "notes").getPath();

        assertTrue(loader.saveFile(directory, "note.txt", "hello"));
        try (InputStream in = loader.openFile(directory, "note.txt")) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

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
