package com.caij.puremusic.media.h

import com.caij.puremusic.util.Kept

/** Holds the running music player for the screens and shortcuts. */
object g : Kept<com.caij.puremusic.player.a_2>()

/** Keeps the storage path for the play history. */
object b : Kept<String>()

/** Keeps the storage path for the playlists. */
object a_2 : Kept<String>()
