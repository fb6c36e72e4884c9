/*
 * Sends GET and JSON POST requests through one lazily built, shared OkHttp client, awaiting each
 * response and discarding it. Both senders build their request through buildRequest, which forces
 * a network fetch, and return silently without sending when no request is built.
 */
package com.zenvovel.ads.network.http

import com.zenvovel.ads.okhttp.OkHttpClientFactory
import com.zenvovel.ads.okhttp.extensions.awaitResponse
import com.zenvovel.ads.utils.JsonSerializer
import okhttp3.CacheControl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

object HttpRequests {

    private val jsonMediaType by lazy {
        createJsonMediaType()
    }

    private val httpClient by lazy {
        createHttpClient()
    }

    private fun createJsonMediaType(): MediaType? =
        MediaType.parse("application/json; charset=utf-8")

    private fun createHttpClient(): OkHttpClient =
        OkHttpClientFactory.create(::configureClient)

    private fun configureClient(builder: OkHttpClient.Builder) {
        builder.addInterceptor(InterceptorHolder.instance)
        // Redirects are not followed, so a 3xx response ends the call here.
        builder.followRedirects(false)
        builder.followSslRedirects(false)
    }

    suspend fun execute(request: Request) {
        httpClient.awaitResponse(request)
    }

    suspend fun executeGet(url: String) {
        val request = buildRequest(url) ?: return
        execute(request)
    }

    suspend fun executePost(url: String, body: Any) {
        // The body is serialized to JSON with the UTF-8 media type inside the builder block.
        val request = buildRequest(url) {
            post(body.toRequestBody())
        } ?: return

        execute(request)
    }

    private fun Any.toRequestBody(): RequestBody =
        RequestBody.create(jsonMediaType, JsonSerializer.serialize(this))

    private fun buildRequest(
        url: String,
        block: (Request.Builder.() -> Unit)? = null
    ) = RequestFactory.build(url) {
        // Every request bypasses the cache, and the caller's block runs afterwards, so it can set
        // the method and body.
        cacheControl(CacheControl.FORCE_NETWORK)
        block?.invoke(this)
    }
}
