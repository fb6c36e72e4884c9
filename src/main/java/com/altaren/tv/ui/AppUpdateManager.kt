/*
 * Fetches two remote JSON documents on the IO dispatcher and reacts to each on the main thread.
 * The announcements document feeds a chain of dialogs shown one after another. The version
 * document is compared with BuildConfig.VERSION_CODE and may open a custom update dialog. Both
 * paths run fetchJson, then check the activity is still alive, then build UI, and either can end
 * in downloadApk. The only shared state is the single OkHttpClient, and each public call launches
 * its own coroutine, so the checks can be called in any order or repeatedly.
 */
package com.altaren.tv.ui

import android.app.AlertDialog
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.altaren.tv.R
import com.altaren.tv.util.HttpClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Gestor de actualizaciones y anuncios a través de Firebase Realtime Database.
 */
object AppUpdateManager {

    private const val TAG = "AppUpdateManager"
    private const val FB_URL = "https://appdata-db.example/app/announcements.json"
    private const val VER_URL = "https://appdata-db.example/app/config/force_update.json"

    /**
     * One client, built with the arguments 8 and 8, is reused by every fetchJson call from both
     * checks.
     */
    private val http: OkHttpClient = HttpClientFactory.createHttpClient(8, 8)

    /** Lee Firebase → muestra dialog si hay anuncio activo. */
    fun checkAndShow(activity: AppCompatActivity) {
        // A fresh scope per call. The activity is checked again on Main because it may have
        // finished while the request was in flight.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // fetchJson turns network, HTTP and parse failures into null, so the catch below
                // mostly sees exceptions thrown while building the dialogs.
                val data = fetchJson(FB_URL)
                withContext(Dispatchers.Main) {
                    if (!activity.isFinishing && !activity.isDestroyed) showAnnouncements(activity, data)
                }
            } catch (e: Exception) { Log.e(TAG, "Error: ${e.message}", e) }
        }
    }

    /**
     * Keeps every child object whose "active" is true, sorts them by "created" ascending and
     * starts the dialog chain at index 0. Children that are not objects are skipped, and a missing
     * "created" counts as 0, so such entries come first.
     */
    private fun showAnnouncements(activity: AppCompatActivity, data: JSONObject?) {
        if (data == null) return
        val announcements = mutableListOf<JSONObject>()
        val keys = data.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val ann = data.optJSONObject(key) ?: continue
            if (ann.optBoolean("active", false)) {
                // Records the entry's key inside the parsed object itself.
                ann.put("_key", key)
                announcements.add(ann)
            }
        }

        if (announcements.size > 1) {
            // sortBy is stable, so entries with equal "created" keep their key iteration order.
            announcements.sortBy { it.optLong("created", 0L) }
        }

        if (announcements.isNotEmpty()) {
            showAnnouncementDialog(activity, announcements, 0)
        }
    }

    /**
     * Shows a single dialog, and every button calls this again with index + 1. With three active
     * announcements, indexes 0, 1 and 2 are shown, then index 3 returns. The chain also stops if
     * the activity is finishing or destroyed.
     */
    private fun showAnnouncementDialog(activity: AppCompatActivity, list: List<JSONObject>, index: Int) {
        if (index >= list.size || activity.isFinishing || activity.isDestroyed) return
        val ann = list[index]
        val title = ann.optString("title", "AltaRen TV")
        val msg = ann.optString("message", "")
        val btnText = ann.optString("button_text", "").trim()
        val btnUrl = ann.optString("button_url", "").trim()

        val showNext = { showAnnouncementDialog(activity, list, index + 1) }

        val builder = AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)

        // With button_text, the positive button opens button_url and "Cerrar" is added. Without
        // it, only "Entendido" is shown. An empty button_url makes the positive button just
        // continue.
        if (btnText.isNotEmpty()) {
            builder.setPositiveButton(btnText) { _, _ ->
                if (btnUrl.isNotEmpty()) {
                    try {
                        // A URL ending in .apk in any case, such as "update.APK", goes to
                        // DownloadManager. Anything else opens through an ACTION_VIEW intent.
                        if (btnUrl.endsWith(".apk", ignoreCase = true)) {
                            downloadApk(activity, btnUrl)
                        } else {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(btnUrl)).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            activity.startActivity(intent)
                        }
                    } catch (_: Exception) {}
                }
                // Runs whether or not opening the link succeeded, since failures are swallowed
                // above.
                showNext()
            }
            builder.setNegativeButton("Cerrar") { _, _ -> showNext() }
        } else {
            builder.setPositiveButton("Entendido") { _, _ -> showNext() }
        }
        builder.show()
    }

    /**
     * Verifica actualizaciones llamando a Firebase.
     * @param silent=true → no muestra toast "ya tenés la última versión" (útil en auto-check).
     */
    fun checkForUpdate(activity: AppCompatActivity, silent: Boolean = false) {
        // A failed request reaches handleUpdateResult as null rather than landing in this catch.
        // The catch covers exceptions thrown elsewhere, and it only shows a toast when not silent.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val data = fetchJson(VER_URL)
                withContext(Dispatchers.Main) {
                    if (activity.isFinishing || activity.isDestroyed) return@withContext
                    handleUpdateResult(activity, data, silent)
                }
            } catch (e: Exception) {
                Log.e(TAG, "checkForUpdate error: ${e.message}")
                if (!silent) withContext(Dispatchers.Main) {
                    if (!activity.isFinishing)
                        Toast.makeText(activity, "No se pudo verificar la actualización", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The when picks the first match. A remote version_code greater than the local one plus a
     * non-empty apk_url opens the dialog. Otherwise, a non-silent call reports the app as up to
     * date. For example, local 12 and remote 13 with an apk_url shows the dialog, but remote 13
     * with no apk_url gives the "última versión" toast. A missing version_code reads as 0, so it
     * never exceeds a positive local code.
     */
    private fun handleUpdateResult(activity: AppCompatActivity, data: JSONObject?, silent: Boolean) {
        val remoteCode = data?.optInt("version_code", 0) ?: 0
        val remoteName = data?.optString("version_name", "") ?: ""
        val apkUrl     = data?.optString("apk_url", "") ?: ""
        val currentCode = com.altaren.tv.BuildConfig.VERSION_CODE

        when {
            // A failed request says so, instead of claiming the app is up to date.
            data == null -> if (!silent)
                Toast.makeText(activity, "No se pudo verificar la actualización", Toast.LENGTH_SHORT).show()
            remoteCode > currentCode && apkUrl.isNotEmpty() ->
                showUpdateDialog(activity, remoteName, apkUrl)
            !silent ->
                Toast.makeText(activity, "¡Ya tenés la última versión de AltaRen TV!", Toast.LENGTH_LONG).show()
        }
    }

    /** Dialog estilizado con botones de color – TV compatible. */
    private fun showUpdateDialog(activity: AppCompatActivity, newVersion: String, apkUrl: String) {
        if (activity.isFinishing || activity.isDestroyed) return

        // Converts dp to pixels with the screen density; at density 2.0, dp(340) is 680.
        fun dp(v: Int) = (v * activity.resources.displayMetrics.density).toInt()
        val dm = activity.resources.displayMetrics

        val dialog = Dialog(activity, R.style.Theme_TransparentDialog)
        // Cancelable, so back dismisses it, and outside taps dismiss it through the root click
        // listener below.
        dialog.setCancelable(true)

        // Contenedor raíz semitransparente; tocar fuera de la tarjeta cierra el diálogo
        val root = FrameLayout(activity).apply {
            setBackgroundColor(android.graphics.Color.parseColor("#CC000000"))
            isFocusable = false
            // The root itself takes no focus, so D-pad focus goes to the buttons inside the card.
            descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
            setOnClickListener { dialog.dismiss() }
        }

        // The card is 340dp but leaves at least 32dp on each side. At density 1.5 on a 480px-wide
        // screen, dp(340)=510 and 480-96=384, so the width is 384px.
        val cardWidth = minOf(dp(340), dm.widthPixels - dp(64))

        // Tarjeta central
        val card = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.settings_btn_bg)
            layoutParams = FrameLayout.LayoutParams(cardWidth, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            setPadding(dp(24), dp(24), dp(24), dp(20))
            // Consumes taps on the card so they don't fall through to the root and dismiss the
            // dialog.
            setOnClickListener { }
        }

        // Ícono flecha
        card.addView(TextView(activity).apply {
            text = "⬆"
            textSize = 32f
            setTextColor(android.graphics.Color.parseColor("#E53935"))
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dp(8) }
        })

        // Título
        card.addView(TextView(activity).apply {
            text = "Nueva versión disponible"
            textSize = 16f
            setTypeface(null, Typeface.BOLD)
            setTextColor(android.graphics.Color.WHITE)
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dp(6) }
        })

        // Subtítulo
        card.addView(TextView(activity).apply {
            text = if (newVersion.isNotEmpty()) "Versión $newVersion ya está disponible"
                   else "Hay una actualización disponible"
            textSize = 12f
            setTextColor(android.graphics.Color.parseColor("#AAAAAA"))
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dp(20) }
        })

        // Separador
        card.addView(View(activity).apply {
            setBackgroundColor(android.graphics.Color.parseColor("#303030"))
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(1)
            ).apply { bottomMargin = dp(16) }
        })

        // ⬇ Botón Actualizar – rojo, en línea separada
        val btnUpdate = TextView(activity).apply {
            text = "⬇  Actualizar"
            textSize = 14f
            setTypeface(null, Typeface.BOLD)
            setTextColor(android.graphics.Color.WHITE)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.btn_red_bg)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(46)
            ).apply { bottomMargin = dp(10) }
            isFocusable = true
            isClickable = true
            // Closes the dialog first, then starts the download with the URL from the version
            // document.
            setOnClickListener { dialog.dismiss(); downloadApk(activity, apkUrl) }
        }
        card.addView(btnUpdate)

        // ✗ Botón Cancelar
        val btnCancel = TextView(activity).apply {
            text = "Cancelar"
            textSize = 13f
            setTextColor(android.graphics.Color.parseColor("#999999"))
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.settings_btn_bg)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(42)
            )
            isFocusable = true
            isClickable = true
            setOnClickListener { dialog.dismiss() }
            // Turns the Cancel label red while it has D-pad focus and grey otherwise.
            setOnFocusChangeListener { _, has ->
                setTextColor(if (has) android.graphics.Color.parseColor("#E53935")
                             else android.graphics.Color.parseColor("#999999"))
            }
        }
        card.addView(btnCancel)

        root.addView(card)
        dialog.setContentView(root)
        dialog.show()

        // Posting waits until the dialog's views are attached, so the focus request takes effect
        // and D-pad navigation starts on Update.
        btnUpdate.post { btnUpdate.requestFocus() }
    }

    /**
     * Saves the file as "altaren_update.apk" in the public Downloads folder with the APK MIME
     * type, and a notification stays visible during and after the download. If anything in
     * building or enqueuing throws, it falls back to opening the URL with ACTION_VIEW. If that
     * also throws, nothing happens.
     */
    private fun downloadApk(context: Context, url: String) {
        try {
            val dm  = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val req = DownloadManager.Request(Uri.parse(url)).apply {
                setTitle("AltaRen TV — Actualizando")
                setDescription("Descargando nueva versión...")
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, "altaren_update.apk"
                )
                setMimeType("application/vnd.android.package-archive")
            }
            // The id returned by enqueue is not used, and nothing here starts installing the
            // downloaded file.
            dm.enqueue(req)
        } catch (e: Exception) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (_: Exception) {}
        }
    }

    /**
     * A blocking call, so it must run off the main thread, as both callers do on Dispatchers.IO.
     * It returns null for a non-2xx response, a blank body, the body text "null", or any
     * exception. That includes JSON whose top level is not an object.
     */
    private fun fetchJson(url: String): JSONObject? {
        return try {
            val req = Request.Builder().url(url)
                .header("Cache-Control", "no-cache, no-store").build()
            val resp = http.newCall(req).execute()
            val body = resp.body?.string()
            if (!resp.isSuccessful || body.isNullOrBlank() || body == "null") null
            else JSONObject(body)
        } catch (e: Exception) {
            Log.e(TAG, "fetchJson: ${e.message}")
            null
        }
    }
}
