/*
 * String preference kept under StorageInstallReferreString, using the base class's string read and
 * write with a null default.
 */
package com.weltaria.common.newstatistic.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class InstallReferrerPref extends PrefItem<String> {
    public InstallReferrerPref(Future<SharedPreferences> preferencesFuture) {
        super(preferencesFuture, "StorageInstallReferreString");
    }
}
