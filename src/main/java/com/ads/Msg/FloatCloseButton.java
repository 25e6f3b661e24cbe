/*
 * Keeps one lazily created button labelled "dbtclose" and moves it into whichever FrameLayout is
 * picked as its host. attach(Activity) records the activity and finds the host through
 * getActivityRoot. When the "AppLocation" config is 0, that method reads WindowManagerGlobal's
 * view list by reflection and uses the newest window root if it is a FrameLayout. Otherwise it
 * falls back to the activity's content frame. The host is held through a WeakReference. remove()
 * clears the button on the main thread and detach hides it and takes it out of the host, so
 * setOnClickListener only has an effect after attach has created the button.
 */
package com.ads.Msg;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.weltaria.common.ConfigHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class FloatCloseButton {
    /**
     * Volatile plus the double check in getInstance makes every thread see a fully built single
     * instance.
     */
    private static volatile FloatCloseButton mInstance;

    private long beginShowTime;
    private String platformName;
    private String TAG = "AdsCloseButton";

    /**
     * Strong reference set by attach(Activity); detach() uses it to look up the root again.
     */
    private Activity activity;

    public static  FloatCloseButton getInstance() {
        if (mInstance == null) {
            synchronized (FloatCloseButton.class) {
                if (mInstance == null) {
                    mInstance = new FloatCloseButton();
                }
            }
        }
        return mInstance;
    }

    public Activity getActivity(){
        return activity;
    }


    private Button btn;
    /**
     * Weak so the singleton does not keep a detached view tree in memory; get() returns null once
     * the host is collected.
     */
    private WeakReference<FrameLayout> mContainer;
    /**
     * Built once in the constructor with top-end gravity, a 400 px top margin and a 13 px right
     * margin.
     */
    private ViewGroup.LayoutParams mLayoutParams;


    private FloatCloseButton() {
        this.mLayoutParams = this.getParams();
    }

    /**
     * Fields reset at once, but view removal is posted to the main looper so this can be called
     * from any thread; the button is dropped afterwards, so the next attach builds a new one
     * without a listener.
     */
    public FloatCloseButton remove() {
        AdDebugHelper.LogDByDebug(TAG + " FloatCloseButton remove");
        this.beginShowTime = 0L;
        this.platformName = "";

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (btn == null) {
                    return;
                }

                // Removes only when the button is in a window and the host still exists; btn is
                // cleared either way.
                if (ViewCompat.isAttachedToWindow(btn) && getContainer() != null) {
                    getContainer().removeView(btn);
                }
                btn = null;
            }
        });
        return this;
    }


    public FloatCloseButton attach(Activity activity) {
        this.activity = activity;
        AdDebugHelper.LogDByDebug(TAG + " attach");
        this.attach(this.getActivityRoot(activity));
        return this;
    }

    /**
     * Creates the button on first use, right-aligned and vertically centred, and makes it visible
     * on every call. If it already sits in this container nothing else happens; if it sits in
     * another parent it is removed first, since Android refuses to add a view that already has a
     * parent.
     */
    public FloatCloseButton attach(FrameLayout container) {
        if (this.btn == null) {
            this.btn = new Button(container.getContext());
            this.btn.setId(200001);
            this.btn.setText("dbtclose");
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            btn.setLayoutParams(lp);
        }

        this.btn.setVisibility(View.VISIBLE);

        if (container == null) {
            this.mContainer = new WeakReference<>(container);
            return this;
        } else {
            if (this.btn.getParent() == container) {
                return this;
            } else {
                if (this.btn.getParent() != null) {
                    ((ViewGroup)this.btn.getParent()).removeView(this.btn);
                }
                this.mContainer = new WeakReference<>(container);
                container.addView(this.btn);
                return this;
            }
        }
    }

    /**
     * Hides the button first so it is invisible even when the container lookup below finds nothing
     * to remove it from.
     */
    public FloatCloseButton detach() {
        AdDebugHelper.LogDByDebug(TAG + " detach activity");
        if (this.btn != null) {
            this.btn.setVisibility(View.GONE);
        }
        this.detach(this.getActivityRoot(activity));
        return this;
    }

    /**
     * The weak host reference is cleared only when it points at this container, so detaching from
     * some other frame leaves the recorded host as it is.
     */
    public FloatCloseButton detach(FrameLayout container) {
        if (this.btn != null && container != null && ViewCompat.isAttachedToWindow(this.btn)) {
            container.removeView(this.btn);
        }

        if (this.getContainer() == container) {
            this.mContainer = null;
        }

        return this;
    }

    public Button getView() {
        return this.btn;
    }

    public FloatCloseButton setOnClickListener(View.OnClickListener l) {
        AdDebugHelper.LogDByDebug(TAG + " setOnClickListener ");
        if (this.btn != null) {
            this.btn.setOnClickListener(l);
        }
        return this;
    }

    /**
     * Does nothing once the host is gone or was never set.
     */
    private void addViewToWindow(View view) {
        if (this.getContainer() == null) {
            return;
        }
        this.getContainer().addView(view);
    }

    private FrameLayout getContainer() {
        return this.mContainer == null ? null : this.mContainer.get();
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP|Gravity.END;
        int topXY = 400;
        lp.setMargins(lp.leftMargin, topXY, 13, lp.bottomMargin);
        return lp;
    }

    /**
     * When AppLocation is 0 it tries the newest window first, e.g. with the activity decor at
     * index 0 and a dialog at index 1 it takes index 1, since DecorView extends FrameLayout.
     */
    private FrameLayout getActivityRoot(Activity paActivity) {
        int floatCloseType = ConfigHelper.getIntValue("AppLocation", 0);
        if (floatCloseType == 0) {
            // 通过反射取 WindowManagerGlobal 中最上层的窗口视图
            try {
                Class topClass = Class.forName("android.view.WindowManagerGlobal");
                Field topField = topClass.getDeclaredField("sDefaultWindowManager");
                topField.setAccessible(true);
                Object topObj = topField.get(topClass);
                Field topItemsField = topObj.getClass().getDeclaredField("mViews");
                topItemsField.setAccessible(true);
                topClass.getMethod("removeView",View.class, boolean.class);

                ArrayList topViews = (ArrayList<View>) topItemsField.get(topObj);
                if (topViews != null && topViews.size() > 0) {
                    // The last entry is the most recently added window root.
                    int topViewIndex = topViews.size()-1;
                    View topView = (View) topViews.get(topViewIndex);
                    if (topView != null) {
                        String topViewClass = topView.getClass().getSimpleName();
                        AdDebugHelper.LogDByDebug(TAG + " topView: " + topViewClass);
                        if (topView instanceof FrameLayout) {
                            return (FrameLayout) topView;
                        }
                    }
                }
            }catch (ClassNotFoundException
                    | NoSuchFieldException
                    | IllegalAccessException
                    | NoSuchMethodException e){
                // Reflection failures are printed and the code falls through to the activity
                // content frame.
                e.printStackTrace();
            }

        }
        // Without an activity and without a reflective match there is no host, and callers receive
        // null.
        if (paActivity == null) {
            return null;
        }

        try {
            Window window = paActivity.getWindow();
            // android.R.id.content is the frame that holds the activity's own layout.
            FrameLayout tempFrameLayout = (FrameLayout) window.getDecorView().findViewById(android.R.id.content);
            return tempFrameLayout;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
