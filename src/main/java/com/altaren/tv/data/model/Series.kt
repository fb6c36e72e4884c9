/*
 * Maps a JSON series record through Gson, naming each key explicitly, with empty defaults for
 * every property including the seasons list.
 */
package com.altaren.tv.data.model

import com.google.gson.annotations.SerializedName

data class Series(
    @SerializedName("id")      val id:      String       = "",
    @SerializedName("title")   val title:   String       = "",
    @SerializedName("poster")  val poster:  String       = "",
    @SerializedName("year")    val year:    String       = "",
    @SerializedName("seasons") val seasons: List<Season> = emptyList()
)
