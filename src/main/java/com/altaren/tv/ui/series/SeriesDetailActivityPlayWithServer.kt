/*
 * Resolves the chosen server's video URL off the main thread, then starts the player with the
 * current season's episode list and, when there is one, the following season's list. The episode
 * arrays are both stored in the SeriesDetailActivity companion fields and passed as intent extras.
 * If resolution fails, it hides the loading indicator, shows a toast and does nothing else.
 */
package com.altaren.tv.ui.series

import android.content.Intent
import android.widget.Toast
import com.altaren.tv.data.model.EpisodeDetail
import com.altaren.tv.data.model.EpisodeItem
import com.altaren.tv.data.model.SeasonData
import com.altaren.tv.ui.player.PlayerActivity
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resuelve la URL del servidor elegido y abre el reproductor con la lista de
 * episodios de la temporada (y de la siguiente, si existe).
 */
private suspend fun SeriesDetailActivity.loadAndPlayWithServer(
    detail: EpisodeDetail, serverIndex: Int, ep: EpisodeItem, season: SeasonData,
) {
    // serverIndex must be a valid index into detail.servers, or this line throws.
    val server = detail.servers[serverIndex]
    // A null result returns before any pending field is overwritten, so earlier lists stay as they
    // were.
    val finalUrl = withContext(Dispatchers.IO) { repo.resolveVideoUrl(server.finalUrl) }
    if (finalUrl == null) {
        showServerLoading(false)
        Toast.makeText(this, "No se pudo obtener el video", Toast.LENGTH_SHORT).show()
        return
    }
    // Case-insensitive substring check, so an address like "a/B.M3U8?t=1" counts as HLS.
    val isHls = finalUrl.contains(".m3u8", ignoreCase = true)
    val streamUrl = if (isHls) {
        // The whole URL is encoded so that its own query string travels as the single url
        // parameter of the proxy.
        val enc = URLEncoder.encode(finalUrl, "UTF-8")
        "https://media-relay.example/scraper/public_html/apis/tioplus/proxys/dynamic_hls_proxy_v2.php?url=$enc"
    } else finalUrl
    showServerLoading(false)

    val titleForPlayer = if (ep.title.isNotEmpty()) "$seriesTitle — ${ep.title}" else seriesTitle
    val contentKey = buildContentKey(seriesTitle, season.number, ep.episodeNumber)
    // If ep's href is not in the list, indexOfFirst gives -1 and the player starts at index 0.
    val currentEpIndex = season.episodes.indexOfFirst { it.href == ep.href }.coerceAtLeast(0)

    val hrefs   = season.episodes.map { it.href }.toTypedArray()
    val titles  = season.episodes.map { it.title }.toTypedArray()
    val nums    = season.episodes.map { it.episodeNumber }.toIntArray()
    val sNums   = season.episodes.map { it.seasonNumber }.toIntArray()

    // If the current season is last, for example index 2 of 3, then index 3 gives a null
    // nextSeason. If the season is not found, -1 + 1 selects the first season.
    val nextSIdx     = seasons.indexOfFirst { it.number == season.number } + 1
    val nextSeason   = seasons.getOrNull(nextSIdx)
    val nextHrefs    = nextSeason?.episodes?.map { it.href }?.toTypedArray()
    val nextTitles   = nextSeason?.episodes?.map { it.title }?.toTypedArray()
    val nextNums     = nextSeason?.episodes?.map { it.episodeNumber }?.toIntArray()
    val nextSeasonN  = nextSeason?.number ?: -1

    SeriesDetailActivity.pendingHrefs      = hrefs
    SeriesDetailActivity.pendingTitles     = titles
    SeriesDetailActivity.pendingNums       = nums
    SeriesDetailActivity.pendingSeasonNums = sNums
    SeriesDetailActivity.pendingNextHrefs  = nextHrefs
    SeriesDetailActivity.pendingNextTitles = nextTitles
    SeriesDetailActivity.pendingNextNums   = nextNums

    startActivity(Intent(this, PlayerActivity::class.java).apply {
        putExtra("player_url", streamUrl)
        putExtra("player_title", titleForPlayer)
        putExtra("player_force_vod", true)
        putExtra("player_is_hls", isHls)
        putExtra("player_content_key", contentKey)
        putExtra("player_series_title", seriesTitle)
        putExtra("player_season_num", season.number)
        putExtra("player_current_ep_index", currentEpIndex)
        putExtra("player_episode_list_hrefs", hrefs)
        putExtra("player_episode_list_titles", titles)
        putExtra("player_episode_list_nums", nums)
        putExtra("player_episode_list_seasons", sNums)
        // The next-season extras are added only when a next season exists, and then all four
        // values are non-null.
        if (nextHrefs != null) {
            putExtra("player_next_season_num",     nextSeasonN)
            putExtra("player_next_season_hrefs",   nextHrefs)
            putExtra("player_next_season_titles",  nextTitles)
            putExtra("player_next_season_nums",    nextNums)
        }
    })
}
