/*
 * Keeps string settings in one Properties file, loaded once when the store is built and rewritten
 * in full on every put. Typed getters parse the stored text and fall back to the given default
 * when the key is missing or does not parse. Listeners are kept per key and called with the new
 * text after each put, and the companion hands out one shared store per name from the factory set
 * by initFactory.
 */
package com.caij.lib.kmp.kv

import java.io.File
import java.util.Properties

/** A small key-value store kept in one Properties file; listeners fire when their key is put. */
class KVSettings(private val file: File) {
    private val properties = Properties().apply { if (file.isFile) file.inputStream().use { load(it) } }
    private val listeners = mutableMapOf<String, MutableList<(String) -> Unit>>()

    fun getString(key: String, default: String): String = properties.getProperty(key) ?: default
    fun getFloat(key: String, default: Float) = properties.getProperty(key)?.toFloatOrNull() ?: default
    fun getInt(key: String, default: Int) = properties.getProperty(key)?.toIntOrNull() ?: default
    /**
     * toBooleanStrictOrNull accepts only "true" or "false" exactly, so a stored "TRUE" or "yes"
     * gives the default.
     */
    fun getBoolean(key: String, default: Boolean) = properties.getProperty(key)?.toBooleanStrictOrNull() ?: default

    fun putString(key: String, value: String) = put(key, value)
    fun putFloat(key: String, value: Float) = put(key, value.toString())
    fun putInt(key: String, value: Int) = put(key, value.toString())

    /**
     * An empty stored value reaches the listener as default, e.g. putString(key, "") calls it with
     * default.
     */
    fun addStringListener(key: String, default: String, listener: (String) -> Unit) =
        listen(key) { listener(it.ifEmpty { default }) }

    fun addFloatOrNullListener(key: String, listener: (Float?) -> Unit) = listen(key) { listener(it.toFloatOrNull()) }

    @Synchronized
    private fun listen(key: String, listener: (String) -> Unit) {
        listeners.getOrPut(key) { mutableListOf() } += listener
    }

    private fun put(key: String, value: String) {
        // The file is written and the listener list copied under the lock; the listeners then run
        // outside it, so one that puts or adds a listener does not change the list being walked.
        val toNotify = synchronized(this) {
            properties.setProperty(key, value)
            file.parentFile?.mkdirs()
            file.outputStream().use { properties.store(it, null) }
            listeners[key]?.toList().orEmpty()
        }
        toNotify.forEach { it(value) }
    }

    fun interface Factory {
        fun create(name: String): KVSettings
    }

    companion object {
        private lateinit var factory: Factory
        private val stores = mutableMapOf<String, KVSettings>()

        fun initFactory(factory: Factory) {
            this.factory = factory
        }

        /**
         * initFactory must run before the first get of a new name, or the lateinit factory throws.
         */
        @Synchronized
        fun get(name: String) = stores.getOrPut(name) { factory.create(name) }
    }
}
