package com.caij.puremusic.drive

/** A song on a drive: [uri] is a local path or a URL; [picture] an image beside it, if any. */
data class Song(val title: String, val uri: String, val picture: String? = null)

/** A location opened by a [DriveFactory]. */
fun interface Drive {
    suspend fun list(): List<Song>
}

/** Opens the locations it accepts, and gives null for the others. */
fun interface DriveFactory {
    fun open(location: String): Drive?
}

val AUDIO_EXTENSIONS = setOf("mp3", "flac", "wav", "ogg", "oga", "opus", "m4a", "aac", "wma", "ape", "aiff")
val PICTURE_NAMES = listOf("cover.jpg", "folder.jpg", "cover.png", "folder.png")

/** The ordered drive factories: the first that accepts a location opens it. */
object k {
    private val factories = mutableListOf<DriveFactory>()

    // Inserts at index, so lower indexes are tried first. An index past the end throws.
    fun a(index: Int, factory: DriveFactory) = factories.add(index, factory)

    // The first factory giving a non-null Drive wins. If none does, the result is null.
    fun open(location: String) = factories.firstNotNullOfOrNull { it.open(location) }
}

/** A drive type's config; the companion keeps the configs and the client name requests send. */
interface l_2 {
    companion object {
        /**
         * Sent as the User-Agent of WebDAV requests; a(name) replaces it.
         */
        var clientName = "CottonMusic"
        val configs = mutableMapOf<Int, l_2>()

        fun a(name: String) {
            clientName = name
        }

        fun a(id: Int, config: l_2) {
            // A second config for the same id replaces the first.
            configs[id] = config
        }
    }
}
