package com.caij.puremusic.media.util

import com.caij.lib.metadata.CharsetDetectorFactory
import com.caij.puremusic.media.compose.d.z
import com.caij.puremusic.util.Kept
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okio.Path.Companion.toPath
import java.util.UUID

/** The OS type: 4 Windows, 3 macOS, 5 elsewhere. */
object aK {
    /**
     * "Windows 11" gives 4, "Mac OS X" 3, Linux and anything else 5; matching ignores case.
     */
    fun b(): Int {
        val name = System.getProperty("os.name").lowercase()
        return if (name.startsWith("windows")) 4 else if ("mac" in name) 3 else 5
    }
}

/** The platform number, the same as [aK.b]. */
object aL {
    fun a() = aK.b()
}

/** The app's version and this device's id. */
object aH {
    fun e() = "1.0"
    /**
     * Made once and saved under deviceId in the settings store, so later calls return the same id.
     */
    fun d() = com.caij.puremusic.media.k.a_2.a().run {
        getString("deviceId", "").ifEmpty { UUID.randomUUID().toString().also { putString("deviceId", it) } }
    }
}

/** The app's HTTP clients: [b] for the app, [d] for images. */
object ad {
    /**
     * Two separate clients, each built on first use.
     */
    private val app by lazy { HttpClient(OkHttp) }
    private val images by lazy { HttpClient(OkHttp) }
    fun b() = app
    fun d() = images
}

/** The image disk-cache folder. */
object h {
    /**
     * Under the same data folder as the settings files.
     */
    fun a() = "${z.c()}/image_cache".toPath()
}

/** Keeps the storage path for the metadata reader. */
object aM : Kept<String>()

/** Keeps the storage path for the artwork store. */
object k : Kept<String>()

/** Keeps the charset detector factory for tag reading. */
object aN : Kept<CharsetDetectorFactory>()

/** Keeps the HTTP client and the language flag for online metadata. */
object B {
    /**
     * Null until a() runs.
     */
    var client: HttpClient? = null
    var chinese = false
    fun a(client: HttpClient, chinese: Boolean) {
        this.client = client
        this.chinese = chinese
    }
}
