// Stand-in for the Vungle SDK's analytics reporter, which ServiceLocator wires; plain, it only
// takes its parts.
package com.vungle.warren.analytics;

import com.vungle.warren.VungleApiClient;
import com.vungle.warren.persistence.Repository;

public class AnalyticsReporter {

    public AnalyticsReporter(VungleApiClient apiClient, Repository repository) {
    }
}
