/*
 * Checks the image loader from generateImageLoader, with a disk cache and a b account. A
 * SongPicture pointing at a PNG on disk and a plain URL from the loopback server must both decode
 * to the 8×6 image. A SongPicture with only a url must succeed only after the account's paid flag
 * is set.
 */
import coil3.PlatformContext
import coil3.disk.DiskCache
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.caij.puremusic.media.compose.feature.vip.server.b
import com.caij.puremusic.media.util.ad
import com.caij.puremusic.model.SongPicture
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toOkioPath

class ImageTest {
    @Test
    fun loaderDecodesSongPicturesFromTheirFolderAndFromAUrl() = runBlocking {
        val folder = Files.createTempDirectory("pictures").toFile()
        // An 8 by 6 RGB image encoded as PNG in memory, served both from disk and over HTTP.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        File(folder, "cover.png").writeBytes(png)
        val server = loopbackServer(mapOf("GET /cover.png" to Triple(200, "image/png", png)))
        val vip = b("desktop", "", "4", "1.0", ad.b(), "id", true)
        val diskCache = DiskCache.Builder().directory(File(folder, "cache").toOkioPath()).maxSizeBytes(1L shl 20).build()
        val loader = generateImageLoader(PlatformContext.INSTANCE, diskCache, vip)
        // Both sources go through one loader; each must give a SuccessResult whose size matches
        // the written image.
        val sizes = listOf(SongPicture("${folder.path}/cover.png"), "http://127.0.0.1:${server.address.port}/cover.png").map {
            val result = loader.execute(ImageRequest.Builder(PlatformContext.INSTANCE).data(it).build())
            assertIs<SuccessResult>(result, "$it")
            result.image.width to result.image.height
        }
        val lookup = ImageRequest.Builder(PlatformContext.INSTANCE).data(SongPicture(null, "http://127.0.0.1:${server.address.port}/cover.png")).build()
        val unpaid = loader.execute(lookup)
        vip.paid = true
        val paid = loader.execute(lookup)
        server.stop(0)
        assertEquals(listOf(8 to 6, 8 to 6), sizes)
        assertEquals(listOf(false, true), listOf(unpaid, paid).map { it is SuccessResult })
    }
}
