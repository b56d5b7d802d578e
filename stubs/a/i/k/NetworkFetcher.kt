// Glue: shrunk NetworkFetcher.Factory(networkClient, cacheStrategy, connectivityChecker,
// concurrentRequestStrategy). Coil 3.3 has no strategy parameter, so the strategy handed in
// wraps each network fetch here.
package a.i.k

import coil3.Uri
import coil3.fetch.Fetcher
import coil3.network.NetworkClient
import coil3.network.NetworkFetcher

interface ConcurrentRequestStrategy {
    suspend fun <R> apply(key: String, block: suspend () -> R): R
}

fun a_2(
    networkClient: () -> NetworkClient, cacheStrategy: Any?, connectivityChecker: Any?,
    concurrentRequestStrategy: () -> ConcurrentRequestStrategy, default: Int,
): Fetcher.Factory<Uri> {
    // Ignores cacheStrategy and connectivityChecker, which Coil's factory takes.
    val factory = NetworkFetcher.Factory(networkClient)
    val strategy by lazy(concurrentRequestStrategy)
    return Fetcher.Factory { data, options, imageLoader ->
        factory.create(data, options, imageLoader)?.let { fetcher ->
            Fetcher { strategy.apply(data.toString()) { fetcher.fetch() } }
        }
    }
}
