// Stand-in for the house-ad SDK (an ad service): a native house ad. A load with a slot id fills:
// the ad's view, image, icon, title and text (its bundle names no icon file); an empty id fails
// with no-fill. show() reports displayed; click() would open the ad's landing page, which the
// stand-in has not. Events are posted on the main looper.
package com.weltaria.api.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.weltaria.api.utils.AdViewListener;
import com.weltaria.api.utils.FileUtil;

public class ApiNativeAd {
    private final Context context;
    private final String slotId;
    private final Bundle bundle = new Bundle();
    private AdViewListener listener;
    private ImageView view;

    public ApiNativeAd(Context context, int apiId, String appId, String slotId, AdViewListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void load() {
        FileUtil.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(slotId)) {
                listener.onRecieveFailed(null, "no fill");
                return;
            }
            bundle.putString("title", "House ad " + slotId);
            bundle.putString("text", "A game from the same studio");
            bundle.putString("icon", "");
            view = new ImageView(context);
            view.setImageBitmap(getImg());
            listener.onRecieveSuccess(view);
        }, 0);
    }

    public void show() {
        FileUtil.post(() -> {
            if (listener != null) {
                listener.onDisplayed(view);
            }
        }, 0);
    }

    public void click() {
    }

    public Bitmap getImg() {
        return solid(320, 180, Color.rgb(0, 121, 107));
    }

    public Bitmap getIcon() {
        return solid(64, 64, Color.rgb(255, 160, 0));
    }

    public String getTitle() {
        return bundle.getString("title");
    }

    public String getText() {
        return bundle.getString("text");
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
