// Stand-in for ComposeNativeTray's Tray (not served by the registry), over Compose's own Tray:
// the icon composable is rendered to a bitmap, the builder's entries become menu items.
package com.kdroid.composetray.tray.api

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.use
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Tray
import call
import com.kdroid.composetray.menu.api.TrayMenuBuilder

fun ApplicationScope.Tray(
    iconContent: (Composer, Int) -> Unit, iconPath: String?, tooltip: String, primaryAction: () -> Unit,
    primaryActionLabel: String?, menuContent: (TrayMenuBuilder) -> Unit, composer: Composer, changed: Int, default: Int,
) = composer.call {
    val icon = remember {
        BitmapPainter(ImageComposeScene(32, 32) { iconContent(currentComposer, 0) }.use { it.render().toComposeImageBitmap() })
    }
    val entries = TrayMenuBuilder().apply(menuContent).entries
    Tray(icon, tooltip = tooltip, onAction = primaryAction) {
        entries.forEach { if (it == null) Separator() else Item(it.first, onClick = it.second) }
    }
}
