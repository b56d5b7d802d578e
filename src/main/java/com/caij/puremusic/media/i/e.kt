package com.caij.puremusic.media.i

import com.caij.lib.kmp.kv.KVSettings

/** The music player's store. */
object e {
    /**
     * With the desktop factory this is player.properties, separate from settings.properties.
     */
    fun e() = KVSettings.get("player")
}
