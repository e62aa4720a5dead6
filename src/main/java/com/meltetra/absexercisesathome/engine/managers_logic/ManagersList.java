/*
 * List of managers that reads each manager's Dependencies annotation to find the managers it
 * needs, matched by exact class within the list. It can reject duplicate entries and dependency
 * cycles, wire each dependent manager to be initialized once all its dependencies report ready,
 * and initialize the managers that need none.
 */
package com.meltetra.absexercisesathome.engine.managers_logic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.binding.Dependencies;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ManagersList extends ArrayList<Manager> {

    @NonNull
    private ArrayList<Manager> findManagersWithClasses(Class[] classes) {
        ArrayList<Manager> managers = new ArrayList<>();
        for (Class managerClass : classes) {
            managers.add(findManagerWithClass(managerClass));
        }
        return managers;
    }

    /**
     * Walks the dependency graph from manager and throws if any path leads back to root. Each
     * manager is walked once per root, so a cycle not through root ends the walk; since
     * assertManagersHaveNotLoop starts from every manager, such a cycle is caught from one of its
     * members.
     */
    private void recursiveCheckLoop(Manager root, Manager manager, Set<Manager> visited) {
        List<Manager> dependencies = findManagerDependenciesFor(manager);
        if (dependencies == null) {
            return;
        }

        for (Manager d : dependencies) {
            // Example: A needs B and B needs A; from root A the walk reaches B, whose dependency A
            // equals root, so this throws.
            if (d.equals(root)) {
                throw new RuntimeException("Managers has loop dependency!");
            }
            if (visited.add(d)) {
                recursiveCheckLoop(root, d, visited);
            }
        }
    }

    public void addReadyListener(Manager.ReadyListener listener) {
        for (Manager m : this) {
            m.addReadyListener(listener);
        }
    }

    public void assertManagersHaveNotDuplicates() {
        // The HashSet collapses entries equal by equals and hashCode, so the same manager added
        // twice makes the sizes differ.
        HashSet<Manager> managerHashSet = new HashSet<>(this);
        if (managerHashSet.size() != this.size()) {
            throw new RuntimeException("Managers contains Duplicates!! ");
        }
    }

    public void assertManagersHaveNotLoop() {
        for (Manager m : this) {
            // A fresh visited set per root, so each manager's walk starts clean.
            recursiveCheckLoop(m, m, new HashSet<>());
        }
    }

    public void buildInitializationTree(MainActivity activity) {
        for (Manager m : this) {
            final List<Manager> dependencies = findManagerDependenciesFor(m);
            if (dependencies == null) {
                continue;
            }
            // initializes the manager once every one of its dependencies is ready
            Manager.ReadyListener readyListener = new Manager.ReadyListener() {
                // Example: a manager needing X and Y starts at 2; X ready leaves 1, then Y ready
                // reaches 0 and initializes it.
                int remaining = dependencies.size();

                @Override
                public void onReady(Manager manager) {
                    if (--remaining == 0) {
                        m.initialize(activity);
                    }
                }
            };
            for (Manager dependency : dependencies) {
                dependency.addReadyListener(readyListener);
            }
        }
    }


    @Nullable
    public List<Manager> findManagerDependenciesFor(Manager m) {
        Dependencies dependencies = m.getClass().getAnnotation(Dependencies.class);
        if (dependencies == null) {
            return null;
        }
        ArrayList<Manager> dependencyManagers = findManagersWithClasses(dependencies.value());
        if (dependencyManagers.size() == 0) {
            return null;
        }
        return dependencyManagers;
    }

    public Manager findManagerWithClass(Class aClass) {
        for (Manager m : this) {
            // Exact class comparison, so a subclass instance does not match its parent class; the
            // first match wins.
            if (m.getClass().equals(aClass)) {
                return m;
            }
        }
        throw new RuntimeException("Cant find manager with class name " + aClass.getSimpleName());
    }


    public void initFreeManagers(MainActivity activity) {
        for (Manager m : this) {
            // A null result means no dependencies, so nothing else will ever initialize this
            // manager.
            if (findManagerDependenciesFor(m) == null) {
                m.initialize(activity);
            }
        }
    }
}
