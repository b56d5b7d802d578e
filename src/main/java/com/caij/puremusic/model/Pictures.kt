package com.caij.puremusic.model

/** A picture: an image file beside the music (a path or a drive URI), or a URL to look up online. */
interface Picture {
    /**
     * file may be null; then only the url remains, for an online look-up.
     */
    val file: String?
    val url: String?
}

/** A song's picture. */
data class SongPicture(override val file: String?, override val url: String? = null) : Picture

/** An album's picture. */
data class AlbumPicture(override val file: String?, override val url: String? = null) : Picture

/** An artist's picture. */
data class ArtistPicture(override val file: String?, override val url: String? = null) : Picture
