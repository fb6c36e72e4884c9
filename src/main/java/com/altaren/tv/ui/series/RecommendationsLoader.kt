package com.altaren.tv.ui.series

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Carga la fila "Otros"; si no hay resultados la oculta junto con su cabecera y separador. */
internal suspend fun SeriesDetailActivity.loadRecommendationsOthers(rvOtros: RecyclerView, headerOtros: View?, dividerOtros: View?) {
    // The fetch runs on Dispatchers.IO; the view updates below run back on the caller's context.
    val otros = withContext(Dispatchers.IO) { loadOtherRecommendations(this@loadRecommendationsOthers) }
    if (otros.isEmpty()) {
        rvOtros.isVisible = false; headerOtros?.isVisible = false; dividerOtros?.isVisible = false
    } else {
        // The adapter is attached before the row is shown.
        rvOtros.adapter = buildRecAdapter(otros)
        rvOtros.isVisible = true; headerOtros?.isVisible = true; dividerOtros?.isVisible = true
    }
}
