// Glue: shrunk MemoryCache.Builder (its members are in Glue.kt).
package a.h.c

typealias a_2 = coil3.memory.MemoryCache.Builder
