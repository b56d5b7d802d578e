/*
 * Polls the OS dark-mode setting once a second on one daemon thread and tells the registered
 * observers when the answer changes. create picks the reader by aK.b(): the Windows registry value
 * AppsUseLightTheme, macOS's global AppleInterfaceStyle, or elsewhere GNOME's color-scheme through
 * gsettings. It gives null when that gsettings command fails at creation.
 */
package theme

import com.caij.puremusic.media.util.aK
import com.sun.jna.platform.win32.Advapi32Util
import com.sun.jna.platform.win32.WinReg
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/** Reads the OS's dark/light setting with [read] and tells its observers when it switches. */
class OSThemeDetector(private val read: () -> Boolean?) {
    interface Observer {
        fun onThemeChanged(isDark: Boolean)
    }

    private val observers = CopyOnWriteArrayList<Observer>()
    private val started = AtomicBoolean()

    fun registerListener(observer: Observer) {
        observers += observer
        // Only the first registration starts the thread; later observers join the running loop. A
        // null reading is skipped and keeps the last answer.
        if (started.compareAndSet(false, true)) thread(isDaemon = true, name = "os-theme") {
            var last = read()
            while (true) {
                Thread.sleep(1000)
                val now = read() ?: continue
                if (now != last) observers.forEach { it.onThemeChanged(now) }
                last = now
            }
        }
    }

    companion object {
        fun create(): OSThemeDetector? = when (aK.b()) {
            4 -> OSThemeDetector {
                runCatching {
                    isDarkWindows(Advapi32Util.registryGetIntValue(WinReg.HKEY_CURRENT_USER, WINDOWS_KEY, "AppsUseLightTheme"))
                }.getOrNull()
            }
            3 -> OSThemeDetector { isDarkMac(run("defaults", "read", "-g", "AppleInterfaceStyle")) }
            else -> GNOME.takeIf { run(*it) != null }?.let { OSThemeDetector { isDarkGnome(run(*GNOME)) } }
        }

        private const val WINDOWS_KEY = "Software\\Microsoft\\Windows\\CurrentVersion\\Themes\\Personalize"
        private val GNOME = arrayOf("gsettings", "get", "org.gnome.desktop.interface", "color-scheme")

        /**
         * A registry value of 0 means dark; any other value means light.
         */
        fun isDarkWindows(appsUseLightTheme: Int) = appsUseLightTheme == 0

        /** macOS has no AppleInterfaceStyle (the command fails) in light mode. */
        fun isDarkMac(output: String?) = output?.trim() == "Dark"

        fun isDarkGnome(output: String?) = output?.let { "dark" in it }

        private fun run(vararg command: String): String? = runCatching {
            val process = ProcessBuilder(*command).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().readText()
            // Output includes stderr and counts only on exit code 0; any failure gives null.
            output.takeIf { process.waitFor() == 0 }
        }.getOrNull()
    }
}
