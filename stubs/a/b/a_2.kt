// Glue: shrunk ComponentRegistry.Builder (its members are in Glue.kt).
package a.b

typealias a_2 = coil3.ComponentRegistry.Builder
