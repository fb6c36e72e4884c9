/*
 * Robolectric tests for the Ajustes section. They run against the test `server`, whose database
 * paths they seed with dbPut and read back with dbGet, and against the shared `prefs`. Most tests
 * open Ajustes through settings(), act through views or dialogs, and wait with waitFor for
 * asynchronous server work before asserting. They cover promo codes, the generated adult password
 * and its 48-hour expiry, the update check, the daily notification work, and adding and deleting
 * movie list URLs.
 */
package com.altaren.tv

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.altaren.tv.ui.MainActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Ajustes (jobs 10, 26, 27): premium code, adult password, notifications, Manage APIs. */
@Config(qualifiers = "w960dp-h540dp-land")
class SettingsTest : AppTest() {

    private fun settings(): MainActivity = startMain().get().also { it.click(R.id.navSettings) }

    private fun MainActivity.activate(code: String) {
        findViewById<EditText>(R.id.etPromoCode).setText(code)
        click(R.id.btnActivateCode)
    }

    @Test fun anEmptyOrUnknownCodeIsRefused() {
        val a = settings()
        a.activate("")
        // An empty code is refused at once, so the error is read without waiting.
        assertEquals("Ingresá un código", a.findViewById<EditText>(R.id.etPromoCode).error.toString())
        a.activate("NOEXISTE")
        // An unknown code is only refused after a database lookup, so its error arrives
        // asynchronously.
        waitFor("the refusal") { a.findViewById<EditText>(R.id.etPromoCode).error?.toString() == "Código inválido. Verificá e intentá de nuevo." }
        // After a refusal no code is saved and the crown stays hidden.
        assertNull(prefs.getString("premium_code", null))
        assertEquals(View.GONE, a.findViewById<View>(R.id.ivPremiumCrown).visibility)
    }

