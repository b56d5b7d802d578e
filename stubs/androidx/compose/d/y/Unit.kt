// Glue: shrunk Compose unit API; a Dp is a plain Float in the compiled form.
package androidx.compose.d.y

object f {
    fun c(value: Float) = value
}
