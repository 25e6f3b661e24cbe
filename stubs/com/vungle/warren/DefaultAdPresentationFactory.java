// Stand-in for the Vungle SDK's ad presentation factory, which ServiceLocator wires; plain, it only
// takes its parts.
package com.vungle.warren;

import com.vungle.warren.measurement.MeasurementSession;
import com.vungle.warren.persistence.Repository;
import com.vungle.warren.tasks.JobRunner;
import java.util.concurrent.Executor;

public class DefaultAdPresentationFactory implements AdPresentationFactory {

    public DefaultAdPresentationFactory(AdLoader adLoader, SdkState sdkState, Repository repository,
                                        VungleApiClient apiClient, JobRunner jobRunner,
                                        MeasurementSession.Factory sessionFactory, Executor executor) {
    }
}
