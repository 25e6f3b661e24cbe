package com.weltaria.game;

import com.weltaria.common.ConfigHelper;
import com.weltaria.common.UserAppHelper;

import java.io.File;

/**
 * Facts about the game screen's environment.
 */
public class GameActHelper {

    /**
     * The app's external cache folder, ending with a separator.
     */
    public static String getExternalCacheDirPathStatic() {
        File dir = UserAppHelper.curApp().getExternalCacheDir();
        // External storage may be unavailable, in which case the internal cache folder is used.
        if (dir == null) {
            dir = UserAppHelper.curApp().getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Where the app is published: 0 is China (setting AppLocation).
     */
    public static int getAppLocal() {
        // Defaults to 0, so a build without AppLocation counts as China.
        return ConfigHelper.getInt("AppLocation", 0);
    }
}
