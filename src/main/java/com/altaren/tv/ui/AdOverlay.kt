package com.altaren.tv.ui

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/**
 * The app's ad layer. Ad services are not part of this build, so, like AdManager and Ads2Manager
 * beside it, it shows no ad: nothing is tracked, Back is never consumed here, and a channel
 * selection runs its action straight away.
 */
object AdOverlay {
    fun trackReentry(activity: Activity) {}
    fun showStartup(activity: Activity) {}
    fun registerClick(activity: Activity) {}
    fun handleBack(): Boolean = false
    fun channelSelectedThen(activity: FragmentActivity, action: () -> Unit) { action() }
}
