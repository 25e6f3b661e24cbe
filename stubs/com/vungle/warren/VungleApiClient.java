// Stand-in for the Vungle SDK's API client, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren;

import android.content.Context;
import com.vungle.warren.utility.fA.DeviceInfo;
import com.vungle.warren.measurement.MeasurementHelper;
import com.vungle.warren.persistence.CacheManager;
import com.vungle.warren.persistence.Repository;

public class VungleApiClient {

    public VungleApiClient(Context context, CacheManager cacheManager, Repository repository,
                           MeasurementHelper measurementHelper, DeviceInfo deviceInfo) {
    }
}
