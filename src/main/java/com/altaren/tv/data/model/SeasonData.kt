/*
 * Holds one season's number together with its list of episodes.
 */
package com.altaren.tv.data.model

data class SeasonData(
    val number: Int,
    val episodes: List<EpisodeItem>
)
