// Glue: shrunk setSingletonImageLoaderFactory.
package a.a

import a.h_2
import androidx.compose.runtime.Composer
import call
import coil3.PlatformContext
import coil3.compose.setSingletonImageLoaderFactory

object v {
    fun a(factory: (PlatformContext) -> h_2, composer: Composer, changed: Int) =
        composer.call { setSingletonImageLoaderFactory(factory) }
}
