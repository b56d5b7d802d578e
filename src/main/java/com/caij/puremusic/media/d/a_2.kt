/*
 * Keeps listeners per event name; post runs each listener of that name in the order added, and a
 * name with none does nothing.
 */
package com.caij.puremusic.media.d

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The app's named events. */
object a_2 {
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<() -> Unit>>()

    fun a(name: String, listener: () -> Unit) {
        listeners.getOrPut(name) { CopyOnWriteArrayList() } += listener
    }

    fun post(name: String) = listeners[name]?.forEach { it() }
}
