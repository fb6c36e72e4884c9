/*
 * Holds a series' id, display text fields and poster string, plus its seasons.
 */
package com.altaren.tv.data.model

data class CustomSeries(
    val id: String,
    val title: String,
    val poster: String,
    val description: String,
    val year: String,
    val genre: String,
    val seasons: List<CustomSeason>
)
