package com.altaren.tv.data.model

/**
 * An entry of `apis/<section>` in the database: a list the Movies section loads (M3U, JSON or TXT).
 * Every field has a default so the database mapper can build it from any node.
 */
data class ApiConfig(
    val id: String = "",
    val section: String = "",
    val name: String = "",
    val url: String = "",
    val type: String = "m3u",
    val enabled: Boolean = true
)
