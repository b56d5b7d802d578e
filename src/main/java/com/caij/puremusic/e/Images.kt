package com.caij.puremusic.e

import coil3.ImageLoader
import coil3.Uri
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.map.Mapper
import coil3.request.Options
import coil3.toUri
import com.caij.puremusic.model.Picture
import com.caij.puremusic.model.o
import com.caij.puremusic.model.q
import okio.FileSystem
import okio.Path.Companion.toPath

/** Maps a picture's image file beside the music to a URI the loader's fetchers load. */
class PictureMapper<T : Picture> : Mapper<T, Uri> {
    override fun map(data: T, options: Options) = data.file?.toUri()
}

/** Looks a picture up by its URL through the loader's network fetcher, only while [enabled] holds (the paid tier). */
open class OnlineLookup<T : Picture>(private val enabled: () -> Boolean) : Fetcher.Factory<T> {
    override fun create(data: T, options: Options, imageLoader: ImageLoader): Fetcher? {
        val url = data.url?.takeIf { enabled() } ?: return null
        return imageLoader.components.newFetcher(url.toUri(), options, imageLoader)?.first
    }
}

/** The album picture mapper. */
fun g() = PictureMapper<q>()

/** The artist picture mapper. */
fun c() = PictureMapper<o>()

/** The album picture look-up. */
object d {
    class b(enabled: () -> Boolean) : OnlineLookup<q>(enabled)
}

/** The artist picture look-up. */
object a_2 {
    class a_3(enabled: () -> Boolean) : OnlineLookup<o>(enabled)
}

/** Loads plain Windows file paths (C:\…), which parse as a one-letter scheme. */
object h {
    class a_2 : Fetcher.Factory<Uri> {
        override fun create(data: Uri, options: Options, imageLoader: ImageLoader) =
            data.scheme?.takeIf { it.length == 1 }?.let {
                Fetcher { SourceFetchResult(ImageSource(data.toString().toPath(), FileSystem.SYSTEM), null, DataSource.DISK) }
            }
    }
}
