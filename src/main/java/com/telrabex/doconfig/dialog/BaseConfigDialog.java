/*
 * Base for dialogs driven by a ConfigBean: the BaseDialog constructor inflates the layout and
 * calls initViews, then this constructor stores the config, calls fillContent on the found views
 * and re-applies the cancel flags. The static busy flag, shared by every instance, is cleared on
 * each dismiss.
 */
package com.telrabex.doconfig.dialog;

import android.app.Activity;
import android.view.View;

import com.telrabex.doconfig.data.ConfigBean;
import com.telrabex.doconfig.data.ConfigData;

public abstract class BaseConfigDialog extends BaseDialog implements View.OnClickListener {
    protected ConfigBean config2;
    public static boolean busy = false;
    //construction-method
    public BaseConfigDialog(Activity activity, ConfigData configData) {
        super(activity, configData);
        this.config2 = (ConfigBean) configData;
        fillContent();
        // BaseDialog set the flags while config2 was still null, so both were true. Re-applying
        // them here with a config present stops the back key and outside touches from cancelling
        // the dialog.
        updateCancelable();
        setDismissListener(new DismissListener() {
            @Override
            public void onDismiss2() {
                BaseConfigDialog.busy = false;
            }
        });
    }

    private boolean isConfigMissing() {
        return config2 == null;
    }

    // whether we can cancel the dialog while user's finger touching the other-areas outside dialog-content.
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return isConfigMissing();
    }


    @Override
    protected boolean isCancelable() {
        return isConfigMissing();
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        initViews(contentView);
    }

    @Override
    public void dismiss() {
        busy = false;
        super.dismiss();
    }

    protected abstract void initViews(View contentView);

    protected abstract void fillContent();

    void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

}
