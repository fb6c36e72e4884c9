/*
 * Collects successive channel batches from a flow and writes them straight into a
 * ChannelsFragment's fields and views. Each batch is appended to allChannels and the count label
 * is refreshed. The caller-owned firstBatchDone flag lasts across emits and sends only the first
 * batch down the path that hides loading, builds categories and, if no channel is current, chooses
 * and plays one. Later batches only refresh the adapter, categories and filter. The chosen channel
 * is restoreChannel if given, otherwise PlayerManager's last channel, and the first channel as the
 * last fallback.
 */
package com.altaren.tv.ui.fragments

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altaren.tv.data.model.Channel
import com.altaren.tv.ui.player.PlayerManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// FlowCollector de las tandas de canales que emite loadChannels().
internal class ChannelsLoadCollector(
    private val fragment: ChannelsFragment,
    private val firstBatchDone: Ref.BooleanRef,
    private val restoreChannel: Channel?
) : FlowCollector<List<Channel>> {

    /**
     * An empty batch still updates the count and, if it is the first, flips firstBatchDone.
     */
    override suspend fun emit(batch: List<Channel>) {
        // Acumular canales
        fragment.allChannels = fragment.allChannels + batch

        // Actualizar contador
        fragment.binding.tvChannelCount?.text = "Canales: ${fragment.allChannels.size}"

        // The flag flips even when allChannels is empty, so a channel is picked only if the first
        // batch brings channels.
        if (!firstBatchDone.element) {
            firstBatchDone.element = true

            // Primera tanda: ocultar loading, montar UI y reproducir
            fragment.showLoading(false)
            fragment.adapter.setAllChannels(fragment.allChannels)
            fragment.setupCategories()
            // Categories and filter are applied before a channel is chosen, and the scroll lookup
            // below reads filteredChannels after this.
            fragment.filterByCategory(fragment.selectedCategory)

            // Reanudar el canal a restaurar o el último reproducido
            // Solo seleccionar y reproducir si no hay canal actual seleccionado
            if (fragment.currentChannel == null && fragment.allChannels.isNotEmpty()) {
                val lastChannelId = PlayerManager.lastChannelId
                val lastChannelUrl = PlayerManager.lastChannelUrl

                // Each branch matches by id first, then by URL, then takes the first channel.
                // Example: restoreChannel with an id that is no longer listed but a URL that is
                // still present resolves to the channel with that URL.
                val channelToPlay = when {
                    restoreChannel != null -> {
                        fragment.allChannels.find { it.id == restoreChannel.id }
                            ?: fragment.allChannels.find { it.url == restoreChannel.url }
                            ?: fragment.allChannels.first()
                    }
                    lastChannelId.isNotEmpty() -> {
                        fragment.allChannels.find { it.id == lastChannelId }
                            ?: fragment.allChannels.find { it.url == lastChannelUrl }
                            ?: fragment.allChannels.first()
                    }
                    else -> fragment.allChannels.first()
                }

                // Seleccionar el canal en el UI
                fragment.currentChannel = channelToPlay
                fragment.adapter.selectChannel(channelToPlay)
                // If the chosen channel is outside the selected category, the index is -1 and the
                // list is not scrolled.
                val index = fragment.filteredChannels.indexOfFirst { it.id == channelToPlay.id }
                if (index >= 0) fragment.binding.rvChannels.scrollToPosition(index)
                fragment.binding.tvCurrentChannelName.text = channelToPlay.name
                fragment.binding.noStreamLayout.visibility = View.GONE
                // If the logo is empty, the logo view keeps whatever image it already shows.
                if (channelToPlay.logo.isNotEmpty()) {
                    Glide.with(fragment.requireContext())
                        .load(channelToPlay.logo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(fragment.binding.ivCurrentChannelLogo)
                }
                fragment.updateFavoriteIcon()

                // Reproducir solo si NO es un embed
                if (channelToPlay.type.equals("embed", ignoreCase = true)) {
                    fragment.binding.noStreamLayout.visibility = View.VISIBLE
                } else {
                    try {
                        val player = PlayerManager.getPlayer(fragment.requireContext())
                        // The player is attached only when the view has none, so an existing
                        // binding is left as it is.
                        if (fragment.binding.playerView.player == null) {
                            fragment.binding.playerView.player = player
                        }
                        PlayerManager.play(channelToPlay.url, channelToPlay.subtitle)
                        // The channel is still handed to PlayerManager while the fragment is
                        // hidden, but it is paused at once.
                        if (fragment.isHidden) {
                            PlayerManager.pause()
                        }
                    } catch (e: Exception) {
                        // Nothing plays: the "no signal" placeholder shows instead.
                        fragment.binding.noStreamLayout.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // Siguientes tandas: actualizar listas/adapter sin reseleccionar canal ni reproducir
            fragment.adapter.setAllChannels(fragment.allChannels)
            // Later batches never change currentChannel or playback, so the channel chosen from
            // the first batch stays selected.
            fragment.setupCategories()
            fragment.filterByCategory(fragment.selectedCategory)
        }
    }
}
