package com.caij.lib.metadata

/** Creates the charset detectors used to read tags; the start-up hands one to `aN`. */
interface CharsetDetectorFactory
