/*
 * Starts the desktop application. On Windows it first registers URL schemes for the running
 * executable and keeps a single instance through a loopback socket, so a later launch forwards its
 * deep-link URIs to the first process and exits. main then sets up settings, locale, storage,
 * lyrics, drives, player and image loading, and creates the root component with state restored
 * from a file. Launch URIs are buffered until the dispatcher that opens them exists. The Compose
 * application shows one window whose close request only hides it, saves the window size, gives the
 * shared ProxyWindowManager a platform window manager and, on Windows, adds a drawn title bar and
 * a tray icon whose menu item exits. Theme and content-scale changes from settings or the OS
 * travel through MutableValues into AppContent, which wraps the root UI in theme, insets and a
 * scaled density.
 */
import a.a.v
import androidx.compose.a.ak
import androidx.compose.a.e.aS
import androidx.compose.c.C
import androidx.compose.c.aV
import androidx.compose.c.bY
import androidx.compose.c.p.a as ComposerCompanion
import androidx.compose.d.B.ar
import androidx.compose.d.B.d
import androidx.compose.d.p.j.a as UiNodeCompanion
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.aJ
import androidx.compose.material3.aq
import androidx.compose.runtime.Applier
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.materialize
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.Uri
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import coil3.request.Options
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.decompose.extensions.compose.lifecycle.LifecycleController
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.statekeeper.SerializableContainer
import com.arkivanov.essenty.statekeeper.StateKeeperDispatcher
import com.caij.lib.kmp.kv.KVSettings
import com.caij.lib.metadata.CharsetDetectorFactory
import com.caij.puremusic.drive.l.j
import com.caij.puremusic.drive.l_2
import com.caij.puremusic.media.compose.d.J
import com.caij.puremusic.media.compose.d.w
import com.caij.puremusic.media.compose.d.z
import com.caij.puremusic.media.compose.feature.root.`as`
import com.caij.puremusic.media.compose.feature.vip.server.b
import com.caij.puremusic.media.g.a_2
import com.caij.puremusic.media.h.g
import com.caij.puremusic.media.i.e
import com.caij.puremusic.media.util.B
import com.caij.puremusic.media.util.LyricUtilV2
import com.caij.puremusic.media.util.aH
import com.caij.puremusic.media.util.aK
import com.caij.puremusic.media.util.aL
import com.caij.puremusic.media.util.aM
import com.caij.puremusic.media.util.aN
import com.caij.puremusic.media.util.ad
import com.caij.puremusic.media.util.k
import com.caij.puremusic.model.AlbumPicture
import com.caij.puremusic.model.ArtistPicture
import com.caij.puremusic.model.SongPicture
import com.caij.puremusic.player.c
import com.caij.puremusic.player.l
import com.caij.puremusic.util.F
import com.caij.puremusic.util.I
import com.caij.puremusic.util.N
import com.caij.puremusic.util.R
import com.caij.puremusic.util.ab
import com.caij.puremusic.util.ac
import com.caij.puremusic.util.p
import com.caij.puremusic.util.q
import com.caij.puremusic.util.t
import com.kdroid.composetray.menu.api.TrayMenuBuilder
import com.kdroid.composetray.tray.api.Tray
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.WinDef
import io.github.aakira.napier.Napier
import java.awt.Button
import java.awt.Desktop
import java.awt.Dialog
import java.awt.FlowLayout
import java.awt.Frame
import java.awt.Label
import java.awt.Toolkit
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.util.Locale
import javax.swing.SwingUtilities
import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.skiko.SystemTheme
import org.jetbrains.skiko.currentSystemTheme
import theme.OSThemeDetector
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery

// 本地单实例通信端口
private const val SINGLE_INSTANCE_PORT = 43675

/**
 * Schemes accepted from program arguments and from the single-instance socket, and registered in
 * the Windows registry. Matching compares against the lowercased URI scheme, so an entry here can
 * only ever match if it is lowercase itself.
 */
private val DEEP_LINK_SCHEMES = setOf("puremusic", "vidhub")

/**
 * A relative name, so tryRestoreStateFromFile resolves it against the process working directory
 * and not a fixed data folder.
 */
private const val SAVED_STATE_FILE_NAME = "saved_state.dat"

/**
 * Returns true when this process bound the port and so becomes the instance that receives
 * activations. Returns false after handing launchUris to the process that already holds the port.
 * Only a BindException is read as "another instance exists"; any other failure while creating the
 * ServerSocket propagates to the caller. onActivate is called once per incoming connection, even
 * when that connection carried no usable URI.
 */
private fun ensureSingleInstance(
    launchUris: List<URI>,
    onActivate: (List<URI>) -> Unit,
): Boolean {
    try {
        val socket = ServerSocket(SINGLE_INSTANCE_PORT, 50, InetAddress.getByName("127.0.0.1"))
        // Accept loop. Each connection is one message, and readBytes returns only when the sender
        // closes its side. An exception on one connection is swallowed and the loop goes on to the
        // next accept.
        val thread = Thread {
            while (!Thread.interrupted()) {
                try {
                    // The payload is UTF-8 text with one URI per line. Lines that fail to parse or
                    // carry another scheme are dropped. Example: the payload "a.mp3" followed by
                    // "file:/tmp/a.mp3" yields an empty list, and that empty list still reaches
                    // onActivate.
                    val uris = socket.accept().use { client ->
                        client.getInputStream().readBytes()
                            .toString(Charsets.UTF_8)
                            .lineSequence()
                            .mapNotNull(::toDeepLinkUriOrNull)
                            .toList()
                    }
                    // Posted to the Swing event thread, so onActivate and the window calls it
                    // makes run there and not on this socket thread.
                    SwingUtilities.invokeLater { onActivate(uris) }
                } catch (_: Exception) {
                }
            }
        }
        // A daemon thread, so this blocked accept loop never keeps the JVM running once the rest
        // of the application has ended.
        thread.isDaemon = true
        thread.start()
        // Only the first process reaches this point, with the listener thread already running.
        return true
    } catch (_: BindException) {
        // 已有实例在运行，将启动参数转交给它
        try {
            // Second instance: writes its deep-link URIs joined by newlines, then closes the
            // socket, which ends the receiver's readBytes. With no URIs, zero bytes are sent, but
            // the first instance still sees a connection; the callback in main then calls
            // forceOpen with nothing to dispatch. Connection or write failures are ignored.
            Socket("127.0.0.1", SINGLE_INSTANCE_PORT).use { socket ->
                socket.getOutputStream()
                    .write(launchUris.joinToString("\n") { it.toString() }.toByteArray(Charsets.UTF_8))
            }
        } catch (_: Exception) {
        }
        // Returns false even when the hand-off failed, so the caller exits in both cases.
        return false
    }
}

/**
 * Keeps a string as a URI only if it parses and its lowercased scheme is in DEEP_LINK_SCHEMES.
 * Example: C:\music\a.mp3 throws on the backslash and gives null; a.mp3 parses but has no scheme
 * and also gives null.
 */
private fun toDeepLinkUriOrNull(value: String): URI? {
    // runCatching turns URISyntaxException into null, so malformed arguments never abort startup.
    val uri = runCatching { URI(value) }.getOrNull() ?: return null
    // A relative URI has a null scheme and is rejected here.
    val scheme = uri.scheme?.lowercase() ?: return null
    return if (scheme in DEEP_LINK_SCHEMES) uri else null
}

