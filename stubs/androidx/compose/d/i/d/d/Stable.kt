// Glue: shrunk Painter stability flag (a package-level constant: the Compose compiler gives every
// class of its own a `$stable` field).
package androidx.compose.d.i.d.d

const val `$stable` = 0
