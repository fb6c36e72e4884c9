/*
 * Gson model of a movie; each field reads the same-named JSON key.
 */
package com.altaren.tv.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also provides a no-argument constructor.
 */
data class Movie(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("poster")
    val poster: String = "",
    @SerializedName("year")
    val year: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("group")
    val group: String = ""
)
