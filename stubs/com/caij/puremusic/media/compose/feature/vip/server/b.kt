// Stand-in for the client of the vendor's paid-tier server, which can't be had: it always answers
// unpaid. Only a test's own call may set `paid`.
package com.caij.puremusic.media.compose.feature.vip.server

import com.caij.puremusic.media.compose.feature.vip.c
import io.ktor.client.HttpClient

class b(
    platform: String, baseUrl: String, channel: String, version: String, client: HttpClient, deviceId: String, debug: Boolean,
) : c {
    var paid = false

    override fun b() = paid
}
