/*
 * Turns a stream URL into a short host label, preferring the address carried in an iframe
 * parameter.
 */
package com.altaren.tv.ui

import java.net.URLDecoder

/** Etiqueta de servidor = dominio del iframe real. */
object ServerLabel {
    fun host(url: String): String {
        val src = url.trim()
        val i = src.indexOf("iframe=", ignoreCase = true)
        val u = if (i >= 0) {
            var t = src.substring(i + 7)
            if (t.contains("%3A", true) || t.contains("%2F", true)) {
                t = try { URLDecoder.decode(t, "UTF-8") } catch (e: Exception) { t }
            }
            t
        } else src
        // With no scheme, substringAfter returns the whole string; the host ends at the first
        // slash, ?, #, port colon or &.
        return u.substringAfter("://", u).removePrefix("//")
            .takeWhile { it != '/' && it != '?' && it != '#' && it != ':' && it != '&' }
            .removePrefix("www.")
    }
}
