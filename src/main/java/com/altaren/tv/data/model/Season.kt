/*
 * Gson model of a season number and its episodes, both defaulted.
 */
package com.altaren.tv.data.model

import com.google.gson.annotations.SerializedName

data class Season(
    @SerializedName("number")
    val number: Int = 1,
    @SerializedName("episodes")
    val episodes: List<Episode> = emptyList()
)
