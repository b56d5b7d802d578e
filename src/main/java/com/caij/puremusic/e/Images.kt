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
import com.caij.puremusic.model.AlbumPicture
import com.caij.puremusic.model.ArtistPicture
import com.caij.puremusic.model.Picture
import okio.FileSystem
import okio.Path.Companion.toPath

/** Maps a picture's image file beside the music to a URI the loader's fetchers load. */
class PictureMapper<T : Picture> : Mapper<T, Uri> {
    /**
     * A picture with no file gives null. It then stays unmapped, and the fetchers for the picture
     * type, such as OnlineLookup, get it.
     */
    override fun map(data: T, options: Options) = data.file?.toUri()
}

/** Looks a picture up by its URL through the loader's network fetcher, only while [enabled] holds (the paid tier). */
open class OnlineLookup<T : Picture>(private val enabled: () -> Boolean) : Fetcher.Factory<T> {
    override fun create(data: T, options: Options, imageLoader: ImageLoader): Fetcher? {
        // With no URL, or while disabled, null passes the picture on to the next factory.
        val url = data.url?.takeIf { enabled() } ?: return null
        // The URL is handed to whichever fetcher the loader has for it, with the same options.
        return imageLoader.components.newFetcher(url.toUri(), options, imageLoader)?.first
    }
}

/** The album picture mapper. */
fun albumPictureMapper() = PictureMapper<AlbumPicture>()

/** The artist picture mapper. */
fun artistPictureMapper() = PictureMapper<ArtistPicture>()

/** The album picture look-up. */
class AlbumPictureLookup(enabled: () -> Boolean) : OnlineLookup<AlbumPicture>(enabled)

/** The artist picture look-up. */
class ArtistPictureLookup(enabled: () -> Boolean) : OnlineLookup<ArtistPicture>(enabled)

/** Loads plain Windows file paths (C:\…), which parse as a one-letter scheme. */
class WindowsPathFetcherFactory : Fetcher.Factory<Uri> {
    override fun create(data: Uri, options: Options, imageLoader: ImageLoader) =
        data.scheme?.takeIf { it.length == 1 }?.let {
            Fetcher { SourceFetchResult(ImageSource(data.toString().toPath(), FileSystem.SYSTEM), null, DataSource.DISK) }
        }
}
