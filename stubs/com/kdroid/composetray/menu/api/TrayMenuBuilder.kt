// Stand-in for ComposeNativeTray's menu builder (not served by the registry): collects the
// menu's entries for the Tray stand-in.
package com.kdroid.composetray.menu.api

class TrayMenuBuilder {
    internal val entries = mutableListOf<Pair<String, () -> Unit>?>()

    fun Divider() {
        entries += null
    }

    fun Item(label: String, onClick: () -> Unit) {
        entries += label to onClick
    }
}
