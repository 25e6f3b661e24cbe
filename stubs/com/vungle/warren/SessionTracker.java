// Stand-in for the Vungle SDK's session tracker, which ServiceLocator wires; plain, it only takes
// its parts.
package com.vungle.warren;

import com.google.gson.Gson;
import com.vungle.warren.persistence.Repository;
import com.vungle.warren.utility.SdkExecutors;
import com.vungle.warren.utility.TimeSource;
import com.vungle.warren.utility.fA.DeviceInfo;
import com.vungle.warren.zl.LocaleInfo;

public class SessionTracker {

    public SessionTracker(Repository repository, TimeSource timeSource, LocaleInfo localeInfo,
                          DeviceInfo deviceInfo, Gson gson, SdkExecutors executors) {
    }
}
