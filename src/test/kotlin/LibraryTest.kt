/*
 * Runs the drives, the VLC player and the lyrics finder against real files in a temporary folder.
 * The local drive must list only audio files and take a cover from beside them. The WebDAV drive j
 * must walk a loopback PROPFIND listing into a subfolder. The player must move through a two-song
 * queue, and lyrics must appear only while their gate is open. TestHome is touched first so the
 * settings land in a temporary home.
 */
import com.caij.puremusic.drive.Song
import com.caij.puremusic.drive.l.j
import com.caij.puremusic.media.compose.feature.vip.server.b
import com.caij.puremusic.media.util.LyricUtilV2
import com.caij.puremusic.media.util.ad
import com.caij.puremusic.player.a_2
import com.caij.puremusic.player.c
import com.caij.puremusic.player.l
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class LibraryTest {
    private val folder = Files.createTempDirectory("music").toFile()

    init {
        TestHome
    }

    private fun File.wav(seconds: Int) = apply {
        val data = 8000 * seconds
        // Writes a 44-byte WAV header for mono, 8000 Hz, 8-bit PCM, so the byte rate and data size
        // are both 8000 per second; for example, 2 seconds gives 16000 data bytes and a 16044-byte
        // file.
        writeBytes(ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            put("data".toByteArray()).putInt(data)
            // Samples form an unsigned 8-bit sine centred at 128 with amplitude 60, giving VLC
            // real audio to play.
            repeat(data) { put((128 + 60 * Math.sin(it / 3.0)).toInt().toByte()) }
        }.array())
    }

    @Test
    fun localDriveListsOnlyAudioFiles() = runBlocking {
        File(folder, "b.wav").wav(1)
        File(folder, "sub").mkdir()
        File(folder, "sub/a.mp3").writeText("")
        File(folder, "notes.txt").writeText("")
        File(folder, "cover.jpg").writeText("")
        val songs = DesktopJVMLocalFileDriveFactory().open(folder.path)!!.list()
        // The empty mp3 in sub is still listed, and the txt and jpg are not; b takes cover.jpg
        // from its own folder as its picture, and a gets none.
        assertEquals(listOf("b" to "${folder.path}/cover.jpg", "a" to null), songs.map { it.title to it.picture })
        // A URL is not a local folder, so open gives null.
        assertNull(DesktopJVMLocalFileDriveFactory().open("http://127.0.0.1/"))
    }

    @Test
    fun webDavDriveListsALoopbackServer() = runBlocking {
        // Builds a 207 multistatus body in which hrefs ending in / are marked as collections.
        fun listing(vararg hrefs: String) = Triple(207, "application/xml", hrefs.joinToString("", "<d:multistatus xmlns:d=\"DAV:\">", "</d:multistatus>") {
            "<d:response><d:href>$it</d:href><d:propstat><d:prop><d:resourcetype>${if (it.endsWith("/")) "<d:collection/>" else ""}</d:resourcetype></d:prop></d:propstat></d:response>"
        }.toByteArray())
        val server = loopbackServer(mapOf(
            "PROPFIND /music/" to listing("/music/", "/music/A%20song.mp3", "/music/cover.jpg", "/music/notes.txt", "/music/sub/"),
            "PROPFIND /music/sub/" to listing("/music/sub/", "/music/sub/b.flac"),
        ))
        val base = "http://127.0.0.1:${server.address.port}/music"
        val songs = j(ad.b()).open(base)!!.list()
        server.stop(0)
        assertEquals(
            listOf(Song("A song", "$base/A%20song.mp3", "dav://127.0.0.1:${server.address.port}/music/cover.jpg"), Song("b", "$base/sub/b.flac")),
            songs,
        )
    }

    private fun await(what: String, condition: () -> Boolean) {
        // Each wait gives up after 15 seconds, polling every 50 ms.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    @Test
    fun musicPlayerPlaysThroughVlc() {
        // "one" lasts 2 seconds, so it ends during the test and the player moves on by itself;
        // "two" lasts 30 seconds, so it is still playing when paused.
        val songs = listOf("one", "two").map { Song(it, File(folder, "$it.wav").wav(if (it == "one") 2 else 30).path) }
        // The dummy audio output lets VLC play without a sound device.
        val vlc = l(c("dummy", 100))
        val player = a_2(b("desktop", "", "4", "1.0", ad.b(), "id", true), vlc, com.caij.puremusic.media.i.e.e(), com.caij.puremusic.a_2.a())
        vlc.a(player)
        player.play(songs, 0)
        await("playing one") { player.state.value.playing && player.state.value.timeMs > 0 }
        player.next()
        await("two") { player.current == songs[1] }
        player.previous()
        await("one again") { player.current == songs[0] && player.state.value.playing }
        // Waits for one's 2 seconds to run out so that onFinished starts two.
        await("the next one when one ends") { player.current == songs[1] && player.state.value.playing }
        player.playPause()
        await("paused") { !player.state.value.playing }
        player.a()
    }

    @Test
    fun lyricsOnlyWhileTheGateHolds() {
        val song = File(folder, "one.wav").path
        File(folder, "one.lrc").writeText("[00:01.50]Second\n[00:00.00]First\n")
        var open = false
        val lyrics = LyricUtilV2(folder.path, object : LyricUtilV2.d {}) { open }
        assertNull(lyrics.find(song))
        open = true
        val lines = lyrics.find(song)!!
        // The lines are sorted by time, so at 1000 ms the line at 0 is current, and at 2000 ms the
        // one at 1500.
        assertEquals(listOf("First", "Second"), listOf(1000L, 2000L).map { LyricUtilV2.lineAt(lines, it) })
    }
}
