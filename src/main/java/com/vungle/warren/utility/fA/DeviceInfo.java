/*
 * Declares device queries returning booleans, a nullable string and a double, plus one taking a
 * String callback.
 */
package com.vungle.warren.utility.fA;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

public interface DeviceInfo {

    boolean CVUej();

    @Nullable
    String Msg();

    boolean YjAu();

    void fA(Consumer<String> userAgentReadyCallback);

    boolean fA();

    double hWxP();

    boolean uA();

    boolean zl();
}
