/*
 * Base lifecycle for app managers: initialize runs the subclass hook once, the subclass calls
 * markReady when its work is done, and each registered ReadyListener is then told once.
 * ManagerInitializer and dependent managers learn of readiness this way. release, on an
 * initialized manager, cancels posted callbacks and runs onRelease.
 */
package com.meltetra.absexercisesathome.engine.managers_logic;

import android.os.Handler;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.util.Logger;
import com.meltetra.absexercisesathome.util.SafeRunner;

import java.util.ArrayList;
import java.util.List;

public abstract class Manager {


    private boolean initialized;
    private boolean ready;
    private List<ReadyListener> readyListeners = new ArrayList<>();
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * manager.
     */
    private Handler handler = new Handler();


    private void beforeReady() {

    }

    protected abstract void onRelease();

    protected abstract void onInitialize(MainActivity activity);

    /**
     * Does nothing before initialize or once already ready; listeners run from a copy and are then
     * dropped, so a listener added later is never called.
     */
    protected void markReady() {
        if (!initialized) {
            return;
        }

        if (ready) {
            return;
        }

        ready = true;
        beforeReady();
        for (ReadyListener listener : new ArrayList<>(readyListeners)) {
            listener.onReady(this);
        }
        readyListeners.clear();
    }

    public final void initialize(MainActivity activity) {
        if (initialized) {
            throw new RuntimeException("manager already initialized: " + this.getClass().getSimpleName());
        }
        // Set before onInitialize so a subclass may call markReady from inside it.
        initialized = true;
        onInitialize(activity);
    }


    public void addReadyListener(ReadyListener listener) {
        readyListeners.add(listener);
    }

    /**
     * Dropped silently until initialize; release cancels anything still pending.
     */
    protected void postDelayed(Runnable runnable, long delay) {
        if (initialized) {
            handler.postDelayed(runnable, delay);
        }
    }

    void release() {
        readyListeners.clear();
        Logger.log("Manager " + getClass().getSimpleName() + " call Relase");
        if (initialized) {
            initialized = false;
            ready = false;
            handler.removeCallbacksAndMessages(null);
            SafeRunner.runSafely(this::onRelease, "cant release manager " + getClass().getSimpleName());
        }

    }


    public interface ReadyListener {
        void onReady(Manager manager);
    }

}
