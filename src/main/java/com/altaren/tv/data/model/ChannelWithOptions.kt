package com.altaren.tv.data.model

/**
 * A channel shown once in the list whose streams are picked in the options dialog.
 */
data class ChannelWithOptions(
    val channelName: String,
    val logo: String,
    val category: String,
    val options: List<ChannelOption>
)