/**
 * Reduces raw program arguments to deep links in their original order. Plain file paths and all
 * other arguments are dropped.
 */
private fun toDeepLinkUris(args: Array<String>): List<URI> {
    return args.mapNotNull(::toDeepLinkUriOrNull)
}

/**
 * Writes per-user class keys so the shell starts this executable with the link as its argument,
 * one key set per scheme. It returns silently unless the process runs from a native .exe other
 * than the JVM launchers, and it logs instead of throwing on failure. Runs on every Windows start
 * and rewrites the same keys each time.
 */
private fun registerWindowsDeepLinkSchemes() {
    // An empty Optional for the process command ends the registration without a log.
    val executablePath = ProcessHandle.current().info().command().orElse(null) ?: return
    // The suffix check ignores case, so APP.EXE passes as well.
    if (!executablePath.endsWith(".exe", ignoreCase = true)) {
        return
    }

    // Under a plain JVM the command is java.exe or javaw.exe. Registering that would make the
    // shell run the bare JVM with the link as its only argument, so those names are skipped.
    val executableName = File(executablePath).name.lowercase()
    if (executableName == "java.exe" || executableName == "javaw.exe") {
        return
    }

    // String data in a .reg file uses backslash escapes, so the path is escaped once here and
    // reused in both the icon value and the command value.
    val escapedExecutablePath = executablePath.toRegFileValue()
    val regContent = buildString {
        // Version header that reg import expects as the first line of the file.
        appendLine("Windows Registry Editor Version 5.00")
        appendLine()
        DEEP_LINK_SCHEMES.forEach { scheme ->
            appendLine("[HKEY_CURRENT_USER\\Software\\Classes\\$scheme]")
            // The default value names the protocol. The empty "URL Protocol" value is what marks
            // the key as a URL scheme handler for the shell.
            appendLine("@=\"URL:$scheme Protocol\"")
            appendLine("\"URL Protocol\"=\"\"")
            appendLine()

            appendLine("[HKEY_CURRENT_USER\\Software\\Classes\\$scheme\\DefaultIcon]")
            // Icon at index 0 of the executable. After unescaping, the registry holds the quoted
            // path followed by ,0; for example, C:\Apps\x.exe is stored as "C:\Apps\x.exe",0.
            appendLine("@=\"\\\"$escapedExecutablePath\\\",0\"")
            appendLine()

            appendLine("[HKEY_CURRENT_USER\\Software\\Classes\\$scheme\\shell\\open\\command]")
            // Command the shell runs for a link: the quoted executable followed by the quoted %1.
            // The link therefore arrives in main's args, where toDeepLinkUris picks it up.
            appendLine("@=\"\\\"$escapedExecutablePath\\\" \\\"%1\\\"\"")
            appendLine()
        }
    }

    // Temporary .reg file; the finally block deletes it whatever the outcome of the import.
    val registryFile = File.createTempFile("puremusic-deep-link", ".reg")
    try {
        registryFile.outputStream().use { output ->
            // UTF-16LE BOM
            output.write(byteArrayOf(0xFF.toByte(), 0xFE.toByte()))
            // The text after the BOM must use the same UTF-16LE encoding the BOM announces.
            output.write(regContent.toByteArray(Charsets.UTF_16LE))
        }

        // reg receives the file's absolute path. Merging stderr into stdout lets one read collect
        // every message.
        val process = ProcessBuilder(getRegExePath(), "import", registryFile.absolutePath)
            .redirectErrorStream(true)
            .start()

        // The output is read to the end before waitFor, so the child cannot block on a full pipe;
        // readText returns once reg closes its output.
        val output = process.inputStream.bufferedReader().readText()
        val exitCode = process.waitFor()

        // A non-zero exit is only logged; startup goes on without the registration.
        if (exitCode != 0) {
            logWindowsDeepLinkRegister(
                "Register Windows deep link schemes failed: exitCode=$exitCode, output=$output",
            )
        }
    } catch (e: Exception) {
        logWindowsDeepLinkRegister("Register Windows deep link schemes failed: ${e.message}")
    } finally {
        registryFile.delete()
    }
}

/**
 * Prefers %SystemRoot%\System32\reg.exe when the variable is set and the file exists. Otherwise it
 * returns the bare name "reg" for ProcessBuilder to look up on the PATH.
 */
private fun getRegExePath(): String {
    // A missing or blank variable falls straight through to the PATH lookup.
    val systemRoot = System.getenv("SystemRoot")
    if (!systemRoot.isNullOrBlank()) {
        val regFromSystemRoot = File(systemRoot, "System32\\reg.exe")
        if (regFromSystemRoot.exists()) {
            return regFromSystemRoot.absolutePath
        }
    }
    return "reg"
}

/**
 * Prints the message and also appends it to a log file in java.io.tmpdir, so it is kept even when
 * stdout goes nowhere. Errors while writing the file are ignored.
 */
private fun logWindowsDeepLinkRegister(message: String) {
    println(message)
    try {
        // Append mode: messages from successive starts pile up in one file.
        File(System.getProperty("java.io.tmpdir"), "puremusic-deep-link-register.log")
            .appendText("$message${System.lineSeparator()}")
    } catch (_: Exception) {
    }
}

/**
 * Escapes a value for .reg string data. Backslashes are doubled first, then each quote gets a
 * backslash; in the opposite order, the backslashes added for quotes would be doubled too.
 * Example: C:\a\b becomes C:\\a\\b.
 */
private fun String.toRegFileValue(): String {
    return this
        .replace("\\", "\\\\")
        .replace("\"", "\\\"")
}

/**
 * Startup sequence, in order: the single-instance check, then service setup, then the root
 * component, then URI dispatch, then the Compose application. A second Windows process exits
 * before any service exists, and URIs that arrive before the dispatcher is set wait in
 * initialLaunchUris.
 */
