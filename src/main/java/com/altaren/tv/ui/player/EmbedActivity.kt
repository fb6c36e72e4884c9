/*
 * Shows a web page full screen in a WebView and decides where Back leads afterwards. Callers go
 * through start, which packs the URL, title and two origin flags into the intent. onCreate reads
 * them back, finishing at once when no URL came, then builds a black WebView that fills a
 * FrameLayout and loads the page. onKeyDown uses the agenda flag kept in a field to reopen
 * MainActivity on its agenda before finishing. onDestroy releases the WebView held in the other
 * field.
 */
package com.altaren.tv.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.altaren.tv.ui.InternalWebViewClient
import com.altaren.tv.ui.MainActivity

/**
 * Plays an embed page in a full-screen WebView, the fallback when no direct stream is found.
 * Back returns where the caller expects: to the Agenda for an agenda event, otherwise to the
 * screen that opened it.
 */
class EmbedActivity : AppCompatActivity() {

    /**
     * Keys of the intent extras; start writes all four, and onCreate reads back the URL, the title
     * and the agenda flag.
     */
    companion object {
        const val EXTRA_URL = "embed_url"
        const val EXTRA_TITLE = "embed_title"
        const val EXTRA_FROM_AGENDA = "embed_from_agenda"
        const val EXTRA_FROM_SERIES = "embed_from_series"

        /**
         * Both flags default to false, so a plain call gets the behaviour where Back only finishes
         * this activity.
         */
        fun start(context: Context, url: String, title: String, fromAgenda: Boolean = false, fromSeries: Boolean = false) {
            context.startActivity(Intent(context, EmbedActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_FROM_AGENDA, fromAgenda)
                putExtra(EXTRA_FROM_SERIES, fromSeries)
            })
        }
    }

    /**
     * Held only so onDestroy can destroy the same WebView; it stays null when onCreate finished
     * early.
     */
    private var webView: WebView? = null
    /**
     * Set from the intent in onCreate and read by onKeyDown when Back is pressed.
     */
    private var fromAgenda = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on while this activity's window is visible, so a long stream is not
        // cut by the screen timeout.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Without a URL there is nothing to load, so the activity finishes and returns before any
        // view exists.
        val url = intent.getStringExtra(EXTRA_URL) ?: run { finish(); return }
        fromAgenda = intent.getBooleanExtra(EXTRA_FROM_AGENDA, false)
        // A missing title extra gives an empty title rather than null.
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""

        val wv = WebView(this).apply {
            setBackgroundColor(Color.BLACK)
            settings.apply {
                javaScriptEnabled = true; domStorageEnabled = true
                // Lets the page start media without a user gesture, so playback can begin as soon
                // as the page loads.
                mediaPlaybackRequiresUserGesture = false
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                // Page scripts cannot open new windows on their own.
                javaScriptCanOpenWindowsAutomatically = false
                userAgentString = "Mozilla/5.0 (Linux; Android 11; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
            }
            webViewClient = InternalWebViewClient()
            webChromeClient = WebChromeClient()
            // Focusable plus the requestFocus after loading sends remote key events to the page.
            isFocusable = true
        }
        webView = wv
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(wv, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        })
        wv.loadUrl(url)
        wv.requestFocus()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An agenda event returns to the Agenda, as the player does; every other caller is
            // simply uncovered.
            if (fromAgenda) startActivity(Intent(this, MainActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, clearing the
                // activities above it, and hands it this intent; the navigate_to value "agenda"
                // asks it to show the Agenda.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("navigate_to", "agenda")
            })
            finish()
            // Returning true consumes Back, so the default handling does not run as well.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Destroying the WebView before super frees its resources; nulling the field drops the
        // reference.
        webView?.destroy(); webView = null
        super.onDestroy()
    }
}
