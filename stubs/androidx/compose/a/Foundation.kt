// Glue: shrunk Compose foundation statics isSystemInDarkTheme (ak) and Image (aL).
package androidx.compose.a

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import call

object ak {
    fun a(composer: Composer, changed: Int) = composer.call { isSystemInDarkTheme() }
}

object aL {
    /**
     * Alignment, contentScale and alpha are dropped, so the image always draws with Image's
     * defaults (centred, ContentScale.Fit, full alpha) whatever the caller passed.
     */
    fun a(
        painter: Painter, contentDescription: String?, modifier: Modifier, alignment: Any?, contentScale: Any?,
        alpha: Float, colorFilter: ColorFilter?, composer: Composer, changed: Int, default: Int,
    ) = composer.call { Image(painter, contentDescription, modifier, colorFilter = colorFilter) }
}