fun main(args: Array<String>) {
    // Set before any JNA class loads, so JNA uses its bundled native dispatch library and not one
    // found on the system library path.
    System.setProperty("jna.nosys", "true")
    // Platform code from aK.b(). The value 4 enables the registry, single-instance, title-bar and
    // tray code below, and the value 3 enables the apple.awt root pane properties.
    val osType = aK.b()
    val isWindowsPlatform = osType == 4
    val proxyWindowManager = ProxyWindowManager()
    // Mutable so that URIs from later launches can be queued here until the dispatcher exists. The
    // same list object also serves as the lock for this buffer.
    val initialLaunchUris = toDeepLinkUris(args).toMutableList()
    // Holds the opener lambda. It stays null until the root component is created, and the socket
    // callback reads it through this shared reference.
    val launchUriDispatcher = Ref.ObjectRef<((List<URI>) -> Unit)?>()

    // All single-instance and scheme-registration work happens only on Windows; other platforms
    // rely on the desktop URI handler further down.
    if (isWindowsPlatform) {
        registerWindowsDeepLinkSchemes()
        // On the first instance this callback runs on the Swing thread for each later launch. A
        // non-empty list is dispatched or buffered, and the window is forced open in every case.
        val isFirstInstance = ensureSingleInstance(initialLaunchUris) { uris ->
            if (uris.isNotEmpty()) {
                // If the dispatcher is not ready yet, incoming URIs are buffered instead of lost.
                // The lock keeps the buffer from changing while main replays and clears it.
                synchronized(initialLaunchUris) {
                    launchUriDispatcher.element?.invoke(uris) ?: initialLaunchUris.addAll(uris)
                }
            }
            // Runs even for an empty list, so starting the app again with no arguments brings the
            // existing window forward.
            proxyWindowManager.forceOpen()
        }
        // A second process has already forwarded its URIs and stops here, before any service or
        // window is created.
        if (!isFirstInstance) {
            exitProcess(0)
        }
    }

    // Process-wide handler for threads that have no handler of their own. Each uncaught exception
    // opens a new AWT dialog showing the exception and one label per stack frame, then prints the
    // trace.
    Thread.setDefaultUncaughtExceptionHandler { t, e ->
        // 创建 Frame 作为对话框的父窗口
        val frame = Frame()

        // 创建对话框
        val dialog = Dialog(frame, "Error")

        // Header text is the class name, a colon and the message; an exception without a message
        // shows the text null.
        val text = e::class.java.name + ":" + e.message

        // 设置对话框布局
        dialog.layout = FlowLayout()

        // 添加标签显示异常信息
        dialog.add(Label(text))

        // One Label per frame. FlowLayout places them left to right and wraps them into rows
        // inside the fixed 300x300 dialog.
        e.stackTrace.forEach {
            dialog.add(
                Label(it.toString())
            )
        }

        // 添加按钮关闭对话框
        val button = Button("OK")
        button.addActionListener { e ->
            dialog.dispose()
        }
        dialog.add(button)

        // 设置对话框大小和可见性
        dialog.setSize(300, 300)
        // A Dialog built this way is modeless, so setVisible returns at once and the trace is
        // printed straight after.
        dialog.isVisible = true

        // 打印异常堆栈到控制台
        e.printStackTrace()
    }

    // vlcj discovery is configured with the two custom strategies in this order before the player
    // is created further down.
    c.a(
        NativeDiscovery(
            MacOsVlcDiscoverer(),
            WinOsVlcDiscoverer()
        )
    )

    // The settings factory is installed before the first settings read, which is the language
    // lookup just below.
    KVSettings.initFactory(a_2.a)

    // Create the default root component context
    val lifecycle = LifecycleRegistry()
    // Saved state from the file, or null for a fresh start when the file is missing or cannot be
    // decoded.
    val stateKeeper = StateKeeperDispatcher(tryRestoreStateFromFile())
    val componentContext = DefaultComponentContext(
        lifecycle = lifecycle,
        stateKeeper = stateKeeper,
    )

    // Captured before any override, so switching the language setting back to auto restores the OS
    // locale and not the last one chosen. Example: with the OS on en-US, setting zh-CN makes the
    // default zh-CN; a later change to auto sets en-US again.
    val systemLocale = Locale.getDefault()
    val language = com.caij.puremusic.media.k.a_2.Y()
    // Any value other than auto is treated as a language tag; Locale.forLanguageTag does not throw
    // on malformed tags.
    if (language != "auto") {
        Locale.setDefault(Locale.forLanguageTag(language))
    }

    // Keeps the JVM default locale in step with later changes to the language setting; "auto" is
    // the fallback value passed with the key.
    com.caij.puremusic.media.k.a_2.a().addStringListener("language", "auto") {
        if (it == "auto") {
            ab.a(
                "Main",
                "systemLocale: ${systemLocale.toLanguageTag()}",
                false,
                4
            )
            Locale.setDefault(systemLocale)
        } else {
            Locale.setDefault(Locale.forLanguageTag(it))
        }
    }

    I.c().a(true)

    p.a(
        t(
            arrayListOf(
                R.a()
            )
        )
    )

    aN.a(object : CharsetDetectorFactory {})
    N.a()
    val vipServer = b(
        q.a(),
        "https://apis.example",
        "4",
        aH.e(),
        ad.b(),
        aH.d(),
        true
    )
    // The root component is built through runOnUiThread from the vipServer and componentContext
    // created above; the result is returned here for the wiring that follows.
    val application = runOnUiThread {
        com.caij.puremusic.c(`as`(), vipServer, componentContext, "")
    }

    // Stored in a static field before the storage, player and URI setup below runs.
    com.caij.puremusic.c.c = application

    // One storage path feeds four initializers and the lyric utility.
    val storagePath = z.c()
    com.caij.puremusic.media.h.b.a(storagePath)
    aM.a(storagePath)
    com.caij.puremusic.media.h.a_2.a(storagePath)
    k.a(storagePath)

    val lyricCallback = object : LyricUtilV2.d {}
    // A lambda and not a value, so each call re-reads the vip check and the setting instead of
    // fixing them at startup.
    val isLyricFeatureEnabled = { F.b(vipServer) && com.caij.puremusic.media.k.a_2.h() }
    // Installed only when no LyricUtilV2 is set yet; an instance that already exists is kept.
    if (LyricUtilV2.d() == null) {
        LyricUtilV2.a(LyricUtilV2(storagePath, lyricCallback, isLyricFeatureEnabled))
    }

    val httpClient = ad.b()
    // Shares the http client from ad.b() with vipServer. The second argument is whether R.a()
    // contains "zh".
    B.a(httpClient, R.a().contains("zh"))

    com.caij.puremusic.drive.k.a(0, DesktopJVMLocalFileDriveFactory())
    com.caij.puremusic.drive.k.a(0, j(httpClient))

    l_2.a("CottonMusic")
    l_2.a(19, object : l_2 {})

    // player is built first and then handed musicPlayer, which itself wraps player, so each holds
    // a reference to the other. g.a receives the same musicPlayer.
    val player = l(c(com.caij.puremusic.media.k.a_2.H(), com.caij.puremusic.media.k.a_2.I()))
    val musicPlayer = com.caij.puremusic.player.a_2(vipServer, player, e.e(), com.caij.puremusic.a_2.a())
    player.a(musicPlayer)
    g.a(musicPlayer)

    // musicPlayer.a() is tied to the destruction of the root component's lifecycle.
    application.lifecycle.subscribe(object : Lifecycle.Callbacks {
        override fun onDestroy() {
            musicPlayer.a()
        }
    })

    // Assigned only now, after the root component exists. Each URI is opened on its own, and an
    // exception from one is swallowed so the later URIs still open.
    launchUriDispatcher.element = { uris ->
        uris.forEach {
            try {
                // Logged before opening, so a URI whose handling fails still appears in the debug
                // log.
                Napier.d("Open URI: $it")
                application.a(it)
            } catch (_: Exception) {

            }
        }
    }

    // 处理初始启动传入的 URI
    // Under the same lock as the single-instance callback, so no URI is added between the copy
    // and the clear.
    synchronized(initialLaunchUris) {
        if (initialLaunchUris.isNotEmpty()) {
            // A copy is dispatched before the buffer is cleared.
            launchUriDispatcher.element?.invoke(initialLaunchUris.toList())
            initialLaunchUris.clear()
        }
    }

    // 注册系统 URL 处理器
    try {
        // Takes URIs the OS delivers through the AWT desktop API where the platform supports it,
        // and passes each one as a single-element list.
        Desktop.getDesktop().setOpenURIHandler { event ->
            launchUriDispatcher.element?.invoke(listOf(event.uri))
        }
    } catch (e: UnsupportedOperationException) {
        println("setOpenURIHandler is unsupported")
    }

    // Fallback size, 70% of the screen, used when no size has been saved.
    val windowSize = getPreferredWindowSize()
    val settings = com.caij.puremusic.c.g()
    // -1 marks a size that was never saved; width and height must both differ from it for the
    // saved size to be used. The values are dp written by the size saver in the frame content.
    val savedWidth = settings.getFloat("width", -1f)
    val savedHeight = settings.getFloat("height", -1f)

    // One disk cache built here and handed to every image loader the factory creates, so any
    // recreated loader keeps the same directory and size limit.
    val diskCache = DiskCache.Builder()
        .directory(com.caij.puremusic.media.util.h.a())
        .maxSizeBytes(com.caij.puremusic.media.k.a_2.c())
        .build()

    ac.a(ad.b())

    // Shared dark-mode flag that AppContent subscribes to; it starts from the current setting.
    val darkModeValue = MutableValue(syncDarkModeValue())

    // App theme-setting changes and OS theme changes both write the same value. OS theme changes
    // apply only while the setting follows the OS (mode 2).
    com.caij.puremusic.media.d.a_2.a("EVENT_THEME_CHANGED") {
        // Recomputed from the setting on each theme event, so switching the setting to 2 picks up
        // the current OS theme at once.
        darkModeValue.value = syncDarkModeValue()
    }

    val themeDetector = OSThemeDetector.create()
    // When create() returns null, no listener is registered and OS theme changes reach
    // darkModeValue only through the next EVENT_THEME_CHANGED recomputation.
    themeDetector?.registerListener(object : OSThemeDetector.Observer {
        override fun onThemeChanged(isDark: Boolean) {
            // While the setting is 0 or 1, OS theme changes are ignored.
            if (com.caij.puremusic.media.k.a_2.e() == 2) {
                darkModeValue.value = isDark
            }
        }
    })

    // Shared content scale for AppContent, built from the stored uiContentScale setting.
    val contentScaleValue = MutableValue(
        com.caij.puremusic.media.compose.c.g(com.caij.puremusic.media.k.a_2.ah())
    )

    // A null setting value is ignored, and the previous scale stays in effect.
    com.caij.puremusic.media.k.a_2.a().addFloatOrNullListener("uiContentScale") { newValue: Float? ->
        newValue?.let {
            contentScaleValue.value = com.caij.puremusic.media.compose.c.g(it)
        }
    }

    // Application-level composable. When changed has no bits set in mask 6, applicationScope is
    // compared and dirty gains 4 if it changed or 2 if not. The body runs only when the composer
    // call in the following if allows it; otherwise composer.n() is called. Each nested lambda
    // below repeats this shape.
    val applicationContent = androidx.compose.c.d.h.a(
        962987667,
        true,
        { applicationScope: ApplicationScope, composer: androidx.compose.c.p, changed: Int ->
            var dirty = changed
            if (changed and 6 == 0) {
                dirty = dirty or if (composer.b(applicationScope)) 4 else 2
            }
            if (composer.a(dirty and 0x13 != 18, dirty and 1)) {
                // 全局快捷键随应用启动与销毁
                val cachedShortcutEffect = composer.s()
                // The slot value from composer.s() is compared with ComposerCompanion.a(). Only
                // when they match is a new effect lambda built and stored through composer.a;
                // every later pass casts and reuses the stored lambda, so the same object is
                // passed each time. Later blocks repeat this read-compare-store pattern, adding
                // key checks where the lambda captures values that can change.
                val shortcutEffect = if (cachedShortcutEffect === ComposerCompanion.a()) {
                    val effect: (DisposableEffectScope) -> DisposableEffectResult = {
                        DesktopGlobalShortcutManager.start()
                        object : DisposableEffectResult {
                            override fun dispose() {
                                DesktopGlobalShortcutManager.stop()
                            }
                        }
                    }
                    composer.a(effect)
                    effect
                } else {
                    cachedShortcutEffect as (DisposableEffectScope) -> DisposableEffectResult
                }
                // The effect's DisposableEffectResult is what stops the global shortcuts started
                // when the effect ran.
                androidx.compose.c.U.a(Unit, shortcutEffect, composer, 54)

                // The loader factory is rebuilt only when diskCache or vipServer compares as
                // changed. Both are vals captured from main and never reassigned, so the first
                // factory is kept.
                val imageLoaderKeysChanged = composer.c(diskCache) or composer.c(vipServer)
                val cachedImageLoaderFactory = composer.s()
                val imageLoaderFactory = if (imageLoaderKeysChanged || cachedImageLoaderFactory === ComposerCompanion.a()) {
                    val factory: (PlatformContext) -> ImageLoader = { context -> generateImageLoader(context, diskCache, vipServer) }
                    composer.a(factory)
                    factory
                } else {
                    cachedImageLoaderFactory as (PlatformContext) -> ImageLoader
                }
                v.a(imageLoaderFactory, composer, 0)

                val cachedVisibleState = composer.s()
                // Window visibility state, created once and kept across recompositions. The close
                // request sets it to false, and it is also handed to the Windows and Mac window
                // managers.
                val isVisible: MutableState<Boolean> = if (cachedVisibleState === ComposerCompanion.a()) {
                    val state = mutableStateOf(true)
                    composer.a(state)
                    state
                } else {
                    cachedVisibleState as MutableState<Boolean>
                }

                // Example: a saved 1000f by 700f gives a 1000x700 dp window. If either value is
                // still -1, the screen-based fallback is used instead, such as 1344x756 dp on a
                // 1920x1080 screen.
                val initialSize = if (savedWidth != -1.0f && savedHeight != -1.0f) {
                    DpSize(savedWidth.dp, savedHeight.dp)
                } else {
                    DpSize(
                        windowSize.first.dp,
                        windowSize.second.dp
                    )
                }
                val windowState = ar.a(
                    null,
                    false,
                    WindowPosition(Alignment.Center),
                    initialSize,
                    composer,
                    384,
                    3
                )
                val isWindowVisible = isVisible.value
                val windowIcon = painterResource(com.caij.puremusic.c.h(), composer, 0)

                val cachedCloseRequest = composer.s()
                val onCloseRequest = if (cachedCloseRequest === ComposerCompanion.a()) {
                    // Closing the window only hides it by setting isVisible to false; the process
                    // keeps running. In this file, the tray menu's exit item is the place that
                    // calls exitApplication.
                    val onClose: () -> Unit = { isVisible.value = false }
                    composer.a(onClose as Any)
                    onClose
                } else {
                    cachedCloseRequest as () -> Unit
                }

                val frameContent = androidx.compose.c.d.h.a(
                    -1744670363,
                    true,
                    { frameScope: FrameWindowScope, frameComposer: androidx.compose.c.p, frameChanged: Int ->
                        var frameDirty = frameChanged
                        if (frameChanged and 6 == 0) {
                            frameDirty = frameDirty or if (frameComposer.b(frameScope)) 4 else 2
                        }
                        if (frameComposer.a(frameDirty and 0x13 != 18, frameDirty and 1)) {
                            // Runs on every pass of the frame content while osType is 3, setting
                            // the same three apple.awt client properties again each time.
                            if (osType == 3) {
                                // macOS 下内容延伸到标题栏
                                val rootPane = frameScope.window.rootPane
                                rootPane.rootPane.putClientProperty("apple.awt.fullWindowContent", true)
                                rootPane.rootPane.putClientProperty("apple.awt.transparentTitleBar", true)
                                rootPane.rootPane.putClientProperty("apple.awt.windowTitleVisible", false)
                            }

                            // 记录窗口尺寸变化
                            val sizeSaverKeysChanged = frameComposer.c(windowState) or frameComposer.c(settings)
                            val cachedSizeSaver = frameComposer.s()
                            val sizeSaver = if (sizeSaverKeysChanged || cachedSizeSaver === ComposerCompanion.a()) {
                                // Collects window size changes for as long as the effect runs,
                                // with distinctUntilChanged skipping repeats. Each new size is
                                // written as dp floats, which main reads at the next start as
                                // savedWidth and savedHeight.
                                val block: suspend CoroutineScope.() -> Unit = {
                                    snapshotFlow { windowState.size }
                                        .distinctUntilChanged()
                                        .collect { size ->
                                            settings.putFloat("width", size.width.value)
                                            settings.putFloat("height", size.height.value)
                                        }
                                }
                                frameComposer.a(block)
                                block
                            } else {
                                cachedSizeSaver as suspend CoroutineScope.() -> Unit
                            }
                            androidx.compose.c.U.a(windowState, sizeSaver, frameComposer, 0)

                            // Windows branch: a custom window procedure, a window manager given
                            // the native handle, and title-bar content. The other branch installs
                            // MacWindowManager and passes no title bar.
                            if (isWindowsPlatform) {
                                frameComposer.b(-2074696592)
                                val composeWindow = frameScope.window
                                val windowChanged = frameComposer.b(composeWindow)
                                val cachedHwnd = frameComposer.s()
                                val hwnd = if (windowChanged || cachedHwnd === ComposerCompanion.a()) {
                                    // Native handle wrapped from the AWT window's windowHandle; it
                                    // is recreated only when the window instance compares as
                                    // changed.
                                    val handle = WinDef.HWND(Pointer(frameScope.window.windowHandle))
                                    frameComposer.a(handle)
                                    handle
                                } else {
                                    cachedHwnd as WinDef.HWND
                                }

                                val hwndChanged = frameComposer.b(hwnd)
                                val cachedProcedure = frameComposer.s()
                                // A new CustomWindowProcedure is built and stored for each new
                                // hwnd; the stored object is not read back in this function.
                                if (hwndChanged || cachedProcedure === ComposerCompanion.a()) {
                                    val procedure = CustomWindowProcedure(hwnd)
                                    frameComposer.a(procedure)
                                }

                                val managerChanged = frameComposer.b(proxyWindowManager)
                                val cachedManagerUpdate = frameComposer.s()
                                if (managerChanged || cachedManagerUpdate === ComposerCompanion.a()) {
                                    // Gives the ProxyWindowManager its Windows target, used by the
                                    // socket callback, the tray and the title-bar buttons. The
                                    // slot stores Unit only to record that this already ran.
                                    proxyWindowManager.setWindowManager(
                                        WinWindowManager(windowState, frameScope.window, isVisible, hwnd)
                                    )
                                    frameComposer.a(Unit)
                                }

                                val windowInfo = frameComposer.a(LocalWindowInfo)
                                // Drives the root LifecycleRegistry from the window state and
                                // window info, so the component lifecycle follows what happens to
                                // the window.
                                LifecycleController(
                                    lifecycle,
                                    windowState,
                                    windowInfo,
                                    frameComposer,
                                    0,
                                    0
                                )

                                // Title-bar content passed to AppContent: an 18dp strip from
                                // androidx.compose.a.n.f.a, then a full-width box with 8dp top
                                // padding that holds a row of minimize, maximize and close icons.
                                val titleBar = androidx.compose.c.d.h.a(
                                    -529833632,
                                    true,
                                    { titleComposer: androidx.compose.c.p, titleChanged: Int ->
                                        if (titleComposer.a(titleChanged and 3 != 2, titleChanged and 1)) {
                                            androidx.compose.a.n.f.a(
                                                frameScope,
                                                Modifier.fillMaxWidth().height(18.dp),
                                                null,
                                                titleComposer,
                                                48,
                                                2
                                            )

                                            // Box and row are built node by node. The policy, the
                                            // locals, the key hash and the materialized modifier
                                            // are each written into the new or reused node, and
                                            // the two q() calls at the end pair with the two nodes
                                            // opened here.
                                            val boxModifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                                            val boxPolicy = androidx.compose.a.e.B.a(Alignment.TopStart, false)
                                            val boxKeyHash = androidx.compose.c.j.d(titleComposer, 0).hashCode()
                                            val boxLocals = titleComposer.t()
                                            val boxMaterialized = titleComposer.materialize(boxModifier)
                                            val boxFactory = UiNodeCompanion.a()
                                            if (titleComposer.a() !is Applier<*>) {
                                                androidx.compose.c.j.a()
                                            }
                                            titleComposer.o()
                                            if (titleComposer.b()) {
                                                titleComposer.a(boxFactory)
                                            } else {
                                                titleComposer.p()
                                            }
                                            bY.a(titleComposer, boxPolicy, UiNodeCompanion.e())
                                            bY.a(titleComposer, boxLocals, UiNodeCompanion.d())
                                            bY.a(titleComposer, boxKeyHash, UiNodeCompanion.f())
                                            bY.b(titleComposer, UiNodeCompanion.g())
                                            bY.a(titleComposer, boxMaterialized, UiNodeCompanion.c())

                                            // The row is aligned CenterEnd inside the box, so the
                                            // three buttons sit at the end edge of the title bar.
                                            val rowModifier = androidx.compose.a.e.F.a(Modifier, Alignment.CenterEnd)
                                            val rowPolicy = aS.a(
                                                Arrangement.Start,
                                                Alignment.Top,
                                                titleComposer,
                                                0
                                            )
                                            val rowKeyHash = androidx.compose.c.j.d(titleComposer, 0).hashCode()
                                            val rowLocals = titleComposer.t()
                                            val rowMaterialized = titleComposer.materialize(rowModifier)
                                            val rowFactory = UiNodeCompanion.a()
                                            if (titleComposer.a() !is Applier<*>) {
                                                androidx.compose.c.j.a()
                                            }
                                            titleComposer.o()
                                            if (titleComposer.b()) {
                                                titleComposer.a(rowFactory)
                                            } else {
                                                titleComposer.p()
                                            }
                                            bY.a(titleComposer, rowPolicy, UiNodeCompanion.e())
                                            bY.a(titleComposer, rowLocals, UiNodeCompanion.d())
                                            bY.a(titleComposer, rowKeyHash, UiNodeCompanion.f())
                                            bY.b(titleComposer, UiNodeCompanion.g())
                                            bY.a(titleComposer, rowMaterialized, UiNodeCompanion.c())

                                            // 最小化
                                            val minimizeIcon = painterResource(
                                                com.caij.puremusic.f.a.a.a_2.al(com.caij.puremusic.f.a.a.d.a_2.a),
                                                titleComposer,
                                                0
                                            )
                                            // Padding of 12dp before and 6dp after minimize, 6/6
                                            // on maximize and 6/12 on close leaves 12dp margins at
                                            // both ends of the group and 12dp between buttons.
                                            val minimizeModifier = Modifier.padding(start = 12.dp, end = 6.dp)
                                            val minimizeKeyChanged = titleComposer.c(proxyWindowManager)
                                            val cachedMinimize = titleComposer.s()
                                            val onMinimize = if (minimizeKeyChanged || cachedMinimize === ComposerCompanion.a()) {
                                                // Goes through ProxyWindowManager, so it acts on
                                                // whichever platform manager was last set.
                                                val action: () -> Unit = { proxyWindowManager.minimize(true) }
                                                titleComposer.a(action as Any)
                                                action
                                            } else {
                                                cachedMinimize as () -> Unit
                                            }
                                            aq.a(
                                                minimizeIcon,
                                                null,
                                                w.c(minimizeModifier, onMinimize, titleComposer, 6),
                                                aJ.a.a(titleComposer, aJ.b).onBackground,
                                                titleComposer,
                                                0x30 or androidx.compose.d.i.d.d.`$stable`,
                                                0
                                            )

                                            // 最大化 / 还原
                                            val maximizeIcon = painterResource(
                                                com.caij.puremusic.f.a.a.b.a(com.caij.puremusic.f.a.a.d.a_2.a),
                                                titleComposer,
                                                0
                                            )
                                            val maximizeModifier = Modifier.padding(start = 6.dp, end = 6.dp)
                                            val maximizeKeyChanged = titleComposer.c(windowState)
                                            val cachedMaximize = titleComposer.s()
                                            val onMaximize = if (maximizeKeyChanged || cachedMaximize === ComposerCompanion.a()) {
                                                // Toggle: Maximized goes back to Floating; any other
                                                // placement, Fullscreen included, becomes Maximized.
                                                val action: () -> Unit = {
                                                    if (windowState.placement == WindowPlacement.Maximized) {
                                                        windowState.placement = WindowPlacement.Floating
                                                    } else {
                                                        windowState.placement = WindowPlacement.Maximized
                                                    }
                                                }
                                                titleComposer.a(action as Any)
                                                action
                                            } else {
                                                cachedMaximize as () -> Unit
                                            }
                                            aq.a(
                                                maximizeIcon,
                                                null,
                                                w.c(maximizeModifier, onMaximize, titleComposer, 6),
                                                aJ.a.a(titleComposer, aJ.b).onBackground,
                                                titleComposer,
                                                0x30 or androidx.compose.d.i.d.d.`$stable`,
                                                0
                                            )

                                            // 关闭
                                            val closeIcon = painterResource(
                                                com.caij.puremusic.f.a.a.a_2.V(com.caij.puremusic.f.a.a.d.a_2.a),
                                                titleComposer,
                                                0
                                            )
                                            val closeModifier = Modifier.padding(start = 6.dp, end = 12.dp)
                                            val closeKeyChanged = titleComposer.c(proxyWindowManager)
                                            val cachedClose = titleComposer.s()
                                            val onClose = if (closeKeyChanged || cachedClose === ComposerCompanion.a()) {
                                                // Calls proxyWindowManager.close() and not the
                                                // window's onCloseRequest.
                                                val action: () -> Unit = { proxyWindowManager.close() }
                                                titleComposer.a(action as Any)
                                                action
                                            } else {
                                                cachedClose as () -> Unit
                                            }
                                            aq.a(
                                                closeIcon,
                                                null,
                                                w.c(closeModifier, onClose, titleComposer, 6),
                                                aJ.a.a(titleComposer, aJ.b).onBackground,
                                                titleComposer,
                                                0x30 or androidx.compose.d.i.d.d.`$stable`,
                                                0
                                            )

                                            // These pair with the row and box opened above,
                                            // closing the row first and then the box.
                                            titleComposer.q()
                                            titleComposer.q()
                                        } else {
                                            titleComposer.n()
                                        }
                                        Unit
                                    },
                                    frameComposer,
                                    54
                                ) as Function2<androidx.compose.c.p, Int, Unit>

                                // The Windows call passes true, which selects the 32dp title-bar
                                // inset, and titleBar as the extra content composed after the root
                                // UI.
                                AppContent(
                                    true,
                                    application,
                                    darkModeValue,
                                    contentScaleValue,
                                    titleBar,
                                    frameComposer,
                                    0x6006 or (com.caij.puremusic.c.b shl 3),
                                    0
                                )
                                frameComposer.i()
                            } else {
                                // Non-Windows branch: MacWindowManager with no native handle and
                                // the same lifecycle wiring. Here the defaults value 16 makes
                                // AppContent replace its content with null.
                                frameComposer.b(-2072290651)
                                val managerChanged = frameComposer.b(proxyWindowManager)
                                val cachedManagerUpdate = frameComposer.s()
                                if (managerChanged || cachedManagerUpdate === ComposerCompanion.a()) {
                                    proxyWindowManager.setWindowManager(
                                        MacWindowManager(windowState, frameScope.window, isVisible)
                                    )
                                    frameComposer.a(Unit)
                                }

                                val windowInfo = frameComposer.a(LocalWindowInfo)
                                LifecycleController(
                                    lifecycle,
                                    windowState,
                                    windowInfo,
                                    frameComposer,
                                    0,
                                    0
                                )
                                AppContent(
                                    false,
                                    application,
                                    darkModeValue,
                                    contentScaleValue,
                                    null,
                                    frameComposer,
                                    6 or (com.caij.puremusic.c.b shl 3),
                                    16
                                )
                                frameComposer.i()
                            }
                        } else {
                            frameComposer.n()
                        }
                        Unit
                    },
                    composer,
                    54
                ) as Function3<FrameWindowScope, androidx.compose.c.p, Int, Unit>

                // The window receives onCloseRequest, which hides it, plus windowState, the
                // visibility value read from isVisible, an empty title, the app icon,
                // isWindowsPlatform and frameContent; the other arguments are the fixed values
                // shown.
                androidx.compose.d.B.`as`.a(
                    onCloseRequest,
                    windowState,
                    isWindowVisible,
                    "",
                    windowIcon,
                    isWindowsPlatform,
                    false,
                    false,
                    false,
                    false,
                    false,
                    null,
                    null,
                    frameContent,
                    composer,
                    0xc06 or (androidx.compose.d.i.d.d.`$stable` shl 12),
                    3072,
                    8128
                )

                // Tray only on Windows; on other platforms the group is opened and closed with
                // nothing in it.
                if (isWindowsPlatform) {
                    composer.b(-2010990673)
                    val isDarkTheme = ak.a(composer, 0)
                    val trayIcon = painterResource(
                        com.caij.puremusic.f.a.a.a_2.b(com.caij.puremusic.f.a.a.d.a_2.a),
                        composer,
                        0
                    )
                    val trayIconContent = androidx.compose.c.d.h.a(
                        -631711754,
                        true,
                        { iconComposer: androidx.compose.c.p, iconChanged: Int ->
                            if (iconComposer.a(iconChanged and 3 != 2, iconChanged and 1)) {
                                // The tint follows the value ak.a returned in this composition:
                                // LightGray when true, otherwise the theme's primary colour.
                                val tint = if (isDarkTheme) {
                                    Color.LightGray
                                } else {
                                    com.caij.puremusic.media.compose.c.e.f().primary
                                }
                                androidx.compose.a.aL.a(
                                    trayIcon,
                                    null,
                                    Modifier.fillMaxSize(),
                                    null,
                                    null,
                                    0.0f,
                                    ColorFilter.tint(tint),
                                    iconComposer,
                                    0x1b0 or androidx.compose.d.i.d.d.`$stable`,
                                    56
                                )
                            } else {
                                iconComposer.n()
                            }
                            Unit
                        },
                        composer,
                        54
                    ) as Function2<androidx.compose.c.p, Int, Unit>
                    val exitText = stringResource(
                        com.caij.puremusic.f.a.a.f.b(com.caij.puremusic.f.a.a.d.c.a),
                        composer,
                        0
                    )

                    val trayClickKeyChanged = composer.c(proxyWindowManager)
                    val cachedTrayClick = composer.s()
                    // Clicking the tray icon calls forceOpen, the same call the single-instance
                    // callback makes to bring back a window that closing had hidden.
                    val onTrayClick = if (trayClickKeyChanged || cachedTrayClick === ComposerCompanion.a()) {
                        val action: () -> Unit = { proxyWindowManager.forceOpen() }
                        composer.a(action as Any)
                        action
                    } else {
                        cachedTrayClick as () -> Unit
                    }

                    // The menu is rebuilt when exitText changes, for example after the locale
                    // changes, or when dirty carries the bit set earlier for a changed
                    // applicationScope; the menu lambda captures both values.
                    val trayMenuKeysChanged = composer.b(exitText) or (dirty and 0xe == 4)
                    val cachedTrayMenu = composer.s()
                    val trayMenu = if (trayMenuKeysChanged || cachedTrayMenu === ComposerCompanion.a()) {
                        // A divider and one exit item. The item stops global shortcuts first and
                        // then calls exitApplication.
                        val menu: (TrayMenuBuilder) -> Unit = { builder ->
                            builder.Divider()
                            builder.Item(exitText) {
                                DesktopGlobalShortcutManager.stop()
                                applicationScope.exitApplication()
                            }
                        }
                        composer.a(menu)
                        menu
                    } else {
                        cachedTrayMenu as (TrayMenuBuilder) -> Unit
                    }

                    applicationScope.Tray(
                        trayIconContent,
                        null,
                        "Menu",
                        onTrayClick,
                        null,
                        trayMenu,
                        composer,
                        0xc30 or (0xe and dirty),
                        18
                    )
                    composer.i()
                } else {
                    composer.b(-2009975857)
                    composer.i()
                }

                // Keyed on application; calls forceOpen once when the effect is launched, and
                // again only if application compares as changed.
                val windowEffectKeyChanged = composer.c(proxyWindowManager)
                val cachedWindowEffect = composer.s()
                val windowEffect = if (windowEffectKeyChanged || cachedWindowEffect === ComposerCompanion.a()) {
                    val block: suspend CoroutineScope.() -> Unit = {
                        proxyWindowManager.forceOpen()
                    }
                    composer.a(block)
                    block
                } else {
                    cachedWindowEffect as suspend CoroutineScope.() -> Unit
                }
                androidx.compose.c.U.a(application, windowEffect, composer, com.caij.puremusic.c.b)
            } else {
                composer.n()
            }
            Unit
        }
    ) as Function3<ApplicationScope, androidx.compose.c.p, Int, Unit>

    d.a(true, applicationContent)
}

