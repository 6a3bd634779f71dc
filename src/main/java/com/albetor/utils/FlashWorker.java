package com.albetor.utils;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Plays a screen's flash patterns one after another on one worker thread, so that a pattern the
 * user starts begins once the previous one has seen its stop flag and ended. Each pattern waits
 * until the screen's handler has run the clean-up the previous one posted to it, so that the
 * clean-up does not turn off and release the camera of the pattern that follows.
 */
public class FlashWorker {
    /** One thread at most, which ends once it has been idle for a second. */
    private final ExecutorService executor =
            new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Handler cleanupHandler;

    public FlashWorker(Handler cleanupHandler) {
        this.cleanupHandler = cleanupHandler;
    }

    public void execute(final Runnable pattern) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final CountDownLatch cleaned = new CountDownLatch(1);
                cleanupHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cleaned.countDown();
                    }
                });
                try {
                    cleaned.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pattern.run();
            }
        });
    }
}
