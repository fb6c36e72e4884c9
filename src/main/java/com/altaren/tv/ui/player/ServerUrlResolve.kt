/*
 * Resolves a server's finalUrl through the activity's repo and returns its nullable string as is.
 */
package com.altaren.tv.ui.player

import com.altaren.tv.data.model.EpisodeServer

internal suspend fun PlayerActivity.resolveServerUrl(server: EpisodeServer): String? {
    return repo.resolveVideoUrl(server.finalUrl)
}
