package com.altaren.tv.ui.fragments

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.altaren.tv.data.model.AgendaEvent

/**
 * FavoritesManager: Gestor centralizado de favoritos de eventos.
 *
 * Responsabilidades:
 * a) Agregar eventos a favoritos
 * b) Remover eventos de favoritos
 * c) Verificar si un evento es favorito
 * d) Obtener conjunto de IDs favoritos
 * e) Cargar favoritos en una lista de eventos
 */
class FavoritesManager(private val context: Context) {

    companion object {
        private const val TAG           = "FavoritesManager"
        private const val PREFS_NAME    = "agenda_favorites_prefs"
        private const val FAVORITES_KEY = "favorite_events_set"
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Agregar un evento a la lista de favoritos */
    fun addFavorite(eventId: String) {
        try {
            // The set is copied because the one returned by getStringSet must not be modified, and
            // writing back that same instance may not be persisted. Adding an id already present
            // leaves the set unchanged but still saves it.
            val favorites = getFavoriteIds().toMutableSet()
            favorites.add(eventId)
            saveFavorites(favorites)
            Log.d(TAG, "✅ Favorito agregado: $eventId. Total: ${favorites.size}")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error al agregar favorito: $eventId", e)
        }
    }

    /** Remover un evento de la lista de favoritos */
    fun removeFavorite(eventId: String) {
        try {
            val favorites = getFavoriteIds().toMutableSet()
            favorites.remove(eventId)
            saveFavorites(favorites)
            Log.d(TAG, "✅ Favorito removido: $eventId. Total: ${favorites.size}")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error al remover favorito: $eventId", e)
        }
    }

    /** Verificar si un evento está en la lista de favoritos */
    fun isFavorite(eventId: String): Boolean {
        return try {
            getFavoriteIds().contains(eventId)
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error al verificar favorito: $eventId", e)
            // Any read error is reported as not favorite.
            false
        }
    }

    /** Obtener todos los IDs de eventos favoritos */
    fun getFavoriteIds(): Set<String> {
        return try {
            // A missing key yields an empty set, and the elvis operator also covers a null return.
            val favorites = prefs.getStringSet(FAVORITES_KEY, emptySet()) ?: emptySet()
            Log.d(TAG, "📋 Favoritos cargados: ${favorites.size} eventos")
            favorites
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error al cargar favoritos", e)
            emptySet()
        }
    }

    private fun saveFavorites(favoriteIds: Set<String>) {
        try {
            val editor = prefs.edit()
            editor.putStringSet(FAVORITES_KEY, favoriteIds)
            // apply() writes asynchronously, so disk failures never reach this catch.
            editor.apply()
            Log.d(TAG, "💾 Guardado en SharedPreferences: ${favoriteIds.size} eventos")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error al guardar favoritos", e)
        }
    }

    /** Cargar el estado de favorito en una lista de eventos */
    fun loadFavoritesIntoEvents(events: List<AgendaEvent>) {
        try {
            val favoriteIds = getFavoriteIds()
            // The events are changed in place. Every event gets a value, so ids not in the set
            // become false.
            events.forEach { event ->
                event.isFavorite = favoriteIds.contains(event.id)
            }
            Log.d(TAG, "✔️ Favoritos cargados en eventos: ${events.count { it.isFavorite }}")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error al cargar favoritos en eventos", e)
        }
    }

    /** Ordenar lista de eventos: favoritos primero */
    fun sortEventsByFavorites(events: List<AgendaEvent>): List<AgendaEvent> {
        return try {
            // Descending on Boolean puts true first. The sort is stable, so the original order is
            // kept inside each group, and a new list is returned.
            val sorted = events.sortedByDescending { it.isFavorite }
            val favoriteCount = sorted.count { it.isFavorite }
            Log.d(TAG, "🔄 Eventos ordenados: $favoriteCount favoritos al inicio")
            sorted
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error al ordenar eventos", e)
            // On failure the input list is returned unsorted.
            events
        }
    }

    /** Limpiar toda la lista de favoritos */
    fun clearAllFavorites() {
        try {
            saveFavorites(emptySet())
            Log.d(TAG, "🗑️ Todos los favoritos limpiados")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error al limpiar favoritos", e)
        }
    }
}
