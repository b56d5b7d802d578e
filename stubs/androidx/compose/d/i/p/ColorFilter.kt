// Glue: shrunk ColorFilter.Companion (a) and its tint (a_2.a).
package androidx.compose.d.i.p

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

val a = ColorFilter

object a_2 {
    fun a(companion: ColorFilter.Companion, color: Color, blendMode: Int, default: Int) = ColorFilter.tint(color)
}
