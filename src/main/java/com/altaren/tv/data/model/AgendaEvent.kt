package com.altaren.tv.data.model

import com.altaren.tv.ui.notifications.EventNotificationService

/**
 * One row of the Agenda: `time` is already local ("HH:mm" or "h:mmam"), `day` a label such as
 * "Hoy" or "Mañana". `isFavorite` is written by FavoritesManager. The defaulted fields carry what
 * a feed event adds: its competition icon, its stream options and how many minutes ago it started
 * (negative: starts in that many minutes).
 */
data class AgendaEvent(
    val id: String,
    val event: String,
    val channel: String,
    val time: String,
    val day: String,
    var isFavorite: Boolean = false,
    val iconUrl: String = "",
    val options: List<EventNotificationService.StreamOption> = emptyList(),
    val diffMin: Int = 0
)
