package com.caij.puremusic.b.a.b

import com.caij.puremusic.e.OnlineLookup
import com.caij.puremusic.e.PictureMapper
import com.caij.puremusic.model.SongPicture

/** The song picture mapper. */
fun songPictureMapper() = PictureMapper<SongPicture>()

/** The song picture look-up; its request parameters are the ones [com.caij.puremusic.b.a.ImageNetworkClient] adds to every request. */
class SongPictureLookup(params: Map<String, String>, enabled: () -> Boolean) : OnlineLookup<SongPicture>(enabled)
