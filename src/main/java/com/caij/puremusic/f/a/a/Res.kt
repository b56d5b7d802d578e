/*
 * Builds Compose resource handles: one PNG drawable per name under composeResources/drawable, and
 * one string entry. The small objects a_2, b and f each return one of these handles from a marker
 * object argument that they never read, and the nested a_2 and c expose themselves as a.
 */
@file:OptIn(InternalResourceApi::class)

package com.caij.puremusic.f.a.a

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The name becomes both the resource id, "drawable:icon", and the file path,
 * "composeResources/drawable/icon.png".
 */
private fun drawable(name: String) =
    DrawableResource("drawable:$name", setOf(ResourceItem(emptySet(), "composeResources/drawable/$name.png", -1, -1)))

/** The app's resources: the drawables (a_2) and the strings (c). */
object d {
    object a_2 {
        val a = this
    }

    object c {
        val a = this
    }

    val icon = drawable("icon")
    val minimize = drawable("ic_minimize")
    val maximize = drawable("ic_maximize")
    val close = drawable("ic_close")
    val tray = drawable("ic_tray")
    val exit = StringResource("string:exit", "exit", setOf(ResourceItem(emptySet(), "composeResources/values/strings.cvr", 0, 20)))
}

object a_2 {
    fun al(drawables: d.a_2) = d.minimize
    fun V(drawables: d.a_2) = d.close
    fun b(drawables: d.a_2) = d.tray
}

object b {
    fun a(drawables: d.a_2) = d.maximize
}

object f {
    fun b(strings: d.c) = d.exit
}
