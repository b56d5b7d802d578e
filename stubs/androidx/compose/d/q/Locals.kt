// Glue: shrunk Compose ui composition locals and WindowInfo.
package androidx.compose.d.q

import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo

typealias bp = WindowInfo

object l {
    fun d() = LocalDensity
    fun n() = LocalWindowInfo
}
