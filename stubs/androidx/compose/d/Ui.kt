// Glue: shrunk Compose ui statics: materialize (n) and the Modifier companion holder (u).
package androidx.compose.d

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object n {
    fun a(composer: Composer, modifier: Modifier) = composer.materialize(modifier)
}

object u {
    val b: Modifier = Modifier
}
