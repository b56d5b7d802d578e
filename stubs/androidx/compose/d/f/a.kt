// Glue: shrunk Alignment.Companion, its members in declaration order.
package androidx.compose.d.f

import androidx.compose.ui.Alignment

object a {
    fun a() = Alignment.TopStart
    fun f() = Alignment.CenterEnd
    fun j() = Alignment.Top
}
