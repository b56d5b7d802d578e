// Glue: shrunk Compose runtime types and statics (Composer, locals, effects, node updater).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package androidx.compose.c

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentCompositeKeyHashCode
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.node.ComposeUiNode
import call
import kotlinx.coroutines.CoroutineScope

typealias p = Composer

object C {
    /**
     * content always gets changed 0, so it receives none of the caller's stability bits, which
     * compiled code would forward.
     */
    fun a(value: ProvidedValue<*>, content: (Composer, Int) -> Unit, composer: Composer, changed: Int) =
        composer.call { CompositionLocalProvider(value) { content(currentComposer, 0) } }

    fun a(values: Array<out ProvidedValue<*>>, content: (Composer, Int) -> Unit, composer: Composer, changed: Int) =
        composer.call { CompositionLocalProvider(*values) { content(currentComposer, 0) } }
}

object aV {
    const val a = 0
}

object aY {
    fun a(flags: Int) = updateChangedFlags(flags)
}

object bY {
    fun <V> a(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) =
        Updater<ComposeUiNode>(composer).set(value, block)

    fun b(composer: Composer, block: ComposeUiNode.() -> Unit) = Updater<ComposeUiNode>(composer).reconcile(block)
}

object U {
    fun a(key: Any?, effect: (DisposableEffectScope) -> DisposableEffectResult, composer: Composer, changed: Int) =
        composer.call { DisposableEffect(key, effect) }

    fun a(key: Any?, block: suspend CoroutineScope.() -> Unit, composer: Composer, changed: Int) =
        composer.call { LaunchedEffect(key, block) }
}

object j {
    fun d(composer: Composer, changed: Int) = composer.call { currentCompositeKeyHashCode }
    fun a() = invalidApplier()
}
