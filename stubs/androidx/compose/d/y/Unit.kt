// Glue: shrunk Compose unit API; a Dp is a plain Float in the compiled form.
package androidx.compose.d.y

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

typealias c = Density

object f {
    fun c(value: Float) = value
}

object g {
    fun a(width: Float, height: Float) = DpSize(width.dp, height.dp)
}

object j {
    fun a(size: DpSize) = size.width.value
    fun b(size: DpSize) = size.height.value
}

object e {
    fun a(density: Float, fontScale: Float) = Density(density, fontScale)
}
