/*
 * Adds a User-Agent header to each outgoing request, preferring the DeviceInfo value and falling
 * back to a lazily built SDK-version and API-level string.
 */
package com.zenvovel.ads.network.http

import android.os.Build
import com.zenvovel.ads.ZenvovelSdk
import com.zenvovel.ads.device.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object UserAgentInterceptor : Interceptor {
    private val defaultUserAgent by lazy {
        buildUserAgent()
    }

    private fun buildUserAgent(): String {
        return "Zenvovel/${ZenvovelSdk.getVersion()} Android/${Build.VERSION.SDK_INT}"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().withUserAgent())
    }

    private fun Request.withUserAgent(): Request {
        val userAgent = DeviceInfo.getUserAgent() ?: defaultUserAgent

        // addHeader appends rather than replaces, so any existing User-Agent header stays
        // alongside this one.
        return newBuilder()
            .addHeader("User-Agent", userAgent)
            .build()
    }
}
