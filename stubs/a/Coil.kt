// Glue: shrunk Coil 3 types: ImageLoader (h_2, with its builder a_2), PlatformContext (k), Uri (x).
package a

import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.disk.DiskCache
import coil3.memory.MemoryCache

typealias k = PlatformContext
typealias x = coil3.Uri

interface h_2 : ImageLoader {
    class a_2(context: PlatformContext) {
        private val builder = ImageLoader.Builder(context)
        fun a(memoryCache: () -> MemoryCache?) = apply { builder.memoryCache(memoryCache) }
        fun b(diskCache: () -> DiskCache?) = apply { builder.diskCache(diskCache) }
        fun a(components: ComponentRegistry) = apply { builder.components(components) }
        fun b(): h_2 = object : h_2, ImageLoader by builder.build() {}
    }
}
