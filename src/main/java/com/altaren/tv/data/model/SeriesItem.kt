/*
 * Flat series entry whose fields, including category and seriesUrl, default to empty.
 */
package com.altaren.tv.data.model

data class SeriesItem(
    val id: String = "",
    val title: String = "",
    val poster: String = "",
    val year: String = "",
    val category: String = "",
    val seriesUrl: String = ""
)
