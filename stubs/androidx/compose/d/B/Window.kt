// Glue: shrunk Compose window API (application, Window, rememberWindowState).
package androidx.compose.d.B

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import call

/**
 * placement and isMinimized are dropped, so the state keeps the Floating placement and is not
 * minimized.
 */
object ar {
    fun a(placement: Any?, isMinimized: Boolean, position: WindowPosition, size: DpSize, composer: Composer, changed: Int, default: Int) =
        composer.call { rememberWindowState(position = position, size = size) }
}

object d {
    fun a(exitProcessOnExit: Boolean, content: (ApplicationScope, Composer, Int) -> Unit) =
        application(exitProcessOnExit) { content(this, currentComposer, 0) }
}

object `as` {
    /**
     * transparent through onKeyEvent are dropped, so the window takes Window's defaults for them.
     */
    @Suppress("DEPRECATION")
    fun a(
        onCloseRequest: () -> Unit, state: WindowState, visible: Boolean, title: String, icon: Painter?,
        undecorated: Boolean, transparent: Any?, resizable: Any?, enabled: Any?, focusable: Any?, alwaysOnTop: Any?,
        onPreviewKeyEvent: Any?, onKeyEvent: Any?, content: (FrameWindowScope, Composer, Int) -> Unit,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) = composer.call {
        Window(onCloseRequest, state, visible, title, icon, undecorated) { content(this, currentComposer, 0) }
    }
}
