package com.sydetia.mryh.core;

import android.os.Looper;

import com.sydetia.mryh.thread.SingletonHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程辅助类：任务放到后台线程池执行，或投递到主线程执行
 */
public class ThreadHelper {

    private static ExecutorService sExecutor = null;

    /**
     * 程序启动时创建后台线程池
     */
    public static synchronized void init() {
        if (sExecutor == null) {
            sExecutor = Executors.newCachedThreadPool();
        }
    }

    /**
     * 程序终止时关闭后台线程池
     */
    public static synchronized void shutdown() {
        if (sExecutor != null) {
            sExecutor.shutdown();
            sExecutor = null;
        }
    }

    /**
     * 在后台线程执行
     */
    public static void runInBackground(Runnable task) {
        init();
        sExecutor.execute(task);
    }

    /**
     * 在主线程执行，当前已是主线程时直接执行
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            SingletonHandler.getInstance(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * 延时delayMillis毫秒后在主线程执行
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        SingletonHandler.getInstance(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
