package com.altaren.tv.data.model

/**
 * One stream of a multi-option channel ("X | OPCION n | SERVER"). Built with its full display
 * name, read as `name`: one value under both names.
 */
data class ChannelOption(
    val displayName: String,
    val url: String,
    val server: String,
    val logo: String,
    val category: String
) {
    val name: String get() = displayName
}
