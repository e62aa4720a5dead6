package com.meltetra.absexercisesathome.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs a batch of tasks on an executor and blocks the calling thread until every one has ended.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    /**
     * Submits all tasks first, so they run in parallel, then waits for each. The executor is left
     * running; the caller shuts it down. A task that threw is rethrown as a RuntimeException once
     * all tasks have ended.
     */
    public static void runAll(ExecutorService executor, List<Runnable> tasks) {
        List<Future<?>> futures = new ArrayList<>(tasks.size());
        for (Runnable task : tasks) {
            futures.add(executor.submit(task));
        }

        RuntimeException failure = null;
        boolean interrupted = false;
        for (Future<?> future : futures) {
            while (true) {
                try {
                    future.get();
                    break;
                } catch (InterruptedException e) {
                    // Keep waiting, so no task is still running when this returns.
                    interrupted = true;
                } catch (ExecutionException e) {
                    if (failure == null) {
                        failure = new RuntimeException(e.getCause());
                    }
                    break;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (failure != null) {
            throw failure;
        }
    }
}
