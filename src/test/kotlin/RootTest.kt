import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.caij.puremusic.Screen
import com.caij.puremusic.SettingsScreen
import com.caij.puremusic.media.compose.feature.root.`as`
import com.caij.puremusic.media.compose.feature.vip.server.b
import com.caij.puremusic.media.k.a_2
import com.caij.puremusic.media.util.ad
import java.net.URI
import kotlin.test.Test
import kotlin.test.assertEquals
import theme.OSThemeDetector

class RootTest {
    init {
        TestHome
    }

    private fun root(link: String = "") =
        com.caij.puremusic.c(`as`(), b("desktop", "", "4", "1.0", ad.b(), "id", true), DefaultComponentContext(LifecycleRegistry()), link)

    @Test
    fun deepLinksSelectTheirScreen() {
        val root = root("vidhub://settings")
        assertEquals(Screen.Settings, root.screen.value)
        root.a(URI("puremusic://library"))
        assertEquals(Screen.Library, root.screen.value)
        root.a(URI("puremusic://player"))
        root.a(URI("https://settings"))
        assertEquals(Screen.Library, root.screen.value)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun settingsChoicesReachTheSettings() = runComposeUiTest {
        var themeEvents = 0
        // Registered before the screen is shown, so the click on Dark is counted.
        com.caij.puremusic.media.d.a_2.a("EVENT_THEME_CHANGED") { themeEvents++ }
        setContent { SettingsScreen() }
        onNodeWithText("Dark").performClick()
        onNodeWithText("1.5").performClick()
        onNodeWithText("Deutsch").performClick()
        // Clicking Dark, 1.5 and Deutsch must store theme mode 1, scale 1.5 and language de, and
        // post the theme event exactly once.
        assertEquals(listOf(1, 1.5f, "de", 1), listOf(a_2.e(), a_2.ah(), a_2.Y(), themeEvents))
    }

    @Test
    fun osThemeDetectorReadsEachOsAnswer() {
        assertEquals(listOf(true, false), listOf(0, 1).map(OSThemeDetector::isDarkWindows))
        assertEquals(listOf(true, false), listOf("Dark\n", null).map(OSThemeDetector::isDarkMac))
        // GNOME's quoted 'prefer-dark' counts as dark, 'default' as light, and a failed read stays
        // null.
        assertEquals(listOf(true, false, null), listOf("'prefer-dark'\n", "'default'\n", null).map(OSThemeDetector::isDarkGnome))
    }
}
