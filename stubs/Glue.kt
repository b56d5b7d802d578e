// Glue for the shrunk member names of Compose types that MainKt.kt calls: each hands on
// to the real member of the served library. `call` runs a composable from a compiled-form caller.
@file:Suppress("UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ScopeUpdateScope

fun <T> Composer.call(block: @Composable () -> T): T = (block as (Composer, Int) -> T)(this, 0)

fun Composer.a(parametersChanged: Boolean, flags: Int) = shouldExecute(parametersChanged, flags)
fun Composer.a(value: Any?) = updateRememberedValue(value)
fun <T> Composer.a(local: CompositionLocal<T>): T = consume(local)
fun <T> Composer.a(factory: () -> T) = createNode(factory)
fun Composer.a(): Applier<*> = applier
fun Composer.b(key: Int) = startReplaceGroup(key)
fun Composer.b(value: Any?) = changed(value)
fun Composer.b() = inserting
fun Composer.c(key: Int) = startRestartGroup(key)
fun Composer.c(value: Any?) = changedInstance(value)
fun Composer.i() = endReplaceGroup()
fun Composer.m() = endRestartGroup()
fun Composer.n() = skipToGroupEnd()
fun Composer.o() = startReusableNode()
fun Composer.p() = useNode()
fun Composer.q() = endNode()
fun Composer.s() = rememberedValue()
fun Composer.t() = currentCompositionLocalMap
fun ScopeUpdateScope.a(block: (Composer, Int) -> Unit) = updateScope(block)
fun <T> ProvidableCompositionLocal<T>.a(value: T) = provides(value)
