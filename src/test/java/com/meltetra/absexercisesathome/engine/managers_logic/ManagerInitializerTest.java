/*
 * Checks that ManagerInitializer starts each manager only after every class in its @Dependencies
 * has marked itself ready, calls the all-ready callback exactly once, and refuses a dependency
 * loop before starting anything. The test managers record their starts in the static started list,
 * which each test clears first because the list is shared between tests.
 */
package com.meltetra.absexercisesathome.engine.managers_logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.binding.Dependencies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagerInitializerTest {

    static final List<String> started = new ArrayList<>();

    /** Becomes ready only when the test says so. */
    static class Slow extends Manager {
        @Override protected void onRelease() {}
        @Override protected void onInitialize(MainActivity activity) { started.add("Slow"); }
        /**
         * Lets the test decide when Slow becomes ready, so Dependent can be seen waiting.
         */
        void finish() { markReady(); }
    }

    static class Free extends Manager {
        @Override protected void onRelease() {}
        @Override protected void onInitialize(MainActivity activity) { started.add("Free"); markReady(); }
    }

    @Dependencies({Slow.class, Free.class})
    static class Dependent extends Manager {
        @Override protected void onRelease() {}
        @Override protected void onInitialize(MainActivity activity) { started.add("Dependent"); markReady(); }
    }

    @Dependencies(LoopB.class)
    static class LoopA extends Free {}

    @Dependencies(LoopA.class)
    static class LoopB extends Free {}

    @Test
    public void managerStartsAfterItsDependenciesAndAllReadyRunsOnce() {
        started.clear();
        Slow slow = new Slow();
        // None of the managers here use the activity, so null is passed.
        ManagerInitializer registry = new ManagerInitializer(null);
        registry.addManager(new Dependent());
        registry.addManager(slow);
        registry.addManager(new Free());
        int[] allReady = {0};
        registry.start(() -> allReady[0]++);

        // Dependent was added first but waits for Slow; Slow and Free start in the order they were
        // added, and the callback has not run because Slow is not ready.
        assertEquals(List.of("Slow", "Free"), started);
        assertEquals(0, allReady[0]);

        slow.finish();
        // Slow becoming ready releases Dependent, which marks itself ready, so all three are ready
        // and the callback runs once.
        assertEquals(List.of("Slow", "Free", "Dependent"), started);
        assertEquals(1, allReady[0]);
    }

    @Test
    public void dependencyLoopIsRefused() {
        started.clear();
        ManagerInitializer registry = new ManagerInitializer(null);
        registry.addManager(new LoopA());
        registry.addManager(new LoopB());
        // The loop is found when start is called, and the error message names it.
        RuntimeException e = assertThrows(RuntimeException.class, () -> registry.start(() -> {}));
        assertTrue(e.getMessage().contains("loop"));
        assertTrue(started.isEmpty());
    }
}