/**
 * Wraps the root UI in three nested providers: providedScale first, then insets together with a
 * density scaled by the content-scale value, then the theme with the dark-mode flag. Optional
 * content is composed after the root UI, inside that same theme. Dark mode and scale are
 * MutableValues subscribed as state, so changing either one recomposes this tree.
 */
private fun AppContent(
    isWindowsPlatform: Boolean,
    component: com.caij.puremusic.c,
    useDarkTheme: MutableValue<Boolean>,
    themeDensityScale: MutableValue<com.caij.puremusic.media.compose.c.g>,
    content: Function2<androidx.compose.c.p, Int, Unit>?,
    composer: androidx.compose.c.p,
    changed: Int,
    defaults: Int,
) {
    // dirty is built from changed. For each parameter whose bits in changed are all zero, the
    // composer compares it and ORs in a changed or unchanged bit. Example: isWindowsPlatform uses
    // mask 6 and gets 4 when it compared as changed, 2 when it did not.
    val restartComposer = composer.c(1585003242)
    var dirty = changed
    if (changed and 6 == 0) {
        dirty = dirty or if (restartComposer.b(isWindowsPlatform)) 4 else 2
    }
    if (changed and 0x30 == 0) {
        val componentChanged = if (changed and 0x40 == 0) {
            restartComposer.b(component)
        } else {
            restartComposer.c(component)
        }
        dirty = dirty or if (componentChanged) 32 else 16
    }
    if (changed and 0x180 == 0) {
        dirty = dirty or if (restartComposer.c(useDarkTheme)) 256 else 128
    }
    if (changed and 0xc00 == 0) {
        dirty = dirty or if (restartComposer.c(themeDensityScale)) 2048 else 1024
    }
    // Bit 0x10 in defaults means the caller left content at its default. The slot is then marked
    // without any comparison, and content is replaced by null further down.
    if (defaults and 0x10 != 0) {
        dirty = dirty or 24576
    } else if (changed and 0x6000 == 0) {
        dirty = dirty or if (restartComposer.c(content)) 16384 else 8192
    }
    var appContent = content
    if (restartComposer.a(dirty and 0x2493 != 9362, dirty and 1)) {
        if (defaults and 0x10 != 0) {
            appContent = null
        }
        val systemDensity = restartComposer.a(LocalDensity)
        // 自绘标题栏高度
        val titleBarHeight = if (isWindowsPlatform) {
            with(systemDensity) { 32.dp.roundToPx() }
        } else if (J.b()) {
            with(systemDensity) { 24.dp.roundToPx() }
        } else {
            0
        }
        // The insets carry the title-bar height in pixels; the other numeric arguments are zero.
        val insets = com.caij.puremusic.media.compose.c.d(true, true, titleBarHeight, 0, 0, 0)
        // The shifts and masks on dirty hand each subscription the bits recorded for its own
        // parameter.
        val darkThemeState = useDarkTheme.subscribeAsState(null, restartComposer, 0xe and (dirty shr 6), 1)
        val densityScaleState = themeDensityScale.subscribeAsState(null, restartComposer, 0xe and (dirty shr 9), 1)
        // Provides the current scale value at the outermost level, so it is visible to everything
        // below.
        val providedScale = com.caij.puremusic.media.compose.c.e.c().a(densityScaleState.value)
        val contentWithScale = appContent
        C.a(
            providedScale,
            androidx.compose.c.d.h.a(
                -593375318,
                true,
                { providerComposer: androidx.compose.c.p, providerChanged: Int ->
                    if (providerComposer.a(providerChanged and 3 != 2, providerChanged and 1)) {
                        // The density is the ambient density multiplied by the scale's a() value,
                        // with the font scale left unchanged. Example: with an ambient density of
                        // 2.0, an a() of 1.25 gives 2.5, so every dp is drawn 25% larger.
                        val providedValues = arrayOf(
                            com.caij.puremusic.media.compose.c.e.b().a(insets),
                            LocalDensity.provides(
                                Density(
                                    providerComposer.a(LocalDensity).density *
                                        densityScaleState.value.a(),
                                    providerComposer.a(LocalDensity).fontScale
                                )
                            )
                        )
                        C.a(
                            providedValues,
                            androidx.compose.c.d.h.a(
                                2072179818,
                                true,
                                { themeComposer: androidx.compose.c.p, themeChanged: Int ->
                                    if (themeComposer.a(themeChanged and 3 != 2, themeChanged and 1)) {
                                        // The theme receives insets.a() and the current dark flag.
                                        // Reading darkThemeState.value here makes a change to
                                        // useDarkTheme recompose the theme.
                                        com.caij.puremusic.media.compose.c.e.a(
                                            insets.a(),
                                            darkThemeState.value,
                                            androidx.compose.c.d.h.a(
                                                -1838499615,
                                                true,
                                                { rootComposer: androidx.compose.c.p, rootChanged: Int ->
                                                    if (rootComposer.a(rootChanged and 3 != 2, rootChanged and 1)) {
                                                        com.caij.puremusic.l.a(component, rootComposer, com.caij.puremusic.c.b)
                                                        // Extra content, such as the Windows title bar, is
                                                        // composed after the root UI and inside the same
                                                        // theme and density.
                                                        if (contentWithScale != null) {
                                                            rootComposer.b(-1318968176)
                                                            contentWithScale.invoke(rootComposer, 0)
                                                            rootComposer.i()
                                                        } else {
                                                            rootComposer.b(-1318921087)
                                                            rootComposer.i()
                                                        }
                                                    } else {
                                                        rootComposer.n()
                                                    }
                                                    Unit
                                                },
                                                themeComposer,
                                                54
                                            ) as Function2<androidx.compose.c.p, Int, Unit>,
                                            themeComposer,
                                            384,
                                            0
                                        )
                                    } else {
                                        themeComposer.n()
                                    }
                                    Unit
                                },
                                providerComposer,
                                54
                            ) as Function2<androidx.compose.c.p, Int, Unit>,
                            providerComposer,
                            0x30 or aV.a
                        )
                    } else {
                        providerComposer.n()
                    }
                    Unit
                },
                restartComposer,
                54
            ) as Function2<androidx.compose.c.p, Int, Unit>,
            restartComposer,
            0x30 or aV.a
        )
    } else {
        restartComposer.n()
    }
    // When a restart scope is present, it calls AppContent again with the same inputs and
    // finalContent, so the null chosen for a defaulted content stays in place on recomposition.
    val scope = restartComposer.m()
    if (scope != null) {
        val finalContent = appContent
        scope.a { nextComposer: androidx.compose.c.p, _: Int ->
            AppContent(
                isWindowsPlatform,
                component,
                useDarkTheme,
                themeDensityScale,
                finalContent,
                nextComposer,
                androidx.compose.c.aY.a(changed or 1),
                defaults
            )
            Unit
        }
    }
}

