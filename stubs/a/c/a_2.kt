// Glue: shrunk DiskCache (a_2) and its builder (a_3).
package a.c

import coil3.disk.DiskCache
import okio.Path

interface a_2 : DiskCache {
    class a_3 {
        private val builder = DiskCache.Builder()
        fun a(directory: Path) = apply { builder.directory(directory) }
        fun a(maxSizeBytes: Long) = apply { builder.maxSizeBytes(maxSizeBytes) }
        fun a(): a_2 = object : a_2, DiskCache by builder.build() {}
    }
}
