import com.caij.puremusic.media.h.g
import com.github.kwhat.jnativehook.GlobalScreen
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener
import io.github.aakira.napier.Napier
import uk.co.caprica.vlcj.factory.discovery.strategy.NativeDiscoveryStrategy
import uk.co.caprica.vlcj.factory.discovery.strategy.OsxNativeDiscoveryStrategy
import uk.co.caprica.vlcj.factory.discovery.strategy.WindowsNativeDiscoveryStrategy
import java.io.File
import java.util.logging.Level
import java.util.logging.Logger

/** The folder of a VLC bundled beside the app that holds [library], if there is one. */
private fun bundledVlc(library: String) =
    listOfNotNull(System.getProperty("compose.application.resources.dir"), System.getProperty("user.dir"))
        .map { File(it, "vlc") }.firstOrNull { File(it, library).isFile }?.let { File(it, library).parent }

/** Finds a VLC bundled beside the app, else the one installed in /Applications. */
class MacOsVlcDiscoverer(private val installed: NativeDiscoveryStrategy = OsxNativeDiscoveryStrategy()) :
    NativeDiscoveryStrategy by installed {
    /**
     * The bundled library's folder wins, and the installed search runs only when neither the
     * resources folder nor the working folder holds one. Example: with the resources folder
     * /app/res holding vlc/lib/libvlc.dylib, this gives /app/res/vlc/lib.
     */
    override fun discover(): String? = bundledVlc("lib/libvlc.dylib") ?: installed.discover()
}

/** Finds a VLC bundled beside the app, else the one installed in Windows' usual place. */
class WinOsVlcDiscoverer(private val installed: NativeDiscoveryStrategy = WindowsNativeDiscoveryStrategy()) :
    NativeDiscoveryStrategy by installed {
    /**
     * Same order as on macOS. The result is the vlc folder itself, since libvlc.dll sits at its
     * top.
     */
    override fun discover(): String? = bundledVlc("libvlc.dll") ?: installed.discover()
}

/** Listens to the keyboard's media keys system-wide and drives the held music player. */
object DesktopGlobalShortcutManager : NativeKeyListener {
    fun start() {
        // JNativeHook's logger is turned down to warnings and detached from the parent handlers
        // before the hook starts.
        Logger.getLogger(GlobalScreen::class.java.`package`.name).apply { level = Level.WARNING; useParentHandlers = false }
        // If registration fails, it is only logged, and the app runs on without media keys.
        runCatching {
            GlobalScreen.registerNativeHook()
            GlobalScreen.addNativeKeyListener(this)
        }.onFailure { Napier.w("Global shortcuts unavailable: ${it.message}") }
    }

    fun stop() {
        // Errors are dropped, so stop also works after a start that failed.
        runCatching {
            GlobalScreen.removeNativeKeyListener(this)
            GlobalScreen.unregisterNativeHook()
        }
    }

    /**
     * Key codes other than the three media keys fall through onMediaKey and do nothing.
     */
    override fun nativeKeyPressed(event: NativeKeyEvent) = onMediaKey(event.keyCode)

    // On X11, JNativeHook leaves the media keys undefined and reports only their release, with the
    // keysym's low bits as the raw code.
    override fun nativeKeyReleased(event: NativeKeyEvent) {
        // Only undefined codes are mapped here, so a platform that reports defined media keys on
        // press never acts twice.
        if (event.keyCode == NativeKeyEvent.VC_UNDEFINED) X11_MEDIA_KEYS[event.rawCode]?.let(::onMediaKey)
    }

    private val X11_MEDIA_KEYS = mapOf(
        0xFF14 to NativeKeyEvent.VC_MEDIA_PLAY, 0xFF17 to NativeKeyEvent.VC_MEDIA_NEXT, 0xFF16 to NativeKeyEvent.VC_MEDIA_PREVIOUS,
    )

    private fun onMediaKey(keyCode: Int) {
        // Does nothing while no player is held.
        val player = g.value ?: return
        when (keyCode) {
            NativeKeyEvent.VC_MEDIA_PLAY -> player.playPause()
            NativeKeyEvent.VC_MEDIA_NEXT -> player.next()
            NativeKeyEvent.VC_MEDIA_PREVIOUS -> player.previous()
        }
    }
}