/**
 * Maps the theme setting to a dark flag: 0 is light, 1 is dark, 2 follows skiko's
 * currentSystemTheme, and any other value is light. Example: mode 2 with the OS in dark mode
 * returns true; mode 2 with an unknown system theme returns false.
 */
fun syncDarkModeValue(): Boolean {
    return when (com.caij.puremusic.media.k.a_2.e()) {
        0 -> false
        1 -> true
        2 -> currentSystemTheme == SystemTheme.DARK
        else -> false
    }
}

/**
 * 70% of the primary screen size in pixels, truncated to whole numbers. Example: 1920x1080 gives
 * 1344x756, and 2560x1440 gives 1792x1008. main uses these numbers directly as dp.
 */
fun getPreferredWindowSize(): Pair<Int, Int> {
    val toolkit = Toolkit.getDefaultToolkit()
    val screenSize = toolkit.screenSize
    val width = (screenSize.width * 0.7f).toInt()
    val height = (screenSize.height * 0.7f).toInt()

    return width to height
}

/**
 * Builds a Coil ImageLoader with a memory cache sized at 25% of the context's available memory,
 * the shared disk cache, and mappers and lookups for SongPicture, AlbumPicture and ArtistPicture.
 * For Uri it adds a keyer and fetchers.
 */
