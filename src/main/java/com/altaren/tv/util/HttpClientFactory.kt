package com.altaren.tv.util

import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The one place the app's HTTP clients are built: redirects followed, certificates and host
 * names checked by the system, as ContentRepository's own client does.
 */
object HttpClientFactory {

    /**
     * With the system property `altaren.backend` set (a base URL such as http://127.0.0.1:8080),
     * every request goes to `<backend>/<original host>/<path>?<query>`, so a local stand-in can
     * serve every remote host. Unset, requests are left as they are.
     */
    val backendRouting = Interceptor { chain ->
        val backend = System.getProperty("altaren.backend")
        val req = chain.request()
        if (backend.isNullOrBlank()) return@Interceptor chain.proceed(req)
        val url = req.url
        val routed = backend.trimEnd('/').toHttpUrl().newBuilder()
            .addPathSegment(url.host)
            .addEncodedPathSegments(url.encodedPath.removePrefix("/"))
            .encodedQuery(url.encodedQuery)
            .build()
        chain.proceed(req.newBuilder().url(routed).build())
    }

    fun createHttpClient(connectTimeoutSeconds: Long, readTimeoutSeconds: Long): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .addInterceptor(backendRouting)
            .build()
}
