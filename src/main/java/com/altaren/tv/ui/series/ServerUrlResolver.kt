package com.altaren.tv.ui.series

import com.altaren.tv.data.model.EpisodeServer

/** Resuelve la URL final de un servidor a la URL del vídeo. */
internal suspend fun SeriesDetailActivity.resolveServerUrl(server: EpisodeServer): String? =
    repo.resolveVideoUrl(server.finalUrl)
