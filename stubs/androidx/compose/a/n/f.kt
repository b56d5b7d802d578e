// Glue: shrunk WindowDraggableArea.
package androidx.compose.a.n

import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.WindowScope
import call

/**
 * content is dropped, so the area shows no children.
 */
object f {
    fun a(scope: WindowScope, modifier: Modifier, content: Any?, composer: Composer, changed: Int, default: Int) =
        composer.call { scope.WindowDraggableArea(modifier) }
}
