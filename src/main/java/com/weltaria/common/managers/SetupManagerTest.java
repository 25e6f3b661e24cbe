/*
 * Stub setup manager that logs the file's absolute path and returns 0 without touching the file.
 */
package com.weltaria.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

import com.weltaria.common.utils.SYS;

import java.io.File;

@Keep
public class SetupManagerTest implements SetupManager{

    @Override
    public int setupFile(Context context, File file) {
        // A null file throws here.
        SYS.d("DBT-SetupManager","setup file:"+file.getAbsolutePath());
        return 0;
    }

}
