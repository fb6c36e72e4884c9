/*
 * Groups a season number with its list of custom episodes.
 */
package com.altaren.tv.data.model

data class CustomSeason(val number: Int, val episodes: List<CustomEpisode>)
