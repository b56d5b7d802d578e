// Glue: painterResource and stringResource in the compiled form MainKt.kt calls them.
package org.jetbrains.compose.resources

import androidx.compose.runtime.Composer
import call

fun painterResource(resource: DrawableResource, composer: Composer, changed: Int) =
    composer.call { painterResource(resource) }

fun stringResource(resource: StringResource, composer: Composer, changed: Int) =
    composer.call { stringResource(resource) }
