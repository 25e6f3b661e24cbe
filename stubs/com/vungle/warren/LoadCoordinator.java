// Stand-in for the Vungle SDK's load coordinator, which ServiceLocator wires; plain, it only takes
// its parts.
package com.vungle.warren;

import com.vungle.warren.persistence.Repository;
import com.vungle.warren.utility.NetworkMonitor;

public class LoadCoordinator {

    public LoadCoordinator(Repository repository, NetworkMonitor networkMonitor) {
    }
}
