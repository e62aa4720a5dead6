/*
 * Empty generic base, where T is the listener type a subclass keeps.
 */
package com.meltetra.absexercisesathome.common.tools.events;

public abstract class Notifier<T> {
}
