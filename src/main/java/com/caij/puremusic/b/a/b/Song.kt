package com.caij.puremusic.b.a.b

import com.caij.puremusic.e.OnlineLookup
import com.caij.puremusic.e.PictureMapper
import com.caij.puremusic.model.p

/** The song picture mapper. */
fun f() = PictureMapper<p>()

/** The song picture look-up; its request parameters are the ones the network client `b.a.f` adds to every request. */
object a_2 {
    class a_3(params: Map<String, String>, enabled: () -> Boolean) : OnlineLookup<p>(enabled)
}
