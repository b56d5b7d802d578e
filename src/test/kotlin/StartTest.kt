/*
 * Checks start-up helpers. syncDarkModeValue follows theme modes 0, 1 and 2, where 2 matches
 * Skiko's system theme. The preferred window size must be 70% of the screen. KVSettings must keep
 * values on file and call its listeners. ProxyWindowManager must hold calls made before it has a
 * manager.
 */
import com.caij.lib.kmp.kv.KVSettings
import com.caij.puremusic.media.k.a_2
import java.awt.Toolkit
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jetbrains.skiko.SystemTheme
import org.jetbrains.skiko.currentSystemTheme

class StartTest {
    init {
        TestHome
    }

    @Test
    fun darkModeFollowsTheThemeSetting() {
        a_2.setThemeMode(0)
        assertFalse(syncDarkModeValue())
        a_2.setThemeMode(1)
        assertTrue(syncDarkModeValue())
        a_2.setThemeMode(2)
        assertEquals(currentSystemTheme == SystemTheme.DARK, syncDarkModeValue())
    }

    @Test
    fun preferredWindowSizeIsSeventyPercentOfTheScreen() {
        val screen = Toolkit.getDefaultToolkit().screenSize
        // For example, a 1920 by 1080 screen gives 1344 by 756.
        assertEquals((screen.width * 0.7f).toInt() to (screen.height * 0.7f).toInt(), getPreferredWindowSize())
    }

    @Test
    fun settingsKeepValuesAndTellListeners() {
        val file = File(TestHome.dir, "store-test.properties")
        val heard = mutableListOf<Any?>()
        KVSettings(file).apply {
            addFloatOrNullListener("width") { heard += it }
            addStringListener("language", "auto") { heard += it }
            putFloat("width", 640f)
            putString("language", "de")
        }
        assertEquals(listOf<Any?>(640f, "de"), heard)
        // A fresh KVSettings on the same file reads 640 back.
        assertEquals(640f, KVSettings(file).getFloat("width", -1f))
    }

    @Test
    fun proxyDoesAnEarlyForceOpenOnceAManagerIsSet() {
        val calls = mutableListOf<String>()
        val proxy = ProxyWindowManager()
        proxy.forceOpen()
        proxy.close()
        proxy.setWindowManager(object : WindowManager {
            override fun forceOpen() { calls += "open" }
            override fun minimize(minimized: Boolean) { calls += "minimize $minimized" }
            override fun close() { calls += "close" }
        })
        proxy.minimize(true)
        // Of the forceOpen and close made with no manager, only forceOpen is replayed once a
        // manager is set, and close is dropped; minimize then goes straight through.
        assertEquals(listOf("open", "minimize true"), calls)
    }
}
