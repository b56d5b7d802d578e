// Glue: shrunk Compose foundation-layout members (Box and Row measure policies, BoxScope.align).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.a.e

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import call

/**
 * changed is ignored, whereas compiled callers use its bits to skip comparing unchanged arguments.
 */
object aS {
    fun a(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        composer.call { rowMeasurePolicy(arrangement, alignment) }
}

object B {
    fun a(alignment: Alignment, propagateMinConstraints: Boolean) =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

object F {
    fun a(modifier: Modifier, alignment: Alignment) = with(BoxScopeInstance) { modifier.align(alignment) }
}
