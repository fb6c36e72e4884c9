/*
 * Suspends until the repository's channel flow completes, dropping each list through
 * ChannelListCollector.
 */
package com.altaren.tv.ui

import com.altaren.tv.data.repository.ContentRepository

internal suspend fun loadChannels() {
    ContentRepository().loadAllChannelsFlow().collect(ChannelListCollector)
}
