import com.caij.puremusic.drive.AUDIO_EXTENSIONS
import com.caij.puremusic.drive.Drive
import com.caij.puremusic.drive.DriveFactory
import com.caij.puremusic.drive.PICTURE_NAMES
import com.caij.puremusic.drive.Song
import java.io.File

/** Opens a local folder and lists the audio files under it, each with the picture in its folder. */
class DesktopJVMLocalFileDriveFactory : DriveFactory {
    override fun open(location: String): Drive? {
        // Anything but an existing folder gives null, so the next factory may try the location.
        val folder = File(location).takeIf { it.isDirectory } ?: return null
        return Drive {
            // The recursive walk runs on each list(), not at open. Sorting by full path keeps a
            // folder's songs together, and the extension check ignores case.
            folder.walk().filter { it.isFile && it.extension.lowercase() in AUDIO_EXTENSIONS }.sortedBy { it.path }
                .map { file ->
                    val picture = PICTURE_NAMES.map { File(file.parentFile, it) }.firstOrNull { it.isFile }
                    // The picture is the first of PICTURE_NAMES found in the song's own folder, or
                    // null.
                    Song(file.nameWithoutExtension, file.path, picture?.path)
                }.toList()
        }
    }
}
