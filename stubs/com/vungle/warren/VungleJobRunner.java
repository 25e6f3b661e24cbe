// Stand-in for the Vungle SDK's job runner, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren;

import com.vungle.warren.tasks.JobCreator;
import com.vungle.warren.tasks.JobRunner;
import com.vungle.warren.tasks.utility.JobPriorityHelper;
import com.vungle.warren.utility.NetworkMonitor;
import java.util.concurrent.Executor;

public class VungleJobRunner implements JobRunner {

    public VungleJobRunner(JobCreator jobCreator, Executor executor,
                           JobPriorityHelper priorityHelper, NetworkMonitor networkMonitor) {
    }
}
