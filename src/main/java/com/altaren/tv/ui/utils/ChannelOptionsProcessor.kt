package com.altaren.tv.ui.utils

import com.altaren.tv.data.model.Channel
import com.altaren.tv.data.model.ChannelOption
import com.altaren.tv.data.model.ChannelWithOptions

object ChannelOptionsProcessor {
    
    /**
     * Verifica si un canal es de tipo múltiples opciones
     * Los canales con múltiples opciones tienen nombres como:
     * "ANIMAL PLANET | OPCION 1 | M3U8"
     * "ANIMAL PLANET | OPCION 2 | EMBED"
     * "AMC ENGLISH | OPCION 6 | EDGECLOUD"
     */
    fun isMultiOptionChannel(channel: Channel): Boolean {
        // Needs all three: type "embed" or "m3u", the " | " separator, and "OPCION" or "OPCIÓN" in
        // upper case. Unlike optionNumber, this check is case-sensitive.
        return (channel.type == "embed" || channel.type == "m3u") &&
                channel.name.contains(" | ") && 
                (channel.name.contains("OPCION") || channel.name.contains("OPCIÓN"))
    }
    
    /**
     * Extrae el nombre base del canal (sin la opción y servidor)
     * "ANIMAL PLANET | OPCION 1 | M3U8" -> "ANIMAL PLANET"
     * "AMC ENGLISH | OPCION 6 | EDGECLOUD" -> "AMC ENGLISH"
     */
    fun extractBaseName(channelName: String): String {
        val parts = channelName.split(" | ")
        // split always returns at least one element, so a name without " | " comes back whole and
        // trimmed.
        return if (parts.isNotEmpty()) parts[0].trim() else channelName
    }
    
    /**
     * Extrae el servidor/idioma del canal
     * "ANIMAL PLANET | OPCION 1 | M3U8" -> "M3U8"
     * "AMC ENGLISH | OPCION 6 | EDGECLOUD" -> "EDGECLOUD"
     */
    fun extractServer(channelName: String): String {
        val parts = channelName.split(" | ")
        // Two or more segments give the last one, so "A | OPCION 1" yields "OPCION 1". A name
        // without a separator is returned untrimmed.
        return when {
            parts.size >= 2 -> parts.last().trim()
            else -> channelName
        }
    }

    /**
     * Número de la opción ("OPCIÓN N") del nombre, o 999 si no tiene.
     */
    fun optionNumber(name: String): Int {
        // Case-insensitive, with optional spaces: "opción3" and "OPCION 3" both give 3.
        val regex = """OPCI[OÓ]N\s*(\d+)""".toRegex(RegexOption.IGNORE_CASE)
        // A missing number, or one too large for Int, gives 999, so such options sort after any
        // numbered one.
        return regex.find(name)?.groupValues?.get(1)?.toIntOrNull() ?: 999
    }

    /**
     * Para la grilla: dejar UNA sola opción por canal base.
     * Elige la primera por número (OPCIÓN N). No agrupa, no embebe opciones extra.
     */
    fun showOnlyFirstOption(channels: List<Channel>): List<Channel> {
        val result = mutableListOf<Channel>()
        val seenBases = mutableSetOf<String>()
        // Winners are picked over the whole list first, so the kept option stays at its own
        // position in the output. minBy keeps the first of tied numbers.
        val best = channels.filter(::isMultiOptionChannel)
            .groupBy { extractBaseName(it.name) }
            .mapValues { entry ->
                entry.value.minBy { optionNumber(it.name) }
            }

        channels.forEach { ch ->
            if (!isMultiOptionChannel(ch)) {
                result.add(ch)              // single
            } else {
                val base = extractBaseName(ch.name)
                val firstOpt = best[base]
                // Matches by id. seenBases stops a second channel that shares the winner's id from
                // being added too.
                if (firstOpt?.id == ch.id && base !in seenBases) {
                    result.add(ch)
                    seenBases.add(base)
                }
            }
        }
        return result
    }
    /**
     * Agrupa canales y devuelve un Pair con:
     * - Los canales simples (no agrupados)
     * - Un mapa de canales con múltiples opciones agrupados
     */
    fun groupChannelsByOptions(channels: List<Channel>): Pair<List<Channel>, Map<String, ChannelWithOptions>> {
        val singleChannels = mutableListOf<Channel>()
        val groupedChannels = mutableMapOf<String, MutableList<Channel>>()
        
        channels.forEach { channel ->
            if (isMultiOptionChannel(channel)) {
                val baseName = extractBaseName(channel.name)
                groupedChannels.getOrPut(baseName) { mutableListOf() }.add(channel)
            } else {
                singleChannels.add(channel)
            }
        }
        
        // Convertir los grupos de múltiples opciones a ChannelWithOptions
        val channelWithOptionsMap = groupedChannels.mapValues { (baseName, channels) ->
            val firstChannel = channels.first()
            // Logo and category come from the group's first channel.
            ChannelWithOptions(
                baseName,
                firstChannel.logo,
                firstChannel.category,
                channels.map { channel ->
                    ChannelOption(
                        displayName = channel.name,
                        url = channel.url,
                        server = extractServer(channel.name),
                        logo = channel.logo,
                        category = channel.category
                    )
                }
            )
        }
        
        return Pair(singleChannels, channelWithOptionsMap)
    }
    
    /**
     * Obtiene todas las opciones disponibles para un canal dado
     */
    fun getChannelOptions(
        channel: Channel,
        allChannels: List<Channel>
    ): ChannelWithOptions? {
        if (!isMultiOptionChannel(channel)) return null
        
        val baseName = extractBaseName(channel.name)
        // The result includes the given channel only if it is also in allChannels.
        val relatedChannels = allChannels.filter { 
            isMultiOptionChannel(it) && extractBaseName(it.name) == baseName
        }
        
        return if (relatedChannels.isNotEmpty()) {
            // Logo and category come from the given channel, not from the first related one.
            ChannelWithOptions(
                baseName,
                channel.logo,
                channel.category,
                relatedChannels.map { ch ->
                    ChannelOption(
                        displayName = ch.name,
                        url = ch.url,
                        server = extractServer(ch.name),
                        logo = ch.logo,
                        category = ch.category
                    )
                }
            )
        } else null
    }
}
