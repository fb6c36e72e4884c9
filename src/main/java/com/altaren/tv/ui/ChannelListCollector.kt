/*
 * Collector for channel lists that discards every emitted list, so a flow can be drained without
 * keeping results.
 */
package com.altaren.tv.ui

import com.altaren.tv.data.model.Channel
import kotlinx.coroutines.flow.FlowCollector

internal object ChannelListCollector : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {}
}
