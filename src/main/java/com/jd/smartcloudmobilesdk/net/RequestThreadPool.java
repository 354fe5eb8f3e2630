/*
 * Runs every submitted task on one shared cached thread pool, created on first use, which starts
 * new threads when needed and reuses idle ones.
 */
package com.jd.smartcloudmobilesdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description：所有请求共用的线程池
 */
public class RequestThreadPool {

    private static class InstanceHolder {
        private static final ExecutorService sInstance = Executors.newCachedThreadPool();
    }

    public static void execute(Runnable runnable) {
        InstanceHolder.sInstance.execute(runnable);
    }
}
