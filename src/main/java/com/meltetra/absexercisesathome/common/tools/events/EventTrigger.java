/*
 * Keeps Runnable callbacks in a list. runAll runs them in insertion order, and add, remove and
 * clear edit that list.
 */
package com.meltetra.absexercisesathome.common.tools.events;

import java.util.ArrayList;

public class EventTrigger extends Notifier<Runnable> {

    private ArrayList<Runnable> runnables;

    public EventTrigger(){
        super();
        runnables = new ArrayList<>();
    }

    public void clear(){
        runnables.clear();
    }

    public void add(Runnable callbackRunnable){
        runnables.add(callbackRunnable);
    }

    public void runAll(){
        // Runs over a copy, so a callback may add or remove callbacks during runAll; those changes
        // take effect on the next run.
        for (Runnable listener : new ArrayList<>(runnables)) {
            if( listener == null ) continue;
            listener.run();
        }
    }

    public void remove(Runnable callbackRunnable) {
        runnables.remove(callbackRunnable);
    }
}
