// Stand-in for the Vungle SDK's reconfigure job: only its callback, which ServiceLocator
// implements.
package com.vungle.warren.tasks;

public class ReconfigureJob {

    public interface Callback {
        void reconfigure();
    }
}
