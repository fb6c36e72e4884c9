/*
 * Pairs a server title with its final URL string.
 */
package com.altaren.tv.data.model

data class EpisodeServer(val title: String, val finalUrl: String)
