package com.altaren.tv.ui.series

import com.altaren.tv.data.model.SeasonData

/** Carga las temporadas de la serie. */
internal suspend fun SeriesDetailActivity.fetchSeriesSeasons(): List<SeasonData> =
    repo.getSeriesSeasons(seriesUrl)
