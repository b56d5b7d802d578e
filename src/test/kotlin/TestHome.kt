import com.caij.lib.kmp.kv.KVSettings
import java.nio.file.Files

/** Points the app's data folder at a temporary home, once for all tests. */
object TestHome {
    val dir = Files.createTempDirectory("home").toFile()

    init {
        // Set before any store opens, so none is written under the real home.
        System.setProperty("user.home", dir.path)
        KVSettings.initFactory(com.caij.puremusic.media.g.a_2.a)
    }
}
