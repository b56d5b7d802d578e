package com.caij.puremusic.media.k

import com.caij.lib.kmp.kv.KVSettings

/** The app's settings. */
object a_2 {
    /**
     * Every getter and setter reads the "settings" store afresh through this call.
     */
    fun a() = KVSettings.get("settings")

    /** "auto" or a BCP 47 language tag. */
    fun Y() = a().getString("language", "auto")

    /** Theme mode: 0 light, 1 dark, 2 follow the OS. */
    fun e() = a().getInt("themeMode", 2)

    fun setThemeMode(mode: Int) {
        a().putInt("themeMode", mode)
        // Posted after the write, so a listener reading e() sees the new mode.
        com.caij.puremusic.media.d.a_2.post("EVENT_THEME_CHANGED")
    }

    fun ah() = a().getFloat("uiContentScale", 1f)

    /** Lyrics on. */
    fun h() = a().getBoolean("lyrics", true)

    /** VLC's audio output module; empty for VLC's own choice. */
    fun H() = a().getString("audioOutput", "")

    /** The player's volume, 0 to 100. */
    fun I() = a().getInt("volume", 100)

    /** The image disk-cache size in bytes. */
    fun c() = a().getInt("imageCacheSize", 256 shl 20).toLong()

    /**
     * Empty until a library location has been stored.
     */
    fun libraryLocation() = a().getString("libraryLocation", "")
}
