/*
 * Episode listing entry carrying its link, image, and season and episode numbers.
 */
package com.altaren.tv.data.model

data class EpisodeItem(
    val title: String,
    val href: String,
    val image: String,
    val seasonNumber: Int,
    val episodeNumber: Int
)
