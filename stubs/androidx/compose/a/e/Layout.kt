// Glue: shrunk Compose foundation-layout members (padding, size, Box and Row measure policies,
// Arrangement.Start, BoxScope.align).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.a.e

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import call

object aE {
    fun a(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, default: Int) =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)
}

object aY {
    fun a(modifier: Modifier, fraction: Float, default: Int) = modifier.fillMaxWidth()
    fun b(modifier: Modifier, height: Float) = modifier.height(height.dp)
    fun c(modifier: Modifier, fraction: Float, default: Int) = modifier.fillMaxSize()
}

object aS {
    fun a(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        composer.call { rowMeasurePolicy(arrangement, alignment) }
}

object B {
    fun a(alignment: Alignment, propagateMinConstraints: Boolean) =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

object g {
    fun a() = Arrangement.Start
}

object F {
    fun a(modifier: Modifier, alignment: Alignment) = with(BoxScopeInstance) { modifier.align(alignment) }
}
