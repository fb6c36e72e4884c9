package com.altaren.tv.data.model

/**
 * A live channel. `description` carries the stream's request headers as
 * `referer=…|origin=…|useragent=…` (ContentRepository builds it from #EXTVLCOPT lines), and the
 * screens read that same value as `subtitle`, which PlayerManager.play parses.
 */
data class Channel(
    val id: String,
    val number: Int,
    val name: String,
    val logo: String,
    val url: String,
    val category: String,
    val description: String = "",
    val type: String = "direct",
    val server: String = ""
) {
    val subtitle: String get() = description
}
