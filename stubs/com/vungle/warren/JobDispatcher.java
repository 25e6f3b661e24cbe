// Stand-in for the Vungle SDK's job dispatcher, which ServiceLocator wires; plain, it only takes
// its parts.
package com.vungle.warren;

import com.vungle.warren.tasks.JobRunner;

public class JobDispatcher {

    public JobDispatcher(JobRunner jobRunner) {
    }
}
