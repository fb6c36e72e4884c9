package com.altaren.tv.data.model

/**
 * A category of the series backend: its label and the listing URL.
 */
data class SeriesCategory(val name: String, val url: String)
