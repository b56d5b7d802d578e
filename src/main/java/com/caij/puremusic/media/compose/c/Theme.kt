package com.caij.puremusic.media.compose.c

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import call

/** The user's content scale. */
data class g(private val scale: Float) {
    fun a() = scale
}

/** The window insets in px; [top] is the title-bar height. */
data class d(
    private val edgeToEdge: Boolean, val desktop: Boolean, val top: Int, val bottom: Int, val left: Int, val right: Int,
) {
    fun a() = edgeToEdge
}

/** The app theme and its composition locals. */
object e {
    /**
     * These defaults apply when no value is provided: zero insets, desktop true, and a scale of 1.
     */
    private val LocalInsets = staticCompositionLocalOf { d(false, true, 0, 0, 0, 0) }
    private val LocalScale = staticCompositionLocalOf { g(1f) }

    fun b() = LocalInsets
    fun c() = LocalScale
    fun f() = lightColorScheme()

    /**
     * changed and default are not passed on; the content is always called with 0.
     */
    fun a(edgeToEdge: Boolean, dark: Boolean, content: (Composer, Int) -> Unit, composer: Composer, changed: Int, default: Int) =
        composer.call { AppTheme(edgeToEdge, dark) { content(currentComposer, 0) } }
}

/** Material 3 in the light or dark scheme; edge to edge, the surface fills the whole window. */
@Composable
fun AppTheme(edgeToEdge: Boolean, dark: Boolean, content: @Composable () -> Unit) {
    // dark picks the built-in dark scheme; otherwise the light scheme from f() is used.
    MaterialTheme(if (dark) darkColorScheme() else e.f()) {
        // Without edge to edge, the surface only wraps its content.
        Surface(if (edgeToEdge) Modifier.fillMaxSize() else Modifier, content = content)
    }
}
