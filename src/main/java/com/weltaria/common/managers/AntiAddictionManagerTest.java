/*
 * Stub AntiAddictionManager whose under-age check only writes a debug log line and performs no
 * check.
 */
package com.weltaria.common.managers;

import androidx.annotation.Keep;

import com.weltaria.common.utils.SYS;

@Keep
public class AntiAddictionManagerTest implements AntiAddictionManager{
    @Override
    public void startUnderAgeCheck() {
        SYS.d("DBT-AntiAddictionManager","Test startUnderAgeCheck");
    }
}
