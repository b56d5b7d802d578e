package com.caij.puremusic.media.h

/** Holds the running music player for the screens and shortcuts. */
object g {
    var player: com.caij.puremusic.player.a_2? = null
    fun a(player: com.caij.puremusic.player.a_2) {
        this.player = player
    }
}

/** Keeps the storage path for the play history. */
object b {
    var path: String? = null
    fun a(path: String) {
        this.path = path
    }
}

/** Keeps the storage path for the playlists. */
object a_2 {
    var path: String? = null
    fun a(path: String) {
        this.path = path
    }
}
