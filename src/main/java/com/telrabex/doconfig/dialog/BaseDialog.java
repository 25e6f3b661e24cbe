package com.telrabex.doconfig.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.telrabex.doconfig.R;
import com.telrabex.doconfig.data.ConfigBean;
import com.telrabex.doconfig.data.ConfigData;
import com.telrabex.doconfig.utils.UiUtils;
import com.weltaria.common.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 弹窗基类.
 */
public abstract class BaseDialog {

    // the dialog object.
    private final Dialog dialog;
    /**
     * Taken from the dialog in the constructor and assumed non-null; every later window call
     * relies on it.
     */
    private final Window window;
    private int dialogWidth = 0;
    // reference to the activity.
    public WeakReference<Activity> activityRef;
    // CONFIG-DATA PASSED TO getLayoutId.
    protected ConfigBean config;
    // DISMISS CALLBACK FOR THE DIALOG.
    private DismissListener dismissListener;

    /**
     * Subclass hooks run inside this constructor, so subclass fields are not yet assigned when
     * getLayoutId, onViewCreated and onInit execute.
     */
    public BaseDialog(Activity activity, ConfigData configData) {
        // Throws ClassCastException if configData is not a ConfigBean; a null value passes
        // through.
        this.config = (ConfigBean) configData;
        // CACHE REFERENCE TO ACTIVITY.
        activityRef = new WeakReference<>(activity);
        // CREATE THE DIALOG WITH THE ACT CONTEXT.
        dialog = new Dialog(activity, R.style.dbtPolicy_dialog_style);
        // take 0.8 the width of the screen.
        Display screenManager = activity.getWindowManager().getDefaultDisplay();
        window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of the display width at construction time, e.g. a 1080-pixel display gives
        // 864; it is not recomputed on rotation.
        params.width = (int) (screenManager.getWidth() * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Recorded here because params.width is only read back at this point.
        dialogWidth = params.width;
        window.setAttributes(params);
        // log when the dialog is cancelled.
        dialog.setOnCancelListener(dialog -> LogUtil.print("Acme-DoConfig", "dialogOnCancel"));
        // inflate the dialog-view via sub-classes.
        View dialogView = inflateContent(activity);
        // Runs createView, which calls getLayoutId and onViewCreated before any subclass
        // constructor body has run.
        dialog.setContentView(dialogView);
        // Cancel flags are read during super construction, so a subclass depending on its own
        // fields gets their defaults here; updateCancelable re-applies them later.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());
        // The transparent background lets the inflated layout draw its own shape instead of the
        // themed frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Runs last in the constructor, after the content view is attached.
        onInit();
    }

    // INFLATE THE ROOT VIEW FOR THE DIALOG VIA SUB-CLASS.
    private View inflateContent(Context context) {
        return createView(context);
    }

    // SUBCLASSES SHOULD OVERRIDE THIS METHOD TO SPECIFY WHETHER SOFT BACK-KEY ENABLES.
    protected abstract boolean isCancelable();

    public void show() {
        // Skips a second show call while the dialog is already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    // OVERRIDING METHOD SHOULD CALL super.dismiss() TO CALL DIALOG DISMISS METHOD.
    public void dismiss() {
        if (dialog != null) {
            // cancel rather than dismiss, so the cancel listener logs and the dismiss listener
            // also fires.
            dialog.cancel();
        }
    }

    // re-apply the cancel flags.
    public void updateCancelable() {
        // Call after subclass fields are set so the flags reflect them rather than the values seen
        // during construction.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());
    }

    // LET THE SUBCLASSES IMPLEMENT THIS METHOD TO INDICATE THE LAYOUT BY DATA OF CONFIG-DATA.
    @LayoutRes
    protected abstract int getLayoutId(ConfigData configRsp);

    // CREATING THE CONTENT VIEW OF THE DIALOG.
    protected View createView(Context context) {
        // inflate the content-view via sub-classes.
        View contentView = UiUtils.inflateView(context, getLayoutId(config));
        // notify the sub-classes.
        onViewCreated(contentView);
        return contentView;
    }

    // SUB-CLASSES SHOULD OVERRIDE THIS METHOD TO FILL THE UI-CONTENT.
    protected void onViewCreated(View contentView) {
        // STUB WITH EMPTY-BODY.
    }

    // SET DISMISS LISTENER FOR THE DIALOG.
    public void setDismissListener(DismissListener listener) {
        // Replaces any previous listener; only one dismiss callback is kept.
        this.dismissListener = listener;
        // INNER BIND THE LISTENER.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fires for every dismissal path, including cancel and back key, as long as a
                // listener was set.
                dismissListener.onDismiss2();
            }
        });
    }

    // whether we can cancel the dialog while user's finger touching the other-areas outside dialog-content.
    protected abstract boolean isCanceledOnTouchOutside();

    // GET THE ACTIVITY OF THE DIALOG.
    protected Activity getActivity() {
        // Null once the activity has been garbage collected; callers must check.
        return activityRef != null ? activityRef.get() : null;
    }

    protected void onInit() {

    }

    /**
     * Called on every dismissal, regardless of how the dialog was closed.
     */
    public interface DismissListener {
        void onDismiss2();
    }

}
