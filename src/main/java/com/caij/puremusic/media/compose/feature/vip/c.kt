package com.caij.puremusic.media.compose.feature.vip

/** The paid-tier account as the app reads it. */
interface c {
    /** Whether the paid tier is active. */
    fun b(): Boolean
}
