package com.meltetra.absexercisesathome.common.tools.events;

import com.meltetra.absexercisesathome.functional.Action;

import java.util.ArrayList;

/**
 * Listener list receiving a value on each notification; listeners are never removed.
 */
public class ObservableValue<T> extends Notifier<Action<T>> {

    private ArrayList<Action<T>> listeners;

    public ObservableValue(){
        listeners = new ArrayList<>();
    }

    public void addListener(Action<T> listener) {
        listeners.add(listener);
    }

    // Iterates over a copy so listeners may register others while being notified
    public void notifyListeners(T arg){
        for (Action<T> listener : new ArrayList<>(listeners))
            listener.run(arg);
    }
}
