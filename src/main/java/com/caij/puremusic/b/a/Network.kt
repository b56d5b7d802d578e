package com.caij.puremusic.b.a

import a.i.k.ConcurrentRequestStrategy
import coil3.ImageLoader
import coil3.Uri
import coil3.fetch.Fetcher
import coil3.key.Keyer
import coil3.network.NetworkClient
import coil3.network.NetworkRequest
import coil3.network.NetworkResponse
import coil3.network.ktor3.asNetworkClient
import coil3.request.Options
import io.ktor.client.HttpClient
import io.ktor.http.URLBuilder
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/** Keys a network image by its URL without the query, so the added parameters don't split the cache. */
class UrlKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options) =
        if (data.scheme == "http" || data.scheme == "https") data.toString().substringBefore('?') else null
}

/** The network client over the app's HTTP client: adds [params] to the query and [headers] to each request. */
class ImageNetworkClient(client: HttpClient, private val params: Map<String, String>, private val headers: Map<String, String>) : NetworkClient {
    private val network = client.asNetworkClient()

    override suspend fun <T> executeRequest(request: NetworkRequest, block: suspend (NetworkResponse) -> T): T {
        val url = URLBuilder(request.url).apply {
            // append keeps any same-named parameter already in the URL alongside the added one.
            params.forEach { (name, value) -> parameters.append(name, value) }
        }.buildString()
        // set replaces a request header of the same name.
        val headers = request.headers.newBuilder().apply { headers.forEach { (name, value) -> set(name, value) } }.build()
        return network.executeRequest(request.copy(url = url, headers = headers), block)
    }
}

/** Hands network requests on to [network], with the disk-cache key that [key] gives. */
class KeyedNetworkFetcherFactory(private val network: Fetcher.Factory<Uri>, private val key: (Uri, Options) -> String?) : Fetcher.Factory<Uri> {
    override fun create(data: Uri, options: Options, imageLoader: ImageLoader) =
        network.create(data, options.copy(diskCacheKey = key(data, options) ?: options.diskCacheKey), imageLoader)

    companion object {
        /** At most four image downloads at once. */
        fun downloadStrategy(): ConcurrentRequestStrategy = object : ConcurrentRequestStrategy {
            // The key is ignored, so all downloads through one strategy object share one limit of
            // four. Each downloadStrategy() call makes a new limit.
            private val permits = Semaphore(4)
            override suspend fun <R> apply(key: String, block: suspend () -> R) = permits.withPermit { block() }
        }
    }
}
