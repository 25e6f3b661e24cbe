// Stand-in for the Vungle SDK's ad loader, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren;

import com.vungle.warren.downloader.Downloader;
import com.vungle.warren.measurement.MeasurementHelper;
import com.vungle.warren.persistence.CacheManager;
import com.vungle.warren.persistence.Repository;
import com.vungle.warren.utility.ExecutorProvider;

public class AdLoader {

    public AdLoader(ExecutorProvider executors, Repository repository, VungleApiClient apiClient,
                    CacheManager cacheManager, Downloader downloader, RuntimeValues runtimeValues,
                    SdkState sdkState, LoadCoordinator loadCoordinator, LoadTracker loadTracker,
                    MeasurementHelper measurementHelper) {
    }
}
