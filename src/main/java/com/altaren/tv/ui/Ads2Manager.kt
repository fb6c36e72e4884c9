/*
 * Second ad layer with ads turned off: canShowUnityAds is false, interstitials complete at once,
 * rewarded ads always report failure, and clicks are only forwarded to AdOverlay.
 */
package com.altaren.tv.ui

import android.app.Activity
import android.content.Context

object Ads2Manager {

    fun init(context: Context) {}

    fun canShowUnityAds(): Boolean = false

    fun registerClick(activity: Activity, context: Context, onComplete: () -> Unit = {}) {
        // onComplete runs right after AdOverlay.registerClick returns, on the caller's thread.
        AdOverlay.registerClick(activity)
        onComplete()
    }

    fun showInterstitial(activity: Activity, onComplete: () -> Unit = {}) = onComplete()

    fun showRewarded(activity: Activity, onRewardSuccess: () -> Unit, onRewardFailed: () -> Unit) =
        onRewardFailed()

    fun getCurrentCountry(): String = ""
    fun getStatus(): String = "Unity Ads desactivado"
}
