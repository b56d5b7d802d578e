// Glue: LifecycleController in the compiled form MainKt.kt calls it.
package com.arkivanov.decompose.extensions.compose.lifecycle

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.window.WindowState
import call
import com.arkivanov.essenty.lifecycle.LifecycleRegistry

fun LifecycleController(
    lifecycleRegistry: LifecycleRegistry, windowState: WindowState, windowInfo: WindowInfo,
    composer: Composer, changed: Int, default: Int,
) = composer.call { LifecycleController(lifecycleRegistry, windowState, windowInfo) }
