/*
 * Gson model of an episode whose fields read the JSON keys number, title and url.
 */
package com.altaren.tv.data.model

import com.google.gson.annotations.SerializedName

data class Episode(
    @SerializedName("number")
    val number: Int = 1,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = ""
)
