package com.soltaza.wrapper.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background worker for the SDK's short server tasks; tasks run one after another.
 */
public class HJTaskServerUtil {
    private static HJTaskServerUtil instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private HJTaskServerUtil() {
    }

    public static synchronized HJTaskServerUtil getInstance() {
        if (instance == null) {
            instance = new HJTaskServerUtil();
        }
        return instance;
    }

    public void tast(Runnable task) {
        executor.execute(task);
    }
}
