/*
 * A task whose run only calls HandlerProxy.init, with no run condition of its own.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.BaseTask;
import com.weltaria.common.proxy.HandlerProxy;

/**
 * 启动handler任务代理
 */
public class ProxyHandlerTask extends BaseTask {
    @Override
    public void run() {
        HandlerProxy.init();
    }
}
