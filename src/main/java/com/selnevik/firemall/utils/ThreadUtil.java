/*
 * Builds one shared pool of three fixed threads on first request. Tasks beyond three wait in the
 * pool's queue.
 */
package com.selnevik.firemall.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static ExecutorService threadPool;

    public static synchronized ExecutorService getThreadPool() {
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(3);
        }
        return threadPool;
    }
}
