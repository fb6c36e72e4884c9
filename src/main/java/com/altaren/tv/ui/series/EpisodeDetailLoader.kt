package com.altaren.tv.ui.series

import com.altaren.tv.data.model.EpisodeDetail
import com.altaren.tv.data.model.EpisodeItem

/** Obtiene el detalle de un episodio a partir de su enlace. */
internal suspend fun SeriesDetailActivity.fetchEpisodeDetail(episode: EpisodeItem): EpisodeDetail? =
    repo.getEpisodeDetail(episode.href)
