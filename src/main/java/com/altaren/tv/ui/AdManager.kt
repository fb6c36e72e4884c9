/*
 * Ad entry points that mostly do nothing: init, load and tap calls are empty, showAdThenDo runs
 * its callback at once, and showAppOpen hands off to AdOverlay. Premium status comes from an
 * expiry time in preferences, and hideBanner collapses the banner container when the layout has
 * one.
 */
package com.altaren.tv.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.altaren.tv.R

object AdManager {

    fun isPremium(context: Context): Boolean {
        val prefs  = context.getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
        val expiry = prefs.getLong("premium_expiry", 0)
        // Premium holds only while a positive expiry in epoch milliseconds lies ahead of now; a
        // missing key reads as 0, so it counts as not premium.
        return expiry > 0 && System.currentTimeMillis() < expiry
    }

    fun initAndLoad(context: Context) {}
    fun init(context: Context) {}
    fun initialize(context: Context) {}

    fun loadBanner(activity: Activity) {}

    fun hideBanner(activity: Activity) {
        if (activity is AppCompatActivity) {
            // findViewById gives null when the layout has no bannerContainer, so both steps are
            // skipped; removing the children as well as hiding drops any views added to it.
            val container = activity.findViewById<LinearLayout?>(R.id.bannerContainer)
            container?.visibility = View.GONE
            container?.removeAllViews()
        }
    }

    fun registerTap(activity: Activity) {}
    fun onNavigationClick(activity: Activity) {}
    fun onTouchUp(activity: Activity) {}

    fun openAdInBrowser(activity: Activity) { showAdThenDo(activity) {} }
    /**
     * Callers get their follow-up action synchronously, with no ad shown first.
     */
    fun showAdThenDo(activity: Activity, onAfter: () -> Unit) { onAfter() }

    // ── Startup / app-open ────────────────────────────────────────────────────
    fun showAppOpenOnce(activity: Activity, attempt: Int = 0) {}
    fun showAppOpen(activity: Activity, attempt: Int = 0) {
        AdOverlay.showStartup(activity)
    }

    private var pendingAction: (() -> Unit)? = null
    fun executePendingAction() {
        // The action is cleared before it is posted, so a second call cannot run it twice; it runs
        // on the main thread 300 ms later.
        val action = pendingAction
        pendingAction = null
        action?.let { Handler(Looper.getMainLooper()).postDelayed({ it() }, 300) }
    }
}
