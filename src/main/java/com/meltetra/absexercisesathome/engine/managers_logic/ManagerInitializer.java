/*
 * Starts a set of managers in dependency order and runs one callback when every manager is ready;
 * start checks for duplicates and cycles before wiring and counting readiness.
 */
package com.meltetra.absexercisesathome.engine.managers_logic;

import com.meltetra.absexercisesathome.MainActivity;

public class ManagerInitializer {

    private ManagersList managers = new ManagersList();
    private Runnable onAllReady;
    private int readyCount;
    private MainActivity activity;


    public ManagerInitializer(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each manager reports once, so with 3 managers the third report runs onAllReady.
     */
    private void onManagerReady(Manager m) {
        readyCount++;
        if (readyCount >= managers.size()) {
            if (onAllReady != null) {
                onAllReady.run();
            }
        }
    }


    public void releaseAll() {
        for (Manager m : managers) {
            m.release();
        }
        managers.clear();
    }

    public void addManager(Manager m) {
        managers.add(m);
    }

    public void start(Runnable onAllReady) {
        this.onAllReady = onAllReady;
        managers.assertManagersHaveNotDuplicates();
        managers.assertManagersHaveNotLoop();
        managers.addReadyListener(this::onManagerReady);
        managers.buildInitializationTree(activity);
        // Runs last so readiness listeners exist before free managers can mark themselves ready.
        managers.initFreeManagers(activity);
    }


}
