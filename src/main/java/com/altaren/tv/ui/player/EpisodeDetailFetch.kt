/*
 * Fetches episode details from the activity's repo by the episode's href, returning the repo's
 * nullable result unchanged.
 */
package com.altaren.tv.ui.player

import com.altaren.tv.data.model.EpisodeDetail
import com.altaren.tv.data.model.EpisodeItem

internal suspend fun PlayerActivity.fetchEpisodeDetail(episode: EpisodeItem): EpisodeDetail? {
    return repo.getEpisodeDetail(episode.href)
}
