/*
 * Plays music through VLC via vlcj. c lazily builds a MediaPlayerFactory and one player, l
 * forwards that player's events to a PlayerListener, and a_2 keeps the queue and state and reacts
 * to those events. Order matters: l.a must be given the a_2 before playback, or playing, time and
 * end events go unheard and the state never changes. a_2 also saves each played uri to its store
 * under lastPlayed.
 */
package com.caij.puremusic.player

import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.update
import com.caij.lib.kmp.kv.KVSettings
import com.caij.puremusic.drive.Song
import com.caij.puremusic.drive.l_2
import com.caij.puremusic.media.compose.feature.vip.c as Vip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.co.caprica.vlcj.factory.MediaPlayerFactory
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter

/** What a player reports back. */
interface PlayerListener {
    fun onPlayingChanged(playing: Boolean)
    fun onTimeChanged(timeMs: Long)
    fun onFinished()
}

/** Plays one item at a time through VLC, with the audio output and volume given. */
class c(private val audioOutput: String, private val volume: Int) {
    private val factory by lazy {
        // An empty audioOutput leaves --aout off so VLC chooses; "dummy", for example, gives
        // --no-video --aout=dummy.
        val args = listOfNotNull("--no-video", audioOutput.takeIf { it.isNotEmpty() }?.let { "--aout=$it" })
        // A discovery set through the companion is used only when its discover() returns true;
        // otherwise a fresh NativeDiscovery is passed.
        MediaPlayerFactory(discovery?.takeIf { it.discover() } ?: NativeDiscovery(), *args.toTypedArray())
    }
    val mediaPlayer: MediaPlayer by lazy { factory.mediaPlayers().newMediaPlayer() }

    fun play(uri: String) {
        mediaPlayer.audio().setVolume(volume)
        mediaPlayer.media().play(uri, ":http-user-agent=${l_2.clientName}")
    }

    fun setPause(paused: Boolean) = mediaPlayer.controls().setPause(paused)

    fun release() {
        mediaPlayer.release()
        // Touching the lazy mediaPlayer here creates the factory and player even if play was never
        // called; the player is released before the factory that made it.
        factory.release()
    }

    companion object {
        private var discovery: NativeDiscovery? = null

        fun a(discovery: NativeDiscovery) {
            this.discovery = discovery
        }
    }
}

/** The player the music player drives: it passes VLC's events on to its listener. */
class l(val player: c) {
    private var listener: PlayerListener? = null

    fun a(listener: PlayerListener) {
        this.listener = listener
        player.mediaPlayer.events().addMediaPlayerEventListener(object : MediaPlayerEventAdapter() {
            override fun playing(mediaPlayer: MediaPlayer) = listener.onPlayingChanged(true)
            override fun paused(mediaPlayer: MediaPlayer) = listener.onPlayingChanged(false)
            override fun timeChanged(mediaPlayer: MediaPlayer, newTime: Long) = listener.onTimeChanged(newTime)
            override fun finished(mediaPlayer: MediaPlayer) = listener.onFinished()
        })
    }
}

/** The music player: a queue, play one, play/pause, next, previous, and the next one when one ends. */
class a_2(val vip: Vip, private val player: l, private val store: KVSettings, private val scope: CoroutineScope) : PlayerListener {
    /**
     * An index of -1 means nothing is chosen, and current is then null.
     */
    data class State(val queue: List<Song> = emptyList(), val index: Int = -1, val playing: Boolean = false, val timeMs: Long = 0)

    val state = MutableValue(State())
    val current get() = state.value.run { queue.getOrNull(index) }

    fun play(queue: List<Song>, index: Int) {
        // A new State resets playing to false and time to 0 until VLC reports them; index must lie
        // inside queue.
        state.value = State(queue, index)
        store.putString("lastPlayed", queue[index].uri)
        player.player.play(queue[index].uri)
    }

    fun playPause() {
        val now = state.value
        // The playing flag is passed as the pause flag, so a playing item pauses and a paused one
        // resumes; with index -1 nothing happens.
        if (now.index >= 0) player.player.setPause(now.playing)
    }

    fun next() = move(1)

    fun previous() = move(-1)

    private fun move(step: Int) {
        val now = state.value
        // The index is clamped, so next on the last song or previous on the first plays that same
        // song again from the start.
        if (now.queue.isNotEmpty()) play(now.queue, (now.index + step).coerceIn(0, now.queue.lastIndex))
    }

    override fun onPlayingChanged(playing: Boolean) = state.update { it.copy(playing = playing) }

    override fun onTimeChanged(timeMs: Long) = state.update { it.copy(timeMs = timeMs) }

    // VLC must not be called back from its own event thread.
    override fun onFinished() {
        val now = state.value
        // For example, finishing index 0 of two songs plays index 1; finishing the last keeps the
        // index and clears playing.
        if (now.index < now.queue.lastIndex) scope.launch { play(now.queue, now.index + 1) }
        else state.update { it.copy(playing = false) }
    }

    /** Releases the player. */
    fun a() = player.player.release()
}
