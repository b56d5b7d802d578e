// Glue: shrunk Composer.Companion (a() = Composer.Empty).
@file:Suppress("PACKAGE_CONFLICTS_WITH_CLASSIFIER")

package androidx.compose.c.p

import androidx.compose.runtime.Composer

object a {
    fun a() = Composer.Empty
}
