package com.caij.puremusic.media.compose.d

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import call
import com.caij.puremusic.media.util.aK
import java.io.File

/** Whether this is macOS. */
object J {
    fun b() = aK.b() == 3
}

/** The app's clickable modifier, without a ripple. */
object w {
    /**
     * The interaction source is remembered so it survives recomposition, and the null indication
     * draws no ripple.
     */
    fun c(modifier: Modifier, onClick: () -> Unit, composer: Composer, changed: Int) =
        composer.call { modifier.clickable(remember { MutableInteractionSource() }, null, onClick = onClick) }
}

/** The per-user data folder. */
object z {
    /**
     * Example: a home of /home/u gives /home/u/.puremusic. mkdirs runs on each call and its result
     * isn't checked, so the path comes back even if the folder couldn't be made.
     */
    fun c(): String = File(System.getProperty("user.home"), ".puremusic").apply { mkdirs() }.path
}
