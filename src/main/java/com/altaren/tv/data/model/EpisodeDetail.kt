package com.altaren.tv.data.model

/**
 * Servers may be empty; nothing here requires at least one entry.
 */
data class EpisodeDetail(
    val chapterTitle: String,
    val description: String,
    val image: String,
    val servers: List<EpisodeServer>,
    /** Progress key the backend may give; empty means the player builds one from the titles. */
    val contentKey: String = ""
)
