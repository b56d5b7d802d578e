// Glue: shrunk setSingletonImageLoaderFactory.
package a.a

import androidx.compose.runtime.Composer
import call
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.compose.setSingletonImageLoaderFactory

object v {
    /**
     * The changed flags given here are dropped, and call hands the composable 0 in their place.
     */
    fun a(factory: (PlatformContext) -> ImageLoader, composer: Composer, changed: Int) =
        composer.call { setSingletonImageLoaderFactory(factory) }
}
