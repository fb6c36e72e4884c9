/*
 * Fetches related series from activity.repo in two ways. One way searches by words of the title,
 * and the other picks random categories other than the current one. Both leave out the current
 * seriesUrl, keep at most 15 results and return an empty list on any exception.
 * loadRecommendationsInto runs the search on the IO dispatcher. It then comes back to the caller's
 * context to set the adapter and visibility, so it must be called where views may be touched.
 */
package com.altaren.tv.ui.series

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.altaren.tv.data.model.SeriesItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Carga recomendaciones por búsqueda (título parcial) y oculta el RecyclerView si no hay resultados.
 */
suspend fun loadRecommendationsInto(
    rvRec: RecyclerView,
    headerRec: View?,
    dividerRec: View?,
    activity: SeriesDetailActivity
) {
    val recommendations = withContext(Dispatchers.IO) {
        try {
            // Keeps only words longer than 3 characters. "The Last of Us" gives just ["Last"].
            val words = activity.seriesTitle.split(" ").filter { it.length > 3 }
            var results = emptyList<SeriesItem>()
            for (word in words) {
                // Each word replaces the previous results instead of adding to them. The loop
                // stops at the first word with 5 or more matches. Otherwise the last word's
                // matches are kept.
                results = activity.repo.searchSeries(word)
                    .filter { it.seriesUrl != activity.seriesUrl }
                if (results.size >= 5) break
            }
            if (results.isEmpty()) {
                // Falls back to the first word even when it is short, so "The Last of Us" searches
                // "The".
                val word = activity.seriesTitle.split(" ").firstOrNull() ?: ""
                results = activity.repo.searchSeries(word)
                    .filter { it.seriesUrl != activity.seriesUrl }
            }
            results.take(15)
        } catch (e: Exception) { emptyList() }
    }

    // The header and divider are optional and follow the list's visibility.
    if (recommendations.isEmpty()) {
        rvRec.visibility     = View.GONE
        headerRec?.visibility  = View.GONE
        dividerRec?.visibility = View.GONE
    } else {
        rvRec.adapter = activity.buildRecAdapter(recommendations)
        rvRec.visibility       = View.VISIBLE
        headerRec?.visibility  = View.VISIBLE
        dividerRec?.visibility = View.VISIBLE
    }
}

/**
 * Carga recomendaciones "otras" eligiendo al azar hasta 3 categorías que NO sean la actual.
 */
suspend fun loadOtherRecommendations(activity: SeriesDetailActivity): List<SeriesItem> {
    return try {
        // Obtener hasta 3 categorías al azar
        val cats = activity.repo.getCategories()
        // Shuffling means each call can pick different categories.
        val filtered = cats.filter { it.name != activity.seriesCategory }
            .shuffled()
            .take(3)

        // Si ninguna llega a 5, se devuelve lo encontrado en la última categoría
        var found = emptyList<SeriesItem>()
        for (c in filtered) {
            // The current series is removed before the 15-item cap, so it never uses up one of the
            // 15 places.
            found = activity.repo.getSeriesByCategory(c.url)
                .filter { it.seriesUrl != activity.seriesUrl }
                .take(15)
            if (found.size >= 5) return found
        }
        found
    } catch (e: Exception) {
        emptyList()
    }
}
