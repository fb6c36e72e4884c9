package com.altaren.tv.data.model

/**
 * An episode of a custom (JSON) series, with the servers it can be played from.
 */
data class CustomEpisode(val number: Int, val title: String, val servers: List<CustomServer>)
