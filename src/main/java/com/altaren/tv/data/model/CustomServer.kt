package com.altaren.tv.data.model

/**
 * A named playback source of a custom episode or movie.
 */
data class CustomServer(val name: String, val url: String)
