// Local stand-in for every remote host the app reads, run on this machine by the tests and by the
// README's start command. The app reaches it through the `altaren.backend` setting, which turns
// https://<host>/<path>?<query> into <this server>/<host>/<path>?<query>. It serves:
//  - Realtime Database trees: a host with a `db.json` in the data folder answers GET, PUT, PATCH,
//    POST and DELETE on <path>.json, kept in memory for the server's life;
//  - the series backend (backend.example): its query endpoints computed from `catalog.json`;
//  - the HLS proxy (any host, dynamic_hls_proxy_v2.php?url=…): the target fetched from this server;
//  - every other request: the file <data>/<host>/<path> (`<path>@<query>` first when a query is
//    given, `index.html` for a folder). HTML is gzip-compressed when the request's Accept-Encoding
//    allows it, as web servers do.
package com.altaren.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

class StubServer(private val dataDir: File) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val trees = mutableMapOf<String, JsonObject>()
    private val pushCounter = AtomicLong()
    /** Every request seen, as "METHOD /host/path?query", for tests that check what was asked. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** The Referer, Origin and User-Agent of the latest request to each "/host/path". */
    val headers: MutableMap<String, Map<String, String?>> = java.util.concurrent.ConcurrentHashMap()
    /** Milliseconds to wait before answering a request whose "METHOD /host/path?query" contains the key. */
    val delays: MutableMap<String, Long> = java.util.concurrent.ConcurrentHashMap()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        dataDir.listFiles()?.filter { File(it, "db.json").isFile }?.forEach {
            trees[it.name.lowercase()] = JsonParser.parseString(File(it, "db.json").readText()).asJsonObject
        }
        server.createContext("/") { ex -> try { handle(ex) } catch (e: Exception) { send(ex, 500, e.toString()) } finally { ex.close() } }
        server.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        server.start()
    }

    /** Sets the app's setting so its clients and the database stand-in come here. */
    fun install(): StubServer = apply { System.setProperty("altaren.backend", url) }

    /** A database value, read or written directly (tests use it to arrange or check state). */
    fun dbGet(host: String, path: String): JsonElement? = synchronized(trees) { locate(host.lowercase(), path) }

    fun dbPut(host: String, path: String, value: JsonElement) = synchronized(trees) { put(host.lowercase(), segments(path), value) }

    override fun close() { server.stop(0); System.clearProperty("altaren.backend") }

    // ── Routing ──────────────────────────────────────────────────────────────

    private fun handle(ex: HttpExchange) {
        val uri = ex.requestURI
        // A client using this server as its HTTP proxy sends the absolute URL: its host leads the path.
        val rawPath = if (uri.host != null) "/${uri.host}${uri.rawPath}" else uri.rawPath
        val line = "${ex.requestMethod} $rawPath${uri.rawQuery?.let { "?$it" } ?: ""}"
        requests += line
        delays.entries.firstOrNull { line.contains(it.key) }?.let { Thread.sleep(it.value) }
        headers[rawPath] = listOf("Referer", "Origin", "User-Agent").associateWith { ex.requestHeaders.getFirst(it) }
        val parts = rawPath.removePrefix("/").split("/", limit = 2)
        // Host names are case-insensitive (HTTP clients lower-case them); the data folders are lower case.
        val host = parts[0].lowercase()
        val path = URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        val query = queryMap(uri.rawQuery)
        when {
            host in trees && path.endsWith(".json") -> database(ex, host, path.removeSuffix(".json"))
            path.endsWith("dynamic_hls_proxy_v2.php") -> proxy(ex, query["url"] ?: "")
            host == "backend.example" && path.endsWith(".php") -> backend(ex, path.substringAfterLast('/'), query)
            else -> file(ex, host, path, uri.rawQuery)
        }
    }

    private fun queryMap(raw: String?): Map<String, String> = raw?.split("&")?.mapNotNull {
        val i = it.indexOf('=')
        if (i <= 0) null else it.substring(0, i) to URLDecoder.decode(it.substring(i + 1), "UTF-8")
    }?.toMap() ?: emptyMap()

    private fun file(ex: HttpExchange, host: String, path: String, rawQuery: String?) {
        val base = File(File(dataDir, host), path)
        val candidates = listOfNotNull(rawQuery?.let { File(base.path + "@" + URLDecoder.decode(it, "UTF-8")) }, base, File(base, "index.html"))
        val f = candidates.firstOrNull { it.isFile && it.canonicalPath.startsWith(dataDir.canonicalPath) }
            ?: return send(ex, 404, "not found: $host/$path")
        val type = contentType(f.name)
        var bytes = f.readBytes()
        if (type.startsWith("text/html") && ex.requestHeaders.getFirst("Accept-Encoding")?.contains("gzip") == true) {
            ex.responseHeaders.set("Content-Encoding", "gzip")
            bytes = java.io.ByteArrayOutputStream().also { out -> java.util.zip.GZIPOutputStream(out).use { it.write(bytes) } }.toByteArray()
        }
        send(ex, 200, bytes, type)
    }

    private fun contentType(name: String) = when {
        name.endsWith(".json") -> "application/json; charset=utf-8"
        name.endsWith(".m3u8") || name.endsWith(".m3u") -> "application/vnd.apple.mpegurl"
        name.endsWith(".html") || !name.contains('.') -> "text/html; charset=utf-8"
        name.endsWith(".png") -> "image/png"
        name.endsWith(".ts") -> "video/mp2t"
        name.endsWith(".mp4") -> "video/mp4"
        else -> "text/plain; charset=utf-8"
    }

    /** The HLS proxy fetches its target the way the app would, so the target must be here too. */
    private fun proxy(ex: HttpExchange, target: String) {
        val u = runCatching { URI(target) }.getOrNull() ?: return send(ex, 400, "bad url")
        file(ex, u.host ?: "", u.rawPath.removePrefix("/"), u.rawQuery)
    }

    // ── Realtime Database ────────────────────────────────────────────────────

    private fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

    private fun locate(host: String, path: String): JsonElement? {
        var e: JsonElement? = trees[host]
        for (s in segments(path)) e = (e as? JsonObject)?.get(s) ?: (e as? JsonArray)?.let { a -> s.toIntOrNull()?.takeIf { it < a.size() }?.let { a[it] } }
        return e?.takeIf { !it.isJsonNull }
    }

    private fun put(host: String, segs: List<String>, value: JsonElement?) {
        if (segs.isEmpty()) { trees[host] = (value as? JsonObject) ?: JsonObject(); return }
        var node: JsonObject = trees.getOrPut(host) { JsonObject() }
        for (s in segs.dropLast(1)) {
            val next = node.get(s)
            node = if (next is JsonObject) next else {
                // Arrays become keyed objects once written into, as the database stores them.
                val obj = JsonObject()
                if (next is JsonArray) next.forEachIndexed { i, v -> obj.add(i.toString(), v) }
                node.add(s, obj); obj
            }
        }
        if (value == null || value.isJsonNull) node.remove(segs.last()) else node.add(segs.last(), value)
    }

    private fun database(ex: HttpExchange, host: String, path: String) {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val segs = segments(path)
        val out: JsonElement = synchronized(trees) {
            when (ex.requestMethod) {
                "GET" -> locate(host, path) ?: JsonNull.INSTANCE
                "PUT" -> JsonParser.parseString(body).also { put(host, segs, it) }
                "PATCH" -> JsonParser.parseString(body).asJsonObject.also { patch ->
                    patch.entrySet().forEach { (k, v) -> put(host, segs + segments(k), v) }
                }
                "POST" -> {
                    val key = "-N" + System.currentTimeMillis().toString(36) + pushCounter.incrementAndGet()
                    put(host, segs + key, JsonParser.parseString(body))
                    JsonObject().apply { addProperty("name", key) }
                }
                "DELETE" -> { put(host, segs, null); JsonNull.INSTANCE }
                else -> return send(ex, 405, "method")
            }
        }
        send(ex, 200, out.toString())
    }

    // ── Series backend, computed from its catalogue ──────────────────────────

    private val catalog: JsonObject by lazy {
        JsonParser.parseString(File(dataDir, "backend.example/catalog.json").readText()).asJsonObject
    }

    private fun series() = catalog.getAsJsonArray("series").map { it.asJsonObject }

    private fun listItem(s: JsonObject) = JsonObject().apply {
        listOf("title", "url", "poster", "year", "category").forEach { k -> s.get(k)?.let { add(k, it) } }
    }

    private fun episodes(): List<JsonObject> = series().flatMap { s ->
        s.getAsJsonObject("seasons").entrySet().flatMap { (_, eps) -> eps.asJsonArray.map { it.asJsonObject } }
    }

    private fun backend(ex: HttpExchange, endpoint: String, q: Map<String, String>) {
        val out: JsonElement = when (endpoint) {
            "api_categoria_series.php" -> JsonObject().apply { add("categories", catalog.get("categories")) }
            "api_categoria_v2.php" -> {
                // Category pages are "<category>/page/N"; the catalogue has one page.
                val paged = Regex("/page/(\\d+)/?$")
                val url = q["url"] ?: ""
                val page = paged.find(url)?.groupValues?.get(1)?.toInt() ?: 1
                val cat = catalog.getAsJsonArray("categories").map { it.asJsonObject }
                    .firstOrNull { it.get("url").asString.replace(paged, "") == url.replace(paged, "") }
                val items = if (cat == null || page > 1) emptyList()
                    else series().filter { it.get("category").asString == cat.get("name").asString }
                JsonObject().apply { add("series", JsonArray().apply { items.forEach { add(listItem(it)) } }); addProperty("total_pages", 1) }
            }
            "tioapibuscador_series.php" -> {
                val term = (q["q"] ?: "").trim()
                JsonObject().apply {
                    add("series", JsonArray().apply {
                        if (term.isNotEmpty()) series().filter { it.get("title").asString.contains(term, true) }.forEach { add(listItem(it)) }
                    })
                }
            }
            "testjson.php" -> {
                val s = series().firstOrNull { it.get("url").asString == q["url"] } ?: return send(ex, 200, "{}")
                JsonObject().apply {
                    add("seasons", JsonObject().apply {
                        s.getAsJsonObject("seasons").entrySet().forEach { (n, eps) ->
                            add(n, JsonArray().apply {
                                eps.asJsonArray.forEach { e ->
                                    val o = e.asJsonObject
                                    add(JsonObject().apply { listOf("title", "href", "image").forEach { k -> o.get(k)?.let { add(k, it) } } })
                                }
                            })
                        }
                    })
                }
            }
            "tioplus_episode_servers.php" -> {
                val e = episodes().firstOrNull { it.get("href").asString == q["url"] } ?: return send(ex, 200, "{}")
                JsonObject().apply {
                    addProperty("chapter_title", e.get("title").asString)
                    addProperty("description", e.get("description")?.asString ?: "")
                    addProperty("image", e.get("image")?.asString ?: "")
                    add("servers", JsonArray().apply {
                        e.getAsJsonArray("servers").forEach { sv ->
                            add(JsonObject().apply { add("title", sv.asJsonObject.get("title")); add("final_url", sv.asJsonObject.get("final_url")) })
                        }
                    })
                }
            }
            "url_real.php" -> {
                val sv = episodes().flatMap { it.getAsJsonArray("servers").map { s -> s.asJsonObject } }
                    .firstOrNull { it.get("final_url").asString == q["url"] }
                JsonObject().apply { add("videos", sv?.get("videos") ?: JsonObject()) }
            }
            else -> return send(ex, 404, "no endpoint $endpoint")
        }
        send(ex, 200, out.toString())
    }

    private fun send(ex: HttpExchange, code: Int, text: String) = send(ex, code, text.toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }
}
