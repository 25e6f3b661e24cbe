// Stand-in for the Vungle SDK's executor provider: the executors ServiceLocator hands its services.
package com.vungle.warren.utility;

import java.util.concurrent.Executor;

public interface ExecutorProvider {

    Executor getJobRunnerExecutor();

    Executor getJobExecutor();

    Executor getUiExecutor();

    Executor getIoExecutor();

    Executor getLoggerExecutor();

    Executor getDeviceInfoExecutor();

    Executor getPresentationExecutor();
}
