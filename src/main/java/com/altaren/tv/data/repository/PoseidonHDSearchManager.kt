/*
 * Debounces search queries and runs only the latest one through the repository's global search.
 * Each call to search cancels both the pending delayed run and any running search job, then
 * schedules a new run on the main looper after 500 ms. That run launches a coroutine on the main
 * dispatcher and passes the movies and series to the callback, or two empty lists on error. An
 * empty query reports empty results at once without scheduling anything.
 */
package com.altaren.tv.data.repository

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.altaren.tv.data.model.Movie
import com.altaren.tv.data.model.SeriesItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PoseidonHDSearchManager(private val repository: PoseidonHDRepository) {
    
    companion object {
        private const val TAG = "PoseidonHDSearchManager"
        private const val DEBOUNCE_DELAY_MS = 500L
    }
    
    private val debounceHandler = Handler(Looper.getMainLooper())
    private var debounceRunnable: Runnable? = null
    private var searchCallback: ((List<Movie>, List<SeriesItem>) -> Unit)? = null
    private var searchJob: Job? = null
    
    /**
     * Executes a debounced search
     */
    fun search(query: String, onResult: (List<Movie>, List<SeriesItem>) -> Unit) {
        // The run uses the onResult it captured directly; this stored reference is only cleared by
        // destroy.
        this.searchCallback = onResult
        
        // Cancel pending search, and the one still running
        cancel()
        
        if (query.isEmpty()) {
            onResult(emptyList(), emptyList())
            return
        }
        
        // Schedule new search
        debounceRunnable = Runnable {
            Log.d(TAG, "Executing search for: '$query'")
            // A newer query or cancel() stops this search, so its results never arrive late.
            searchJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val (movies, series) = repository.searchGlobal(query)
                    onResult(movies, series)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.e(TAG, "Search error: ${e.message}")
                    onResult(emptyList(), emptyList())
                }
            }
        }
        
        // Typing "a", "ab", "abc" less than 500 ms apart removes each earlier runnable, so only
        // "abc" is searched, 500 ms after the last call.
        debounceHandler.postDelayed(debounceRunnable!!, DEBOUNCE_DELAY_MS)
    }
    
    /**
     * Cancels any pending search
     */
    fun cancel() {
        debounceRunnable?.let { debounceHandler.removeCallbacks(it) }
        debounceRunnable = null
        // searchJob is left set; cancelling a job that has already finished has no effect.
        searchJob?.cancel()
    }
    
    /**
     * Cleans up resources
     */
    fun destroy() {
        cancel()
        searchCallback = null
    }
}
