// Stand-in for the Vungle SDK's log manager, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren.log;

import android.content.Context;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.persistence.CacheManager;
import com.vungle.warren.persistence.PreferenceStore;
import java.util.concurrent.Executor;

public class LogManager {

    public LogManager(Context context, CacheManager cacheManager, VungleApiClient apiClient,
                      Executor executor, PreferenceStore preferences) {
    }
}
