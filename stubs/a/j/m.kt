// Glue: shrunk Coil Options.
package a.j

typealias m = coil3.request.Options
