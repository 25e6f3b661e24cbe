// Stand-in for the Vungle SDK's Android device info, which ServiceLocator wires. Nothing in the
// project reads it: its flags are false, its number 0 and its text null, and the user agent it
// hands on is the system's http.agent property.
package com.vungle.warren.utility.platform;

import android.content.Context;

import androidx.core.util.Consumer;

import com.vungle.warren.persistence.Repository;
import com.vungle.warren.utility.fA.DeviceInfo;

import java.util.concurrent.Executor;

public class AndroidDeviceInfo implements DeviceInfo {

    public AndroidDeviceInfo(Context context, Repository repository, Executor executor) {
    }

    @Override
    public boolean CVUej() {
        return false;
    }

    @Override
    public String Msg() {
        return null;
    }

    @Override
    public boolean YjAu() {
        return false;
    }

    @Override
    public void fA(Consumer<String> userAgentReadyCallback) {
        userAgentReadyCallback.accept(System.getProperty("http.agent"));
    }

    @Override
    public boolean fA() {
        return false;
    }

    @Override
    public double hWxP() {
        return 0;
    }

    @Override
    public boolean uA() {
        return false;
    }

    @Override
    public boolean zl() {
        return false;
    }
}
