// Stand-in for the Vungle SDK's job creator, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren.tasks;

import com.vungle.warren.AdLoader;
import com.vungle.warren.SdkState;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.analytics.AnalyticsReporter;
import com.vungle.warren.log.LogManager;
import com.vungle.warren.persistence.FileLayout;
import com.vungle.warren.persistence.Repository;

public class DefaultJobCreator implements JobCreator {

    public DefaultJobCreator(Repository repository, FileLayout fileLayout,
                             VungleApiClient apiClient, AnalyticsReporter analyticsReporter,
                             ReconfigureJob.Callback reconfigureCallback, AdLoader adLoader,
                             SdkState sdkState, LogManager logManager) {
    }
}
