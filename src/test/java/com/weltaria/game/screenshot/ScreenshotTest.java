/*
 * Registers an in-memory content provider under the media store authority, starts the game with
 * the ScreenshotListener property on, inserts a camera photo and then a screenshot path, and
 * checks that exactly one Screenshots analytics event was logged. The provider keeps inserted
 * paths in a list, answers queries newest first and sends a change notification on each insert.
 */
package com.weltaria.game.screenshot;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.weltaria.game.MainGameAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.analytics.AnalyticsService;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    /** The device's media store, as far as images go. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Inserted DATA paths in insert order; the last segment of a row uri is its 1-based
         * position in this list.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Rows come out in reverse insert order, so the first row is the newest image;
            // projection, selection and order are ignored.
            for (int i = paths.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{paths.get(i)});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The row id is the list size after adding, so the first insert gives .../1 and the
            // second .../2.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(paths.size()));
            // Notifies on the new row's uri so content observers on the media store hear of the
            // insert.
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/png.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void screenshotFeatureOn() {
        // Turns the ScreenshotListener property on before the test builds the game.
        System.setProperty("ScreenshotListener", "true");
    }

    @Test
    public void aNewScreenshotInTheMediaStoreIsReportedAsTheScreenshotsEvent() {
        // Registered before the game is built, so any media store query from the game reaches this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Robolectric.buildActivity(MainGameAct.class).setup();

        insertImage("/sdcard/DCIM/Camera/IMG_0001.jpg");
        // Runs pending main-looper work so the change is handled before the next insert.
        AppRun.idle(0);
        insertImage("/sdcard/Pictures/Screenshots/Screenshot_20261212.png");
        AppRun.idle(0);

        // Only the path under Screenshots counts; the camera photo inserted first must not produce
        // an event.
        assertEquals(1, AnalyticsService.getEvents().stream().filter(e -> e.name.equals("Screenshots")).count());
    }

    private static void insertImage(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        AppRun.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
