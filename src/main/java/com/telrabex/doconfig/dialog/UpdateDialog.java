/*
 * Update prompt that lists the config's text lines, shows its version twice and offers two
 * buttons: the right one opens the app store, and the left one either finishes the activity or
 * just closes the dialog. Behaviour turns on config2.isConstraint(). When it is 0, the left button
 * reads exit game and the dialog stays open after the store opens; otherwise both buttons close
 * it. Both clicks share one 400 ms debounce and report a statistics event.
 */
package com.telrabex.doconfig.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrabex.doconfig.R;
import com.telrabex.doconfig.data.ConfigData;
import com.telrabex.doconfig.utils.StatisticsReporter;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.utils.MarketConfig;
import com.weltaria.common.utils.NativeAdData;

public class UpdateDialog extends BaseConfigDialog {
    //title
    private TextView titleText;
    //content
    private RecyclerView recyclerView;
    //version name
    private TextView versionName;
    //version name1
    private TextView versionNameAlt;
    /**
     * Like the other view fields, this has no initializer, because one would run after the
     * superclass constructor and wipe the view set by initViews.
     */
    private Button rightButton;
    private Button leftButton;
    protected boolean selectedStyle = true;
    private long lastClickTime;

    //construction-method
    public UpdateDialog(Activity activity, ConfigData configData) {
        super(activity, configData);
    }

    private boolean isRapidClick() {
        long now = System.currentTimeMillis();
        // lastClickTime moves on every call, even rejected ones, so taps at 1000, 1300, 1600 and
        // 2100 ms give accept, reject, reject, accept. The first tap passes because the field
        // starts at 0.
        boolean result = now - lastClickTime < 400;
        lastClickTime = now;
        return result;
    }

    private void onLeftClicked() {
        if (isRapidClick()) return;
        exitOrDismiss();
    }

    private void onRightClicked() {
        if (isRapidClick()) return;
        startUpdate();
    }

    // exit the game or give up the update, then close the dialog.
    private void exitOrDismiss() {
        // With the activity gone, this returns without dismissing the dialog.
        if (activityRef == null || activityRef.get() == null) return;
        if (this.config2.isConstraint() == 0) {
            // report the exit game event.
            StatisticsReporter.reportClickExitGame();
            // finish the act
            BaseAct curActivity = ((BaseAct) activityRef.get());
            curActivity.finishAct();
        } else {
            // report the give-up-update event.
            StatisticsReporter.reportClickGiveUpUpdate();
        }
        dismiss();
    }

    // 跳转应用商店更新.
    private void startUpdate() {
        StatisticsReporter.reportClickToMarket();
        Activity currentAct = activityRef.get();
        if (currentAct != null) {
            // invoke to app-store to update the new version.
            NativeAdData.gotoMarket(currentAct, UserApp.getAppPkgName(UserApp.curApp())
                    , MarketConfig.getInstance().getMarketName());
        }
        // update dialog should be constraint or not.
        if (this.config2.isConstraint() != 0) {
            dismiss();
        }
    }

    @Override
    protected int getLayoutId(ConfigData configRsp) {
        // Runs from the BaseDialog constructor before fillContent, so the adapter is built with
        // the selected style.
        this.selectedStyle = true;
        return R.layout.do_config_normal_style_default;
    }

    @Override
    protected void fillContent() {
        // Runs inside the superclass constructor after initViews has found the views. With no
        // config, no text is filled and no click listener is attached.
        if (config2 == null) return;
        String title = config2.getInfo().getConfigTitle();
        String content = config2.getInfo().getConfigInfo();
        // A config code of 12, for example, shows as V12 in both version views.
        String version = "V" + config2.getInfo().getConfigCode();
        versionName.setText(version);
        versionNameAlt.setText(version);
        ConfigContentAdapter conf_content_adapter = new ConfigContentAdapter(content, selectedStyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        recyclerView.setAdapter(conf_content_adapter);
        titleText.setText(TextUtils.isEmpty(title) ? this.getActivity().getString(R.string.ask_to_update_new_version) : title);
        //if is can not constraint dialog
        if (config2.isConstraint() == 0) {
            //set left button text
            leftButton.setText(R.string.exit_game);
            leftButton.setBackgroundResource(R.drawable.do_config_bt_red);
            leftButton.setTextColor(activityRef.get().getResources().getColor(R.color.color_red));
        }
        setClickListeners(rightButton, leftButton);
    }

    @Override
    protected void initViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.tv_dialog_rv);
        titleText = contentView.findViewById(R.id.tv_dialog_title);
        versionName = contentView.findViewById(R.id.tv_version_name);
        versionNameAlt = contentView.findViewById(R.id.tv_version_name1);
        rightButton = contentView.findViewById(R.id.bt_right);
        leftButton = contentView.findViewById(R.id.bt_left);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons get this listener, and any other id is ignored.
        if (view.getId() == R.id.bt_right) {
            onRightClicked();
        } else if (view.getId() == R.id.bt_left) {
            onLeftClicked();
        }
    }

}
