/*
 * Stub config manager in which every lifecycle and dialog hook only writes a debug log line, so no
 * config is loaded and no dialog is shown. The update-entrance check always answers false.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.weltaria.common.utils.SYS;

@Keep
public class DoConfigManagerTest implements DoConfigManager{
    @Override
    public void doLoadConfig(Context context) {
        SYS.d("DBT-DoConfigManager","Test doLoadConfig");
    }

    @Override
    public void showConfigDialog(Context context) {
        SYS.d("DBT-DoConfigManager","Test showConfigDialog");
    }

    @Override
    public void showClickDialog() {
        SYS.d("DBT-DoConfigManager","Test showClickDialog");
    }

    @Override
    public boolean checkShowUpdateEntrance() {
        SYS.d("DBT-DoConfigManager","Test checkShowUpdateEntrance");
        return false;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SYS.d("DBT-DoConfigManager","Test onActivityCreate");
    }

    @Override
    public void onActivityResume() {
        SYS.d("DBT-DoConfigManager","Test onActivityResume");
    }

    @Override
    public void onActivityPause() {
        SYS.d("DBT-DoConfigManager","Test onActivityPause");
    }

    @Override
    public void onActivityDestroy() {
        SYS.d("DBT-DoConfigManager","Test onActivityDestroy");
    }

    @Override
    public void onWelcomeLoadConfig(ConfigCallback configCallback) {
        SYS.d("DBT-DoConfigManager","Test onWelcomeLoadConfig");
        // The welcome-screen load still invokes the callback at once when one is given, so callers
        // waiting on config go on instead of stalling. A null callback is skipped.
        if(configCallback != null){
            configCallback.onConfigCallback();
        }
    }

}
