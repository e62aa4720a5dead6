package com.meltetra.absexercisesathome.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a batch of tasks on an executor and blocks the calling thread until every one has ended.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    /**
     * The tasks run in parallel; the executor is left running for the caller to shut down.
     */
    public static void runAll(ExecutorService executor, List<Runnable> tasks) {
        List<Callable<Object>> callables = new ArrayList<>(tasks.size());
        for (Runnable task : tasks) {
            // Executors.callable wraps each Runnable. A task's exception stays in its Future and
            // is not rethrown here.
            callables.add(Executors.callable(task));
        }
        try {
            executor.invokeAll(callables);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; invokeAll has cancelled the unfinished tasks, and the
            // method returns without them.
            Thread.currentThread().interrupt();
        }
    }
}
