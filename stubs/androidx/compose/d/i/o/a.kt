// Glue: shrunk Color.Companion, its members in declaration order (d = LightGray).
package androidx.compose.d.i.o

import androidx.compose.ui.graphics.Color

object a {
    fun d() = Color.LightGray
}
