// Glue: shrunk MaterialTheme (aJ) and Icon (aq).
package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import call

object aJ {
    val a = this
    const val b = 0

    fun a(composer: Composer, changed: Int) = composer.call { MaterialTheme.colorScheme }
}

/**
 * default is ignored, so a defaulted modifier or tint is passed as received, not replaced.
 */
object aq {
    fun a(painter: Painter, contentDescription: String?, modifier: Modifier, tint: Color, composer: Composer, changed: Int, default: Int) =
        composer.call { Icon(painter, contentDescription, modifier, tint) }
}
