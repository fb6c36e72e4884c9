/*
 * Runs full-screen playback of the shared player held by PlayerManager, with an overlay of
 * controls that hides itself after 4 s. onCreate and onResume attach the player to the view and
 * onPause detaches it, so the player outlives this screen. Clicks and remote keys go through
 * onKeyDown, which works in three states: locked (only the lock shows), overlay hidden (any key
 * reveals it) and overlay visible (D-pad moves focus or runs the focused action). Every action
 * calls resetTimer so the 4 s auto-hide restarts, and both hide runnables are posted on fsOverlay
 * so removeCallbacks on that view cancels them.
 */
package com.altaren.tv.ui.player

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.altaren.tv.R
import com.altaren.tv.databinding.ActivityFullscreenPlayerBinding

/**
 * FullScreenPlayerActivity - Reproductor a pantalla completa con centro de control.
 * Reutiliza el mismo ExoPlayer vía PlayerManager.
 *
 * Flujo del botón Back:
 *   1) Si el panel está bloqueado → desbloquear
 *   2) Si el panel NO está visible → mostrar panel
 *   3) Si el panel de controles está visible → salir a la vista normal (finish)
 */
class FullScreenPlayerActivity : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate, before any listener or runnable that reads it can run.
     */
    private lateinit var binding: ActivityFullscreenPlayerBinding
    /**
     * While true, taps and every key except Back only flash the lock icon; Back unlocks.
     */
    private var isLocked = false
    /**
     * Local view of the user's pause choice. onCreate and onResume reset it to false whatever the
     * player is doing, and togglePlayPause flips it.
     */
    private var isPaused = false
    /**
     * Read again in onCreate and onResume, so a mute change made elsewhere while this screen was
     * away is picked up.
     */
    private var isMuted = PlayerManager.isMuted()
    /**
     * Posted with a 4000 ms delay; every scheduler removes it first, so at most one auto-hide is
     * pending.
     */
    private val hideOverlayRunnable = Runnable { hideOverlay() }
    /**
     * Hides the overlay but leaves the controls INVISIBLE. Posted at 3000 ms after locking and at
     * 2000 ms by showLockBriefly.
     */
    private val hideLockRunnable = Runnable { hideOverlayAfterLock() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Flags ANTES de setContentView
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Sticky immersive mode: bars swiped into view hide again on their own.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )

        binding = ActivityFullscreenPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reutilizar el mismo ExoPlayer global
        binding.fullscreenPlayerView.post {
            // Assigning the same player a PlayerView already holds is ignored, so clearing it
            // first makes the view bind again. post defers this until the view is attached.
            val exo = PlayerManager.getPlayer(this)
            binding.fullscreenPlayerView.player = null
            binding.fullscreenPlayerView.player = exo
            // Only resumes when a stream has already been loaded; an empty currentUrl leaves the
            // player idle.
            if (!exo.isPlaying && PlayerManager.currentUrl.isNotEmpty()) {
                exo.play()
            }
        }
        // The pause icon is shown on the assumption that playback resumes in the posted block.
        isPaused = false
        binding.fsPlayPause.setImageResource(R.drawable.ic_pause)

        // Ocultar barra EN VIVO al entrar
        binding.fsLiveBar.visibility = View.GONE

        // Datos del canal actual
        val channelName = intent.getStringExtra("channel_name") ?: ""
        // Missing extras become empty strings: an empty logo skips Glide, and an empty id makes
        // updateFavoriteIcon fall back to the last played channel.
        val channelLogo = intent.getStringExtra("channel_logo") ?: ""
        val channelId = intent.getStringExtra("channel_id") ?: ""
        binding.fsChannelName.text = channelName
        if (channelLogo.isNotEmpty()) {
            Glide.with(this).load(channelLogo)
                .placeholder(android.R.drawable.ic_media_play)
                .into(binding.fsOverlayLogo)
        }
        updateFavoriteIcon(channelId)
        isMuted = PlayerManager.isMuted()
        updateMuteIcon()

        // Toggle overlay con clic en el player
        binding.fullscreenPlayerView.setOnClickListener {
            // While locked, a tap shows only the lock for 2 s instead of the panel.
            if (isLocked) { showLockBriefly(); return@setOnClickListener }
            toggleOverlay()
        }

        // Botones de control
        binding.fsPlayPause.setOnClickListener { togglePlayPause() }
        binding.fsPrev.setOnClickListener { navigateChannel(-1) }
        binding.fsNext.setOnClickListener { navigateChannel(1) }
        binding.fsMute.setOnClickListener { toggleMute() }
        // channelId is the id from launch; toggleFavorite still prefers the id of the channel
        // playing now.
        binding.fsFavorite.setOnClickListener { toggleFavorite(channelId) }
        binding.fsLock.setOnClickListener { toggleLock() }
        binding.fsExitFullscreen.setOnClickListener { finish() }

        // Overlay visible al inicio
        binding.fsOverlay.visibility = View.VISIBLE
        // Focus starts on play/pause, the centre of the focus map that onKeyDown follows.
        binding.fsPlayPause.requestFocus()
        // Ocultar overlay a los 4 segundos
        binding.fsOverlay.postDelayed(hideOverlayRunnable, 4000)
    }

    private fun toggleOverlay() {
        // Cancelled first so hiding by hand leaves no stale timer and showing starts a fresh 4 s.
        binding.fsOverlay.removeCallbacks(hideOverlayRunnable)
        if (binding.fsOverlay.visibility == View.VISIBLE) {
            hideOverlay()
        } else {
            binding.fsOverlay.visibility = View.VISIBLE
            binding.fsPlayPause.requestFocus()
            binding.fsOverlay.postDelayed(hideOverlayRunnable, 4000)
        }
    }

    private fun hideOverlay() {
        binding.fsOverlay.removeCallbacks(hideOverlayRunnable)
        binding.fsOverlay.visibility = View.GONE
    }

    /**
     * Pushes auto-hide 4 s past the latest action. It does not make the overlay visible.
     */
    private fun resetTimer() {
        binding.fsOverlay.removeCallbacks(hideOverlayRunnable)
        binding.fsOverlay.postDelayed(hideOverlayRunnable, 4000)
    }

    /**
     * Locking hides eight controls with INVISIBLE, which keeps their layout space so fsLock stays
     * where it was, and swaps the 4 s panel timer for the 3 s lock timer. Unlocking shows them
     * again, dims the lock to 0.67 and restarts the 4 s timer.
     */
    private fun toggleLock() {
        isLocked = !isLocked
        binding.fsLock.setImageResource(
            if (isLocked) R.drawable.ic_lock else R.drawable.ic_lock_open
        )
        binding.fsLock.alpha = 1.0f

        if (isLocked) {
            // Bloquear: ocultar TODOS los controles, solo mostrar candado brevemente
            val hideViews = arrayOf(
                binding.fsFavorite, binding.fsPrev,
                binding.fsPlayPause, binding.fsNext, binding.fsMute,
                binding.fsExitFullscreen, binding.fsChannelName, binding.fsOverlayLogo
            )
            hideViews.forEach { it.visibility = View.INVISIBLE }
            binding.fsOverlay.visibility = View.VISIBLE
            binding.fsOverlay.removeCallbacks(hideOverlayRunnable)
            binding.fsOverlay.removeCallbacks(hideLockRunnable)
            binding.fsOverlay.postDelayed(hideLockRunnable, 3000)
        } else {
            // Desbloquear: mostrar TODOS los controles
            val showViews = arrayOf(
                binding.fsFavorite, binding.fsPrev,
                binding.fsPlayPause, binding.fsNext, binding.fsMute,
                binding.fsExitFullscreen, binding.fsChannelName, binding.fsOverlayLogo
            )
            showViews.forEach { it.visibility = View.VISIBLE }
            binding.fsLock.setImageResource(R.drawable.ic_lock_open)
            binding.fsLock.alpha = 0.67f
            binding.fsOverlay.removeCallbacks(hideLockRunnable)
            binding.fsPlayPause.requestFocus()
            resetTimer()
        }
    }

    /**
     * Controls stay INVISIBLE, so the next time the overlay is shown while locked, only the lock
     * appears.
     */
    private fun hideOverlayAfterLock() { binding.fsOverlay.visibility = View.GONE }

    /**
     * The overlay's other controls are INVISIBLE while locked, so showing the overlay reveals just
     * the lock.
     */
    private fun showLockBriefly() {
        // A panel timer still pending would hide the lock before its 2 s are up.
        binding.fsOverlay.removeCallbacks(hideOverlayRunnable)
        binding.fsOverlay.removeCallbacks(hideLockRunnable)
        binding.fsOverlay.visibility = View.VISIBLE
        binding.fsOverlay.postDelayed(hideLockRunnable, 2000)
    }

    private fun togglePlayPause() {
        if (isPaused) {
            isPaused = false
            val url = PlayerManager.currentUrl
            // Resuming goes through PlayerManager.play with the stored URL rather than the
            // player's own play(). With an empty URL the flag and icon still flip.
            if (url.isNotEmpty()) PlayerManager.play(url)
            binding.fsPlayPause.setImageResource(R.drawable.ic_pause)
        } else {
            isPaused = true
            PlayerManager.pause()
            binding.fsPlayPause.setImageResource(R.drawable.ic_play)
        }
        resetTimer()
    }

    private fun navigateChannel(direction: Int) {
        // Sends a broadcast with action com.altaren.tv.NAVIGATE_CHANNEL and direction -1 or 1
        // instead of switching the channel in this activity.
        val intent = Intent("com.altaren.tv.NAVIGATE_CHANNEL")
        intent.putExtra("direction", direction)
        sendBroadcast(intent)
        resetTimer()
    }

    private fun toggleMute() {
        isMuted = !isMuted
        // The local flag is flipped first and then pushed to PlayerManager, so the two stay equal
        // unless mute changes elsewhere; onResume reads it back.
        PlayerManager.setMute(isMuted)
        updateMuteIcon()
        resetTimer()
    }

    private fun updateMuteIcon() {
        binding.fsMute.setImageResource(
            if (isMuted) R.drawable.ic_volume_off else R.drawable.ic_volume_on
        )
    }

    private fun toggleFavorite(channelId: String) {
        val prefs = getSharedPreferences("altaren_prefs", MODE_PRIVATE)
        // Copied into a new mutable set, because the set returned by SharedPreferences must not be
        // changed in place.
        val favs = prefs.getStringSet("favorites", mutableSetOf())!!.toMutableSet()
        // The channel now playing, which previous/next change: PlayerManager.getLastChannelId(), with
        // the launch channel_id while none is stored.
        val id = PlayerManager.getLastChannelId().ifEmpty { channelId }
        if (favs.contains(id)) {
            favs.remove(id)
            binding.fsFavorite.setImageResource(R.drawable.ic_favorite_outline)
        } else {
            favs.add(id)
            binding.fsFavorite.setImageResource(R.drawable.ic_favorite_filled)
        }
        // apply writes in the background; the broadcast that follows has no extras, so receivers
        // must read the set again.
        prefs.edit().putStringSet("favorites", favs).apply()
        sendBroadcast(Intent("com.altaren.tv.TOGGLE_FAVORITE"))
        resetTimer()
    }

    private fun updateFavoriteIcon(channelId: String) {
        val prefs = getSharedPreferences("altaren_prefs", MODE_PRIVATE)
        val favs = prefs.getStringSet("favorites", mutableSetOf())!!
        // Resolves the id in the opposite order to toggleFavorite: the launch id first, then
        // PlayerManager.getLastChannelId().
        val id = channelId.ifEmpty { PlayerManager.getLastChannelId() }
        binding.fsFavorite.setImageResource(
            if (favs.contains(id)) R.drawable.ic_favorite_filled
            else R.drawable.ic_favorite_outline
        )
    }

    /**
     * Repeats the attach steps from onCreate, so on first start they run twice. Resuming after
     * onPause is where the player gets attached again.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Also stops the device from locking while the screen is kept on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        binding.fullscreenPlayerView.post {
            val exo = PlayerManager.getPlayer(this)
            binding.fullscreenPlayerView.player = null
            binding.fullscreenPlayerView.player = exo
            if (!exo.isPlaying && PlayerManager.currentUrl.isNotEmpty()) {
                exo.play()
            }
        }
        isPaused = false
        binding.fsPlayPause.setImageResource(R.drawable.ic_pause)
        isMuted = PlayerManager.isMuted()
        updateMuteIcon()
    }

    /**
     * Only detaches the view; this method does not pause the shared player.
     */
    override fun onPause() { super.onPause(); binding.fullscreenPlayerView.player = null }

    /**
     * Pending hide runnables are removed so none of them runs against a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.fsOverlay.removeCallbacks(hideOverlayRunnable)
        binding.fsOverlay.removeCallbacks(hideLockRunnable)
        binding.fullscreenPlayerView.player = null
    }

    /**
     * LÓGICA DE TECLAS:
     * - Panel bloqueado  → Back desbloquea; cualquier otra tecla muestra el candado brevemente
     * - Panel NO visible → cualquier tecla muestra el panel
     * - Panel visible    → Back sale a la vista normal (finish); el resto navega y ejecuta acciones
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // toggleLock on Back also shows the controls again. Every key is consumed while locked.
        if (isLocked) {
            if (keyCode == KeyEvent.KEYCODE_BACK) { toggleLock(); return true }
            showLockBriefly()
            return true
        }

        // The first key press only reveals the panel and is consumed, so a hidden panel plus
        // DPAD_LEFT does not change the channel.
        if (binding.fsOverlay.visibility != View.VISIBLE) {
            binding.fsOverlay.visibility = View.VISIBLE
            binding.fsPlayPause.requestFocus()
            resetTimer()
            return true
        }

        // Panel visible: navegar y ejecutar acciones
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> { finish(); return true }
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Focus map: top row fsExitFullscreen, fsFavorite, fsLock; middle row fsPrev,
                // fsPlayPause, fsNext; fsMute below. For example, UP from fsNext goes to
                // fsFavorite, and UP from fsMute goes to fsPlayPause.
                when (currentFocus?.id) {
                    R.id.fsPrev, R.id.fsPlayPause, R.id.fsNext -> { binding.fsFavorite.requestFocus(); resetTimer(); return true }
                    R.id.fsMute -> { binding.fsPlayPause.requestFocus(); resetTimer(); return true }
                    else -> return super.onKeyDown(keyCode, event)
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                when (currentFocus?.id) {
                    R.id.fsFavorite, R.id.fsLock, R.id.fsExitFullscreen -> { binding.fsPlayPause.requestFocus(); resetTimer(); return true }
                    R.id.fsPrev, R.id.fsPlayPause, R.id.fsNext -> { binding.fsMute.requestFocus(); resetTimer(); return true }
                    else -> return super.onKeyDown(keyCode, event)
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // LEFT from a control with nothing to its left (fsPrev, fsExitFullscreen, fsMute)
                // or with no focus switches to the previous channel. In the same way, RIGHT from
                // fsNext, fsLock or fsMute goes to the next channel.
                when (currentFocus?.id) {
                    R.id.fsPlayPause -> { binding.fsPrev.requestFocus(); resetTimer(); return true }
                    R.id.fsNext -> { binding.fsPlayPause.requestFocus(); resetTimer(); return true }
                    R.id.fsFavorite -> { binding.fsExitFullscreen.requestFocus(); resetTimer(); return true }
                    R.id.fsLock -> { binding.fsFavorite.requestFocus(); resetTimer(); return true }
                    else -> { navigateChannel(-1); return true }
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                when (currentFocus?.id) {
                    R.id.fsPrev -> { binding.fsPlayPause.requestFocus(); resetTimer(); return true }
                    R.id.fsPlayPause -> { binding.fsNext.requestFocus(); resetTimer(); return true }
                    R.id.fsExitFullscreen -> { binding.fsFavorite.requestFocus(); resetTimer(); return true }
                    R.id.fsFavorite -> { binding.fsLock.requestFocus(); resetTimer(); return true }
                    else -> { navigateChannel(1); return true }
                }
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                when (currentFocus?.id) {
                    R.id.fsPlayPause -> togglePlayPause()
                    R.id.fsPrev -> navigateChannel(-1)
                    R.id.fsNext -> navigateChannel(1)
                    R.id.fsMute -> toggleMute()
                    // Passes the launch channel_id, the same value the click listener uses.
                    R.id.fsFavorite -> toggleFavorite(intent.getStringExtra("channel_id") ?: "")
                    R.id.fsLock -> toggleLock()
                    R.id.fsExitFullscreen -> finish()
                    else -> toggleOverlay()
                }
                // Runs after every action. After locking it posts the 4 s panel timer again, but
                // the 3 s lock timer hides the overlay first.
                resetTimer()
                return true
            }
            // The play key only resumes and the pause key only pauses.
            KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                // PLAY while paused: true == true, so it resumes. PLAY while playing: false ==
                // true, so nothing happens. PAUSE while playing: false == false, so it pauses.
                // PAUSE while paused does nothing.
                if (isPaused == (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)) togglePlayPause(); return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }
}
