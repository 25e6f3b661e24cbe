/*
 * Sets up from a given file and returns an int result.
 */
package com.weltaria.common.managers;

import android.content.Context;

import java.io.File;

public interface SetupManager {
    int setupFile(Context context, File file);
}
