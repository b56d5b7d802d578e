package com.caij.puremusic.util

import com.caij.puremusic.media.compose.feature.vip.c
import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import java.util.Locale

/** The paid-tier gates and the image requests' parameters and headers. */
object F {
    /** Whether the paid features (lyrics) are open. */
    fun b(vip: c) = vip.b()

    /** Whether online picture look-ups are open. */
    fun a(vip: c) = vip.b()

    /** Query parameters every image request carries. */
    fun b() = mapOf("platform" to q.a())

    /** Headers every image request carries. */
    fun a() = mapOf("User-Agent" to "CottonMusic")
}

/** Keeps the analytics switch. */
object I {
    /**
     * Off until a() is called.
     */
    var enabled = false
    /**
     * Returns the object itself, so callers can chain a().
     */
    fun c() = this
    fun a(enabled: Boolean) {
        this.enabled = enabled
    }
}

/** Installs Napier's logger. */
object N {
    fun a() = Napier.base(DebugAntilog())
}

/** The system language tag. */
object R {
    /**
     * A BCP 47 tag of the JVM default locale, e.g. "en-US".
     */
    fun a(): String = Locale.getDefault().toLanguageTag()
}

/** Logs one line. */
object ab {
    /**
     * error true logs at error level, otherwise info.
     */
    fun a(tag: String, message: String, error: Boolean, default: Int) =
        if (error) Napier.e(message, tag = tag) else Napier.i(message, tag = tag)
}

/** Keeps what the start-up hands it, where its reader looks for it. */
open class Kept<T> {
    /**
     * Null until a() is called; only a() can set it, and a later call replaces the value.
     */
    var value: T? = null
        private set

    fun a(value: T) {
        this.value = value
    }
}

/** Keeps the HTTP client for reporting. */
object ac : Kept<HttpClient>()

/** The preferred languages for metadata. */
class t(val languages: ArrayList<String>)

/** Keeps the preferred languages. */
object p : Kept<t>()

/** The platform name. */
object q {
    /**
     * Sent as platform in every image request's query.
     */
    fun a() = "desktop"
}
