/*
 * Shows the logo and a fixed version label, then after SPLASH_MS starts MainActivity with the
 * incoming extras and closes itself with a fade. The delayed Runnable sits on a main-looper
 * Handler, and onDestroy removes it, so a destroyed splash never launches the main screen.
 */
package com.altaren.tv.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.altaren.tv.R

/**
 * Splash: logo centrado + versión, durante ~700 ms, y luego MainActivity.
 */
class SplashActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())

    private val goMain = Runnable {
        // Skips the launch if the activity is already finishing, for example when the user backs
        // out before 700 ms pass.
        if (isFinishing) return@Runnable
        val mainIntent = Intent(this, MainActivity::class.java)
        // Conservar los extras del intent de entrada.
        intent?.extras?.let { mainIntent.putExtras(it) }
        startActivity(mainIntent)
        @Suppress("DEPRECATION")
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Logo sin escalar por densidad y submuestreado a la mitad.
        val opts = BitmapFactory.Options().apply { inScaled = false; inSampleSize = 2 }
        // Decoding can return null, in which case the layout's own image stays.
        BitmapFactory.decodeResource(resources, R.drawable.ic_logo, opts)?.let {
            findViewById<ImageView>(R.id.ivSplashLogo).setImageBitmap(it)
        }

        // Versión fija.
        findViewById<TextView>(R.id.tvSplashVersion).text = "Versión 1.8"

        handler.postDelayed(goMain, SPLASH_MS)
    }

    override fun onDestroy() {
        handler.removeCallbacks(goMain)
        super.onDestroy()
    }

    private companion object {
        const val SPLASH_MS = 700L
    }
}
