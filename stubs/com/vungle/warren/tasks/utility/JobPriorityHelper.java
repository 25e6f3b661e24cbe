// Stand-in for the Vungle SDK's job priority helper, which ServiceLocator wires; plain, it only
// takes its parts.
package com.vungle.warren.tasks.utility;

public class JobPriorityHelper {

    public JobPriorityHelper() {
    }
}
