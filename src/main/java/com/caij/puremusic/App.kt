/*
 * Builds the root component, which holds the library feature, the paid tier and the selected
 * screen as an observable value that a deep link given at start-up can set. RootContent subscribes
 * to that value and draws a tab row above the current screen, padded below the title bar by the
 * inset from the theme's composition local. SettingsScreen reads the current theme, content scale
 * and language once, and writes each chip choice both to its local state and to the settings
 * store.
 */
package com.caij.puremusic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import call
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.value.MutableValue
import com.caij.lib.kmp.kv.KVSettings
import com.caij.puremusic.media.compose.feature.root.LibraryScreen
import com.caij.puremusic.media.compose.feature.root.`as`
import com.caij.puremusic.media.compose.feature.vip.c as Vip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.net.URI

/**
 * The entry order is the tab order, because RootContent uses the ordinal as the tab index; the
 * names serve as tab labels and as deep-link hosts.
 */
enum class Screen { Library, Settings }

/** The root component: the library feature, the paid tier and the selected screen. */
class c(val library: `as`, val vip: Vip, context: ComponentContext, link: String) : ComponentContext by context {
    val screen = MutableValue(Screen.Library)

    init {
        // An empty link is skipped; any other text is parsed by URI, which throws on a malformed
        // string.
        if (link.isNotEmpty()) a(URI(link))
    }

    /** Opens a deep link: a host of `library` or `settings` selects that screen. */
    fun a(uri: URI) {
        // A missing scheme gives null, which is not in the set, so the link is ignored.
        if (uri.scheme?.lowercase() !in setOf("puremusic", "vidhub")) return
        // The host is matched case-insensitively, so a host of "SETTINGS" selects Screen.Settings;
        // an unknown or missing host leaves the screen unchanged.
        Screen.entries.find { it.name.equals(uri.host, ignoreCase = true) }?.let { screen.value = it }
    }

    companion object {
        lateinit var c: c
        const val b = 0

        /** The window store. */
        fun g() = KVSettings.get("window")

        /** The window icon. */
        fun h() = com.caij.puremusic.f.a.a.d.icon
    }
}

/** The app's coroutine scope. */
object a_2 {
    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the scope or its other
     * children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    fun a() = scope
}

/** Draws the root component. */
object l {
    fun a(component: c, composer: Composer, changed: Int) = composer.call { RootContent(component) }
}

@Composable
fun RootContent(component: c) {
    val screen by component.screen.subscribeAsState()
    // The top inset is given in pixels and converted to dp with the current density.
    val top = with(LocalDensity.current) { com.caij.puremusic.media.compose.c.e.b().current.top.toDp() }
    Column(Modifier.fillMaxSize().padding(top = top)) {
        PrimaryTabRow(screen.ordinal) {
            Screen.entries.forEach { Tab(it == screen, { component.screen.value = it }, text = { Text(it.name) }) }
        }
        when (screen) {
            Screen.Library -> LibraryScreen(component.library)
            Screen.Settings -> SettingsScreen()
        }
    }
}

@Composable
fun SettingsScreen() {
    val settings = com.caij.puremusic.media.k.a_2
    // Each value is read once per composition; the chips update the local copy themselves and do
    // not listen to the store.
    var theme by remember { mutableStateOf(settings.e()) }
    var scale by remember { mutableStateOf(settings.ah()) }
    var language by remember { mutableStateOf(settings.Y()) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Choices("Theme", listOf(0 to "Light", 1 to "Dark", 2 to "Follow the OS"), theme) {
            theme = it
            settings.setThemeMode(it)
        }
        // Labels come from Float.toString, giving "1.0", "1.25" and "1.5".
        Choices("Content scale", listOf(1f, 1.25f, 1.5f).map { it to "$it" }, scale) {
            scale = it
            settings.a().putFloat("uiContentScale", it)
        }
        Choices("Language", listOf("auto" to "Auto", "en" to "English", "zh-CN" to "中文", "de" to "Deutsch"), language) {
            language = it
            settings.a().putString("language", it)
        }
    }
}

@Composable
fun <T> Choices(title: String, options: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit) {
    Text(title, style = MaterialTheme.typography.titleMedium)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A chip is selected by equality, so a stored scale shows as selected only when it is
        // exactly one of the offered floats, e.g. 1.25f.
        options.forEach { (value, label) -> FilterChip(value == selected, { onSelect(value) }, { Text(label) }) }
    }
}
