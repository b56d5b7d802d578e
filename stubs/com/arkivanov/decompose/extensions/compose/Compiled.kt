// Glue: subscribeAsState in the compiled form MainKt.kt calls it.
package com.arkivanov.decompose.extensions.compose

import androidx.compose.runtime.Composer
import call
import com.arkivanov.decompose.value.Value

/**
 * policy is ignored; the library's default policy applies.
 */
fun <T : Any> Value<T>.subscribeAsState(policy: Any?, composer: Composer, changed: Int, default: Int) =
    composer.call { subscribeAsState() }
