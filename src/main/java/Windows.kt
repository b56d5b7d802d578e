import androidx.compose.runtime.MutableState
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.window.WindowState
import com.sun.jna.Native
import com.sun.jna.platform.win32.BaseTSD.LONG_PTR
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinUser
import com.sun.jna.win32.StdCallLibrary
import com.sun.jna.win32.W32APIOptions
import java.awt.EventQueue

/** What the tray, the title bar and single-instance activation do to the window. */
interface WindowManager {
    fun forceOpen()
    fun minimize(minimized: Boolean)
    fun close()
}

/** Passes each call on to the platform window manager once one is set; an early forceOpen waits for it. */
class ProxyWindowManager : WindowManager {
    private var manager: WindowManager? = null
    /**
     * Only forceOpen is kept for later. A minimize or close that comes before a manager is set is
     * dropped.
     */
    private var openPending = false

    fun setWindowManager(manager: WindowManager) {
        this.manager = manager
        // A forceOpen that came early is replayed here once.
        if (openPending) {
            openPending = false
            manager.forceOpen()
        }
    }

    override fun forceOpen() {
        manager?.forceOpen() ?: run { openPending = true }
    }

    override fun minimize(minimized: Boolean) {
        manager?.minimize(minimized)
    }

    override fun close() {
        manager?.close()
    }
}

/** The window manager on every OS but Windows: close only hides the window. */
open class MacWindowManager(
    private val state: WindowState,
    private val window: ComposeWindow,
    private val isVisible: MutableState<Boolean>,
) : WindowManager {
    override fun forceOpen() {
        isVisible.value = true
        state.isMinimized = false
        window.toFront()
        window.requestFocus()
    }

    override fun minimize(minimized: Boolean) {
        state.isMinimized = minimized
    }

    override fun close() {
        isVisible.value = false
    }
}

/** The Windows window manager: also brings the window to the foreground through Win32. */
class WinWindowManager(
    state: WindowState,
    window: ComposeWindow,
    isVisible: MutableState<Boolean>,
    private val hwnd: WinDef.HWND,
) : MacWindowManager(state, window, isVisible) {
    override fun forceOpen() {
        super.forceOpen()
        User32.INSTANCE.SetForegroundWindow(hwnd)
    }
}

/**
 * Subclasses the undecorated window's procedure: the frame styles keep the system's snap, the
 * client area covers the whole frame, and the edges answer as resize borders.
 */
class CustomWindowProcedure(private val hwnd: WinDef.HWND) : WinUser.WindowProc {
    private interface User32Ex : StdCallLibrary {
        fun SetWindowLongPtr(hwnd: WinDef.HWND, index: Int, procedure: WinUser.WindowProc): LONG_PTR
        fun CallWindowProc(procedure: LONG_PTR, hwnd: WinDef.HWND, message: Int, wParam: WinDef.WPARAM, lParam: WinDef.LPARAM): WinDef.LRESULT
    }

    private val user32 = Native.load("user32", User32Ex::class.java, W32APIOptions.DEFAULT_OPTIONS)
    private val defaultProcedure: LONG_PTR

    init {
        // The caption and thick-frame styles are added back to the undecorated window so the
        // system still offers snap. The callback then lets the client area cover them.
        val style = User32.INSTANCE.GetWindowLong(hwnd, WinUser.GWL_STYLE)
        User32.INSTANCE.SetWindowLong(hwnd, WinUser.GWL_STYLE, style or WinUser.WS_CAPTION or WinUser.WS_THICKFRAME)
        // The previous procedure is kept so that unhandled messages can be forwarded to it. This
        // object must stay reachable while the window lives, because JNA frees a callback's native
        // stub once the callback is collected.
        defaultProcedure = user32.SetWindowLongPtr(hwnd, WinUser.GWL_WNDPROC, this)
    }

    override fun callback(hwnd: WinDef.HWND, uMsg: Int, wParam: WinDef.WPARAM, lParam: WinDef.LPARAM): WinDef.LRESULT =
        when {
            // With a non-zero wParam, answering 0 leaves the client area equal to the whole window
            // rectangle, so no system frame is drawn.
            uMsg == WM_NCCALCSIZE && wParam.toInt() != 0 -> WinDef.LRESULT(0)
            uMsg == WM_NCHITTEST -> WinDef.LRESULT(hitTest(lParam.toLong()).toLong())
            else -> user32.CallWindowProc(defaultProcedure, hwnd, uMsg, wParam, lParam)
        }

    private fun hitTest(lParam: Long): Int {
        // lParam packs screen coordinates, with x in the low word and y in the high word. Each is
        // sign-extended through Short, since points go negative on monitors left of or above the
        // main one. Example: 0xFFF6 gives x = -10.
        val x = (lParam and 0xFFFF).toShort().toInt()
        val y = ((lParam shr 16) and 0xFFFF).toShort().toInt()
        // GetWindowRect is also in screen coordinates, so the point and the rectangle compare
        // directly.
        val rect = WinDef.RECT().also { User32.INSTANCE.GetWindowRect(hwnd, it) }
        val left = x < rect.left + BORDER
        val right = x >= rect.right - BORDER
        return when {
            // Within BORDER px of the top or bottom, each corner and the edge between them has its
            // own code. Any point not near an edge answers 1.
            y < rect.top + BORDER -> if (left) 13 else if (right) 14 else 12
            y >= rect.bottom - BORDER -> if (left) 16 else if (right) 17 else 15
            left -> 10
            right -> 11
            else -> 1
        }
    }

    private companion object {
        const val WM_NCCALCSIZE = 0x0083
        const val WM_NCHITTEST = 0x0084
        const val BORDER = 8
    }
}

/** Runs [block] on the AWT event thread and returns its result. */
fun <T> runOnUiThread(block: () -> T): T {
    // invokeAndWait may not be called from the event thread itself, so there the block runs
    // directly.
    if (EventQueue.isDispatchThread()) return block()
    var result: Result<T>? = null
    // runCatching brings the block's own exception back to be rethrown on the caller's thread,
    // rather than wrapped by invokeAndWait. result is always set once invokeAndWait returns.
    EventQueue.invokeAndWait { result = runCatching(block) }
    return result!!.getOrThrow()
}
