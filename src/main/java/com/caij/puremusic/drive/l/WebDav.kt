/*
 * Lists a WebDAV folder tree by sending a Depth 1 PROPFIND to each folder and recursing into the
 * collections it returns. Every song in a folder carries that folder's picture, with its scheme
 * rewritten from http(s) to dav(s). The fetcher factory claims those dav(s) URIs again, maps them
 * back to http(s) and downloads the bytes into memory for the image loader.
 */
package com.caij.puremusic.drive.l

import coil3.ImageLoader
import coil3.Uri
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import com.caij.puremusic.drive.AUDIO_EXTENSIONS
import com.caij.puremusic.drive.Drive
import com.caij.puremusic.drive.DriveFactory
import com.caij.puremusic.drive.PICTURE_NAMES
import com.caij.puremusic.drive.Song
import com.caij.puremusic.drive.l_2
import com.caij.puremusic.media.util.ad
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import okio.Buffer
import okio.FileSystem
import org.w3c.dom.Element
import java.net.URI
import java.net.URLDecoder
import javax.xml.parsers.DocumentBuilderFactory

/** The drive's own picture URIs: dav://… and davs://… stand for http://… and https://…. */
fun davToHttp(uri: String) = uri.replaceFirst(Regex("^dav"), "http")

/** Opens an http(s) WebDAV location and lists its audio files with PROPFIND, folder by folder. */
class j(private val client: HttpClient) : DriveFactory {
    override fun open(location: String): Drive? {
        // Any other location returns null, so the registry goes on to the next factory.
        if (!location.startsWith("http://") && !location.startsWith("https://")) return null
        return Drive { list(location.trimEnd('/') + "/") }
    }

    private suspend fun list(folder: String): List<Song> {
        val response = client.request(folder) {
            method = HttpMethod("PROPFIND")
            header("Depth", "1")
            header(HttpHeaders.UserAgent, l_2.clientName)
        }
        // A non-success status throws, and the whole listing fails with this message.
        check(response.status.isSuccess()) { "PROPFIND $folder: ${response.status}" }
        val document = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder()
            .parse(response.bodyAsText().byteInputStream())
        // Namespace-aware parsing matches the DAV: elements whatever prefix the server uses.
        val entries = document.getElementsByTagNameNS("DAV:", "response").let { nodes ->
            (0 until nodes.length).map { nodes.item(it) as Element }.map { node ->
                val href = node.getElementsByTagNameNS("DAV:", "href").item(0).textContent.trim()
                URI(folder).resolve(href).toString() to (node.getElementsByTagNameNS("DAV:", "collection").length > 0)
            }
        }.filter { (url, _) -> url.trimEnd('/') != folder.trimEnd('/') }
        // The first entry in listing order whose name is in PICTURE_NAMES wins, not the first name
        // in that list's order.
        val picture = entries.map { it.first }.firstOrNull { url -> PICTURE_NAMES.any { url.endsWith("/$it") } }
        val songs = entries.filter { (url, isFolder) -> !isFolder && url.substringAfterLast('.').lowercase() in AUDIO_EXTENSIONS }
            .map { (url, _) ->
                val name = URLDecoder.decode(url.substringAfterLast('/'), Charsets.UTF_8)
                Song(name.substringBeforeLast('.'), url, picture?.replaceFirst("http", "dav"))
            }
        // Depth first: this folder's songs come before those of its subfolders, and a failing
        // subfolder fails the whole listing.
        return songs + entries.filter { it.second }.flatMap { list(it.first) }
    }
}

/** Loads the WebDAV drive's dav(s):// picture URIs through the app's HTTP client. */
class DavPictureFetcher(private val url: String) : Fetcher {
    override suspend fun fetch(): FetchResult {
        // The request carries the same User-Agent as the PROPFIND listing.
        val response = ad.b().request(url) { header(HttpHeaders.UserAgent, l_2.clientName) }
        check(response.status.isSuccess()) { "GET $url: ${response.status}" }
        // The whole body is buffered in memory; the null MIME type leaves the choice of decoder to
        // the loader.
        return SourceFetchResult(ImageSource(Buffer().write(response.bodyAsBytes()), FileSystem.SYSTEM), null, DataSource.NETWORK)
    }

    class Factory : Fetcher.Factory<Uri> {
        override fun create(data: Uri, options: Options, imageLoader: ImageLoader) =
            if (data.scheme == "dav" || data.scheme == "davs") DavPictureFetcher(davToHttp(data.toString())) else null
    }
}