    @Test fun aCodeFromTheDatabaseActivatesPremium() {
        // Only a test puts a code in the stand-in database.
        server.dbPut("config-db.example", "app/ad_free_codes/VIP123", JsonParser.parseString("""{"days": 30}"""))
        val a = settings()
        a.activate("vip123")
        val status = a.findViewById<TextView>(R.id.tvPremiumStatus)
        // The status line begins with this text and, as checked below, ends with the expiry shown
        // in tvVencimiento.
        waitFor("premium") { status.text.startsWith("Premium activo hasta") }
        assertEquals(View.GONE, a.findViewById<View>(R.id.layoutCodeInput).visibility)
        // Premium also hides the code input and the ad banner.
        assertEquals(View.GONE, a.findViewById<View>(R.id.bannerContainer).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ivPremiumCrown).visibility)
        // Activation writes true under the code's used child in the database.
        waitFor("the code marked used") { server.dbGet("config-db.example", "app/ad_free_codes/VIP123/used")?.asBoolean == true }
        a.click(R.id.ivPremiumCrown)
        assertEquals("VIP123", a.findViewById<TextView>(R.id.tvMiCodigo).text.toString())
        assertTrue(status.text.endsWith(a.findViewById<TextView>(R.id.tvVencimiento).text.toString()))
        // The start-up check finds the code bound to this device and keeps it.
        val again = startMain().get()
        // A second GET of the code's path is the new activity's start-up check. The extra idle
        // lets its answer be handled before prefs and the crown are read.
        waitFor("verifyPremium") { server.requests.count { it == "GET /config-db.example/app/ad_free_codes/VIP123.json" } >= 2 }
        idle(100)
        assertEquals("VIP123", prefs.getString("premium_code", null))
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ivPremiumCrown).visibility)
    }

    @Test fun theGeneratedAdultPasswordUnlocksAdultAndAWrongOneDoesNot() {
        val a = settings()
        // The settings rows are found as siblings of btnManageApis, picking the ViewGroup whose
        // first child reads "Contraseña Adulto".
        val content = a.findViewById<View>(R.id.btnManageApis).parent as android.view.ViewGroup
        val row = (0 until content.childCount).map { content.getChildAt(it) }
            .first { v -> v is android.view.ViewGroup && (v.getChildAt(0) as? TextView)?.text == "Contraseña Adulto" }
        // Clicking the row generates a password, saves it under adult_pass and shows it at the
        // start of the row's second text.
        row.performClick(); a.idle()
        val pass = prefs.getString("adult_pass", null)!!
        assertTrue(((row as android.view.ViewGroup).getChildAt(1) as TextView).text.startsWith(pass))
        a.click(R.id.navAdult)
        val et = a.findViewById<TextInputEditText>(R.id.etAdultPass)
        et.setText("equivocada"); a.click(R.id.btnAdultEnter)
        // A wrong password clears the field, and the lock stays up.
        assertEquals("", et.text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutAdultLock).visibility)
        // The lowercase form of the generated password is accepted.
        et.setText(pass.lowercase()); a.click(R.id.btnAdultEnter)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutAdultContent).visibility)
        waitFor("every adult row") { a.findViewById<View>(R.id.progressAdult).visibility == View.GONE }
        // A video card plays in the player; a photo opens the viewer.
        val rows = a.findViewById<RecyclerView>(R.id.rvAdult).also { it.measure(1800, 8000); it.layout(0, 0, 1800, 8000) }
        val cards = (0 until rows.childCount).flatMap { i ->
            rows.getChildAt(i).findViewById<RecyclerView>(R.id.rvCategoria).let { r -> r.measure(1800, 600); r.layout(0, 0, 1800, 600); (0 until r.childCount).map { r.getChildAt(it) } }
        }
        // Video cards are matched by tvRepeticionTitle and photo cards by tvPhotoTitle; the safe
        // call covers a card that lacks the id being looked up.
        cards.first { it.findViewById<TextView>(R.id.tvRepeticionTitle)?.text == "Video 1" }.performClick(); idle()
        assertEquals(com.altaren.tv.ui.player.PlayerActivity::class.java.name, nextStarted()!!.component!!.className)
        cards.first { it.findViewById<TextView>(R.id.tvPhotoTitle)?.text == "Foto 2" }.performClick(); idle()
        val viewer = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // The photo viewer shows the title and the position "2 / 2".
        assertTrue(findTexts(viewer.window!!.decorView).containsAll(listOf("Foto 2", "2 / 2")))
    }

    /**
     * Lets a.idle() be called on the activity; it only runs the test's idle().
     */
    private fun MainActivity.idle() = this@SettingsTest.idle()

    @Test fun aPasswordOrASessionOlderThanFortyEightHoursLocksAdultAgain() {
        val now = System.currentTimeMillis()
        // 49 × 3,600,000 ms puts the password time 49 hours back, one hour past the 48-hour limit.
        prefs.edit().putString("adult_pass", "ABC123").putLong("adult_pass_time", now - 49 * 3_600_000L).commit()
        val a = startMain().get()
        a.click(R.id.navAdult)
        // An expired password counts as none, so the hint asks for a new one and even the right
        // password is refused.
        assertEquals("Primero generá una contraseña en Ajustes → Contraseña Adulto", a.findViewById<TextView>(R.id.tvAdultHint).text.toString())
        a.findViewById<TextInputEditText>(R.id.etAdultPass).setText("ABC123"); a.click(R.id.btnAdultEnter)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutAdultLock).visibility)
        // A fresh password does not reopen a session that is itself older than 48 h.
        prefs.edit().putLong("adult_pass_time", now).putBoolean("adult_session_unlocked", true)
            .putLong("adult_session_time", now - 49 * 3_600_000L).commit()
        (a.section("frag_adult") as com.altaren.tv.ui.fragments.AdultFragment).onRefresh()
        // The password is fresh now, but the unlocked session is 49 hours old, so a refresh still
        // locks.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutAdultLock).visibility)
        prefs.edit().putLong("adult_session_time", now).commit()
        (a.section("frag_adult") as com.altaren.tv.ui.fragments.AdultFragment).onRefresh()
        // With both times current, the refresh shows the content.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutAdultContent).visibility)
    }

    @Test fun theUpdateButtonReportsANewerVersion() {
        // The database is seeded with version 9 named 1.9; the dialog text expected below shows
        // the app treats it as newer than itself.
        server.dbPut("appdata-db.example", "app/config/force_update/version_code", com.google.gson.JsonPrimitive(9))
        server.dbPut("appdata-db.example", "app/config/force_update/version_name", com.google.gson.JsonPrimitive("1.9"))
        val a = settings()
        a.click(R.id.btnCheckUpdate)
        waitFor("the update dialog") { org.robolectric.shadows.ShadowDialog.getShownDialogs().any { "Versión 1.9 ya está disponible" in findTexts(it.window!!.decorView) } }
    }

    @Test fun notificationsSwitchStoresTheChoiceAndSchedulesOrCancels() {
        val a = settings()
        val wm = WorkManager.getInstance(app)
        // single() throws unless exactly one work entry has this unique name.
        fun state() = wm.getWorkInfosForUniqueWork("altaren_notif_daily").get().single().state
        // At start the switch is on and the daily work is already enqueued.
        assertEquals(WorkInfo.State.ENQUEUED, state())
        val sw = a.findViewById<SwitchCompat>(R.id.switchNotif)
        assertTrue(sw.isChecked)
        // Tapping the row, not only the switch, turns notifications off and cancels the work.
        a.click(R.id.rowNotif)
        assertEquals(false, prefs.getBoolean("notif", true))
        assertEquals(WorkInfo.State.CANCELLED, state())
        sw.performClick(); idle()
        assertEquals(true, prefs.getBoolean("notif", false))
        assertEquals(WorkInfo.State.ENQUEUED, state())
    }

    @Test fun manageApisAddsAUrlThatMoviesReadsAndDeletesIt() {
        val a = settings()
        a.click(R.id.btnManageApis)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        waitFor("the API list") { dialog.findViewById<android.view.ViewGroup>(android.R.id.custom) != null &&
            findTexts(dialog.window!!.decorView).contains("http://lists.example/peliculas.m3u") }
        findEdit(dialog.window!!.decorView).setText("http://lists.example/nueva.m3u")
        // The positive button adds the typed URL. It lands under app/apis/movies with a generated
        // key, so the check looks at every entry's url.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the new entry") { server.dbGet("config-db.example", "app/apis/movies")!!.asJsonObject.entrySet()
            .any { it.value.asJsonObject.get("url")?.asString == "http://lists.example/nueva.m3u" } }
        a.click(R.id.navMovies)
        // Movies must fetch the newly added list at least once.
        waitFor("Movies to read the new list") { requestsTo("/lists.example/nueva.m3u") > 0 }
        a.click(R.id.navSettings); a.click(R.id.btnManageApis)
        val again = ShadowAlertDialog.getLatestAlertDialog()
        waitFor("the list with the new URL") { findTexts(again.window!!.decorView).contains("http://lists.example/nueva.m3u") }
        // Clicking a listed URL opens a confirmation whose positive button deletes that entry.
        findText(again.window!!.decorView, "http://lists.example/nueva.m3u")!!.performClick(); idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the deletion") { server.dbGet("config-db.example", "app/apis/movies")!!.asJsonObject.entrySet()
            .none { it.value.asJsonObject.get("url")?.asString == "http://lists.example/nueva.m3u" } }
        assertNotNull(a.section("frag_settings"))
    }

    /**
     * Depth-first walk that returns the root first, then each child's subtree in order.
     */
    private fun walk(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
    private fun findTexts(v: View) = walk(v).mapNotNull { (it as? TextView)?.text?.toString() }
    private fun findText(v: View, t: String) = walk(v).firstOrNull { (it as? TextView)?.text?.toString() == t }
    /**
     * Throws NoSuchElementException if the tree has no EditText.
     */
    private fun findEdit(v: View) = walk(v).first { it is EditText } as EditText
}
