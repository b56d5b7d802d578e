/*
 * Holds the library state, namely the songs and error as observable values and the current
 * location, and fills it by asking the drive registry to open and list a location on the IO
 * dispatcher. LibraryScreen subscribes to both values and reopens the saved location on first
 * composition when no songs are loaded yet. It also lets the user edit and open a location and
 * lists the songs with their pictures. PlayerBar follows the player's state to show the current
 * song, the lyric line for the playback time, and the transport buttons.
 */
package com.caij.puremusic.media.compose.feature.root

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.value.MutableValue
import com.caij.puremusic.drive.Song
import com.caij.puremusic.media.h.g
import com.caij.puremusic.media.util.LyricUtilV2
import com.caij.puremusic.model.SongPicture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The library feature: a location (a folder path or a WebDAV URL) and its songs. */
class `as` {
    val songs = MutableValue(emptyList<Song>())
    val error = MutableValue("")
    /**
     * Starts from the saved location, and only open changes it afterwards.
     */
    var location = com.caij.puremusic.media.k.a_2.libraryLocation()
        private set

    /**
     * The location is saved before listing, so it is kept even when listing fails.
     */
    suspend fun open(location: String) {
        this.location = location
        com.caij.puremusic.media.k.a_2.a().putString("libraryLocation", location)
        val result = withContext(Dispatchers.IO) {
            // When no factory accepts the location, error() throws inside runCatching, and that
            // message is the one the screen shows; listing failures are caught the same way.
            runCatching { com.caij.puremusic.drive.k.open(location)?.list() ?: error("Not a folder or a WebDAV URL") }
        }
        // On failure the song list is cleared; on success the error text becomes empty, as it also
        // does for an exception with no message.
        songs.value = result.getOrDefault(emptyList())
        error.value = result.exceptionOrNull()?.message.orEmpty()
    }
}

@Composable
fun ColumnScope.LibraryScreen(feature: `as`) {
    val songs by feature.songs.subscribeAsState()
    val error by feature.error.subscribeAsState()
    var location by remember { mutableStateOf(feature.location) }
    val scope = rememberCoroutineScope()
    // Runs once each time the screen enters composition; after switching tabs and back, already
    // loaded songs are not listed again.
    LaunchedEffect(Unit) { if (songs.isEmpty() && location.isNotEmpty()) feature.open(location) }
    Row(Modifier.padding(8.dp), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
        // Edits change only the field; nothing is saved until Open runs open.
        OutlinedTextField(location, { location = it }, Modifier.weight(1f), label = { Text("Folder or WebDAV URL") }, singleLine = true)
        // The job belongs to the composition's scope, so leaving the screen cancels a listing in
        // progress.
        Button({ scope.launch { feature.open(location) } }) { Text("Open") }
    }
    if (error.isNotEmpty()) Text(error, Modifier.padding(horizontal = 8.dp), MaterialTheme.colorScheme.error)
    LazyColumn(Modifier.weight(1f)) {
        // A click passes the whole list and the clicked index to play, so the queue is the full
        // library starting at that song.
        itemsIndexed(songs) { index, song ->
            ListItem(
                { Text(song.title) },
                Modifier.clickable { g.value?.play(songs, index) },
                leadingContent = {
                    val placeholder = ColorPainter(MaterialTheme.colorScheme.secondaryContainer)
                    AsyncImage(SongPicture(song.picture), song.title, Modifier.size(40.dp), placeholder = placeholder, error = placeholder)
                },
            )
        }
    }
    // The bar is drawn only while g holds a value.
    g.value?.let { PlayerBar(it) }
}

@Composable
fun PlayerBar(player: com.caij.puremusic.player.a_2) {
    val state by player.state.subscribeAsState()
    // getOrNull guards an index outside the queue; with an empty queue the song is null and the
    // title reads "Not playing".
    val song = state.queue.getOrNull(state.index)
    // The lyric look-up runs again only when the song changes; when LyricUtilV2.d() is null, no
    // lyric line is shown.
    val lyrics = remember(song) { song?.let { LyricUtilV2.d()?.find(it.uri) } }
    Row(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(song?.title ?: "Not playing", style = MaterialTheme.typography.titleMedium)
            // The line is picked again for state.timeMs on each state change, so it follows
            // playback.
            lyrics?.let { LyricUtilV2.lineAt(it, state.timeMs) }?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        }
        TextButton(player::previous) { Text("Previous") }
        // The label shows the action a press takes: "Pause" while playing, otherwise "Play".
        TextButton(player::playPause) { Text(if (state.playing) "Pause" else "Play") }
        TextButton(player::next) { Text("Next") }
    }
}
