/*
 * Turns changes in the media store's image table into screenshot reports: startListening registers
 * the observer, each change queries the newest image's file path, and a path containing
 * "screenshot" in any letter case goes to the listener from setListener until stopListening
 * removes the observer.
 */
package com.weltaria.game.screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.weltaria.common.utils.SYS;

/**
 * Watches the media store's images and reports each new image whose path names a screenshot.
 */
public class ScreenshotWatcher {
    private static final String TAG = "DBT-ScreenshotWatcher";
    private final ContentResolver resolver;
    private WatcherListener listener;
    /**
     * The main-looper Handler delivers onChange, so both the query and the listener call run on
     * the main thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String path = newestImagePath(uri);
            if (path != null && path.toLowerCase().contains("screenshot") && listener != null) {
                listener.onScreenShot(path);
            }
        }
    };

    public interface WatcherListener {
        void onScreenShot(String path);
    }

    public static ScreenshotWatcher create(Context context) {
        return new ScreenshotWatcher(context.getContentResolver());
    }

    private ScreenshotWatcher(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void setListener(WatcherListener listener) {
        this.listener = listener;
    }

    public void log(String msg) {
        SYS.d(TAG, msg);
    }

    public void startListening() {
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListening() {
        resolver.unregisterContentObserver(observer);
    }

    private String newestImagePath(Uri uri) {
        // A null uri falls back to the whole table. Because registerContentObserver is given true,
        // a change may also arrive as a single image's URI, and then only that row is read.
        Uri images = uri != null ? uri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = resolver.query(images, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // Sorting by DATE_ADDED descending puts the newest image first; a null cursor or an
            // empty result gives null, which reports nothing.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            log("query failed: " + e);
            return null;
        }
    }
}
