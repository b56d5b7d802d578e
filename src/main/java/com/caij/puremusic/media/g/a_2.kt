package com.caij.puremusic.media.g

import com.caij.lib.kmp.kv.KVSettings
import com.caij.puremusic.media.compose.d.z
import java.io.File

/** The desktop settings factory: one Properties file per store under the data folder. */
object a_2 {
    /**
     * Each store name becomes its own file, e.g. "settings" gives settings.properties in z.c().
     */
    val a = KVSettings.Factory { name -> KVSettings(File(z.c(), "$name.properties")) }
}