fun generateImageLoader(
    context: PlatformContext,
    diskCache: DiskCache,
    vipServer: com.caij.puremusic.media.compose.feature.vip.c,
): ImageLoader {
    // One keyer instance is both registered for Uri and used by the keyed fetcher factory, so both
    // compute keys the same way.
    val keyer = com.caij.puremusic.b.a.UrlKeyer()
    // requestParam is shared by the network client and SongPictureLookup.
    val requestParam = F.b()
    val requestExtras = F.a()
    val networkFetcherFactory = a.i.k.a_2(
        { com.caij.puremusic.b.a.ImageNetworkClient(ad.d(), requestParam, requestExtras) },
        null,
        null,
        { com.caij.puremusic.b.a.KeyedNetworkFetcherFactory.downloadStrategy() },
        6
    )
    // Wraps the network fetcher factory, taking its keys from keyer.key for each Uri and its
    // Options.
    val keyedFetcherFactory = com.caij.puremusic.b.a.KeyedNetworkFetcherFactory(networkFetcherFactory) { data: Uri, options: Options ->
        keyer.key(data, options)
    }
    // The disk cache lambda returns the same prebuilt instance on every call.
    val builder = ImageLoader.Builder(context)
        .memoryCache { MemoryCache.Builder().maxSizePercent(context, 0.25).build() }
        .diskCache { diskCache }
    val components = ComponentRegistry.Builder()
    // Coil tries factories registered for one type in the order they are added. For Uri, that puts
    // the keyed network fetcher before the DAV fetcher and, when it is added, the Windows path
    // fetcher.
    components.add(com.caij.puremusic.b.a.b.songPictureMapper(), SongPicture::class)
    components.add(com.caij.puremusic.e.albumPictureMapper(), AlbumPicture::class)
    components.add(com.caij.puremusic.e.artistPictureMapper(), ArtistPicture::class)
    components.add(keyer, Uri::class)
    components.add(keyedFetcherFactory, Uri::class)
    components.add(com.caij.puremusic.drive.l.DavPictureFetcher.Factory(), Uri::class)
    // The SongPicture lookup calls F.a(vipServer) each time it is used; the album and artist
    // lookups call vipServer.b() each time.
    components.add(
        com.caij.puremusic.b.a.b.SongPictureLookup(requestParam) { F.a(vipServer) },
        SongPicture::class
    )
    components.add(com.caij.puremusic.e.AlbumPictureLookup { vipServer.b() }, AlbumPicture::class)
    components.add(com.caij.puremusic.e.ArtistPictureLookup { vipServer.b() }, ArtistPicture::class)
    // The extra fetcher for Uri is registered only when aL.a() returns 4.
    if (aL.a() == 4) {
        components.add(com.caij.puremusic.e.WindowsPathFetcherFactory(), Uri::class)
    }
    // The component registry is fixed once the loader is built; later changes to settings or
    // vipServer do not re-register anything.
    return builder.components(components.build()).build()
}

/**
 * Reads the saved state from SAVED_STATE_FILE_NAME in the working directory. A missing file gives
 * null, and so does any decode failure, so startup continues with empty state; use closes the
 * stream in both cases.
 */
@OptIn(ExperimentalSerializationApi::class)
private fun tryRestoreStateFromFile(): SerializableContainer? {
    val file = File(SAVED_STATE_FILE_NAME).takeIf { it.exists() } ?: return null
    return file.inputStream().use { stream ->
        try {
            Json.decodeFromStream(SerializableContainer.serializer(), stream)
        } catch (e: Exception) {
            null
        }
    }
}
