// Stand-in for com.google.firebase:firebase-database, which no registry here serves. Only the members
// the app calls, doing the real work over the Realtime Database REST form (GET/PUT/DELETE <url>/<path>.json).
// The database URL is the system property `firebase.database.url` (default https://config-db.example/app);
// with `altaren.backend` set, requests go to <backend>/<host>/<path>, as the app's own HTTP clients do.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URI
import java.util.concurrent.Executors

class FirebaseDatabase private constructor(private val url: String) {

    internal val listeners = mutableMapOf<ValueEventListener, DatabaseReference>()

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, normalize(path))

    fun getReference(): DatabaseReference = DatabaseReference(this, "")

    internal fun endpoint(path: String): String {
        val u = URI(url.trimEnd('/') + "/" + path + ".json")
        val backend = System.getProperty("altaren.backend")
        return if (backend.isNullOrBlank()) u.toString()
        else backend.trimEnd('/') + "/" + u.host + u.rawPath + (u.rawQuery?.let { "?$it" } ?: "")
    }

    /** One HTTP exchange; returns the body, or throws DatabaseException on a failed status. */
    internal fun request(method: String, path: String, body: String? = null): String {
        val conn = java.net.URL(endpoint(path)).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.connectTimeout = 10_000
        conn.readTimeout = 15_000
        if (body != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        }
        val code = conn.responseCode
        val text = (if (code < 400) conn.inputStream else conn.errorStream)?.use { String(it.readBytes(), Charsets.UTF_8) } ?: ""
        conn.disconnect()
        if (code >= 400) throw DatabaseException("HTTP $code: $text")
        return text
    }

    /** After a write, every live listener whose path meets the written one reads again. */
    internal fun changed(path: String) {
        synchronized(listeners) { listeners.toMap() }.forEach { (l, ref) ->
            if (ref.path.startsWith(path) || path.startsWith(ref.path)) ref.read(l)
        }
    }

    companion object {
        internal val io = Executors.newSingleThreadExecutor { r -> Thread(r, "firebase-database").apply { isDaemon = true } }
        internal val main: Handler get() = Handler(Looper.getMainLooper())
        private val instances = mutableMapOf<String, FirebaseDatabase>()

        internal fun normalize(path: String) = path.split('/').filter { it.isNotEmpty() }.joinToString("/")

        @JvmStatic
        fun getInstance(): FirebaseDatabase =
            getInstance(System.getProperty("firebase.database.url") ?: "https://config-db.example/app")

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase = synchronized(instances) {
            instances.getOrPut(url) { FirebaseDatabase(url) }
        }
    }
}
