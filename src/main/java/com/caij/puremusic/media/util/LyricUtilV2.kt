package com.caij.puremusic.media.util

import java.io.File

/** Finds a song's lyrics, an .lrc beside it or in [folder], only while [enabled] holds. */
class LyricUtilV2(private val folder: String, private val callback: d, private val enabled: () -> Boolean) {
    /** Told about the lyrics that are found. */
    interface d

    /** The timed lines (ms, text) of [song]'s lyrics, or null. */
    fun find(song: String): List<Pair<Long, String>>? {
        // Asked on every call, so opening the gate later takes effect at once.
        if (!enabled()) return null
        val name = File(song).nameWithoutExtension + ".lrc"
        // The copy beside the song wins over the one in folder; no file gives null.
        val file = listOf(File(File(song).parentFile, name), File(folder, name)).firstOrNull { it.isFile } ?: return null
        // Non-matching lines are skipped; "[01:02.50]x" gives 1*60000 + 2.5*1000 = 62500 ms, and
        // lines are sorted by time.
        return Regex("""\[(\d+):(\d+(?:\.\d+)?)](.*)""").findAll(file.readText())
            .map { (it.groupValues[1].toLong() * 60_000 + (it.groupValues[2].toDouble() * 1000).toLong()) to it.groupValues[3].trim() }
            .sortedBy { it.first }.toList()
    }

    companion object {
        private var installed: LyricUtilV2? = null

        fun d() = installed

        fun a(util: LyricUtilV2) {
            installed = util
        }

        /** The line sung at [timeMs]. */
        fun lineAt(lines: List<Pair<Long, String>>, timeMs: Long) = lines.lastOrNull { it.first <= timeMs }?.second
    }
}
