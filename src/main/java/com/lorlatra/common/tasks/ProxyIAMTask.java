/*
 * A task whose run only calls IAMProxy.init, with no run condition of its own.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.BaseTask;
import com.weltaria.common.proxy.IAMProxy;

/**
 * 初始化IAM
 */
public class ProxyIAMTask extends BaseTask {
    @Override
    public void run() {
        IAMProxy.init();
    }
}
