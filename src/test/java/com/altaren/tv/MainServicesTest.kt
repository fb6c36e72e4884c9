/*
 * Covers services in MainActivity that depend on server data, in the landscape layout: the manual
 * update check and its download, announcements, the forced-update dialog, the remote switch that
 * hides the channels entry, and the Standings and Statistics screens. Server values are written
 * with dbPut before startMain, so they are already in place when the activity first reads them.
 * Dialogs are inspected by walking their window's view tree for TextView texts, which finds
 * messages and buttons whatever layout a dialog uses. The Standings and Statistics tests also
 * delay an earlier response to check that it never overwrites the one for a later tap.
 */
package com.altaren.tv

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Update check, announcements, force update, the remote menu switch, Standings, Statistics (jobs 6-9, 29, 30). */
@Config(qualifiers = "w960dp-h540dp-land")
class MainServicesTest : AppTest() {

    /**
     * Depth-first walk that returns the view itself and then every descendant, each parent before
     * its children.
     */
    private fun walk(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Collects the text of every TextView in a dialog, so a dialog can be found by the message it
     * shows.
     */
    private fun texts(d: Dialog) = walk(d.window!!.decorView).mapNotNull { (it as? TextView)?.text?.toString() }

    @Test fun aNewerVersionOffersTheUpdateAndItsDownload() {
        // Version code 9 with name 1.9 on the server makes the manual check offer version 1.9.
        server.dbPut("appdata-db.example", "app/config/force_update/version_code", JsonPrimitive(9))
        server.dbPut("appdata-db.example", "app/config/force_update/version_name", JsonPrimitive("1.9"))
        val a = startMain().get()
        a.click(R.id.ivCheckUpdate)
        waitFor("the update dialog") { ShadowDialog.getShownDialogs().any { "Versión 1.9 ya está disponible" in texts(it) } }
        val dialog = ShadowDialog.getShownDialogs().first { "Versión 1.9 ya está disponible" in texts(it) }
        // Pressing the update button must queue exactly one DownloadManager request for the APK.
        walk(dialog.window!!.decorView).first { (it as? TextView)?.text == "⬇  Actualizar" }.performClick()
        val dm = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, dm.requestCount)
        // Either of the shadow's first two request slots is accepted as the one holding the
        // request.
        assertEquals("https://app-download.example/files/app.apk", shadowOf(dm.getRequest(0) ?: dm.getRequest(1)).uri.toString())
    }

    @Test fun theSameVersionSaysItIsTheLatest() {
        val a = startMain().get()
        a.click(R.id.ivCheckUpdate)
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "¡Ya tenés la última versión de AltaRen TV!" }
    }

    @Test fun aFailedCheckSaysItCouldNotCheck() {
        // With the force_update node set to null, the check has no version to compare and reports
        // that it could not check.
        server.dbPut("appdata-db.example", "app/config/force_update", JsonNull.INSTANCE)
        val a = startMain().get()
        a.click(R.id.ivCheckUpdate)
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "No se pudo verificar la actualización" }
    }

    @Test fun activeAnnouncementsShowOneAfterAnotherInOrder() {
        startMain()
        // The first announcement appears on its own at start. The second appears only after the
        // first is accepted, and that is what fixes the order.
        waitFor("the first announcement") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val first = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Bienvenido", shadowOf(first).title.toString())
        first.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        val second = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Novedades", shadowOf(second).title.toString())
        second.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        // Exactly two alert dialogs were ever shown, so no announcement appeared twice.
        assertEquals(2, ShadowDialog.getShownDialogs().count { it is android.app.AlertDialog })
    }

    @Test fun forceUpdateForAnotherVersionShowsTheBlockingDialog() {
        // These three values make the update mandatory for version 2.0 and turn off the later
        // button.
        server.dbPut("config-db.example", "app/altaren/config/force_update/enabled", JsonPrimitive(true))
        server.dbPut("config-db.example", "app/altaren/config/force_update/latest_version", JsonPrimitive("2.0"))
        server.dbPut("config-db.example", "app/altaren/config/force_update/show_later_button", JsonPrimitive(false))
        startMain()
        waitFor("the force-update dialog") { ShadowDialog.getShownDialogs().any { "Actualización Requerida" in texts(it) } }
        val d = ShadowDialog.getShownDialogs().first { "Actualización Requerida" in texts(it) }
        // The dialog cannot be cancelled, and with show_later_button false its later button is
        // absent.
        assertFalse(shadowOf(d).isCancelable)
        assertFalse("Más Tarde" in texts(d))
    }

    @Test fun theRemoteMenuSwitchHidesChannelsInBothMenus() {
        // A false channels flag under nav_menu must hide both the sidebar entry and the bottom
        // menu item.
        server.dbPut("config-db.example", "app/altaren/config/nav_menu/channels", JsonPrimitive(false))
        val a = startMain().get()
        waitFor("the menu switch") { a.findViewById<View>(R.id.navChannels).visibility == View.GONE }
        assertFalse(a.findViewById<BottomNavigationView>(R.id.bottomNavBar).menu.findItem(R.id.menuChannels).isVisible)
    }

    private fun recyclers(v: View) = walk(v).filterIsInstance<RecyclerView>()

    @Test fun standingsShowTheTableOfEachLeagueTab() {
        val a = startMain().get()
        a.click(R.id.navStandings)
        val root = a.section("frag_standings")!!.requireView()
        // In tree order, the first RecyclerView is the league tab strip and the second is the
        // table.
        val (tabs, table) = recyclers(root).let { it[0] to it[1] }
        waitFor("La Liga's table") { table.adapter?.itemCount == 3 }
        // The tab strip is measured and laid out by hand so its children exist and can be clicked.
        tabs.measure(2000, 200); tabs.layout(0, 0, 2000, 200)
        tabs.getChildAt(1).performClick()
        // Premier's answer comes in another JSON shape, yet must still give its 2 rows.
        waitFor("the Premier table, the other response shape") { table.adapter?.itemCount == 2 }
        // A slow earlier tab's table never replaces the newer tab's.
        server.delays["league=140"] = 2_000
        tabs.getChildAt(0).performClick()
        // A count of 2 means the first La Liga load plus this one; Premier below works the same
        // way, so both requests are in flight before the sleep.
        waitFor("La Liga's request") { requestsTo("league=140") == 2 }
        tabs.getChildAt(1).performClick()
        waitFor("Premier's request") { requestsTo("league=39") == 2 }
        // Sleeping past the 2 s delay lets the late La Liga answer arrive, and the table must
        // still show Premier's 2 rows.
        Thread.sleep(2_500); idle(100)
        assertEquals(2, table.adapter?.itemCount)
    }

    @Test fun statisticsShowCompetitionsAndTheScoreboard() {
        val a = startMain().get()
        a.click(R.id.navMore)
        // The second child of the More container opens Statistics.
        a.findViewById<ViewGroup>(R.id.containerMore).getChildAt(1).performClick(); idle()
        val root = a.section("frag_statistics")!!.requireView()
        // Waits for a list with 2 items and 2 laid-out children, which is the scoreboard.
        waitFor("the scoreboard's rows on screen") { recyclers(root).any { it.adapter?.itemCount == 2 && it.childCount == 2 } }
        // The competition cards are the list with 8 items. It is laid out wide enough for its
        // children to exist.
        val cards = recyclers(root).first { it.adapter?.itemCount == 8 }.also { it.measure(3000, 400); it.layout(0, 0, 3000, 400) }
        // A slow earlier competition's matches never replace the newer one's.
        fun shown() = recyclers(root).filter { it !== cards }.flatMap { walk(it) }.mapNotNull { (it as? TextView)?.text?.toString() }
        server.delays["spain.la_liga"] = 2_000
        // Card 2 requests La Liga, whose answer is held for 2 s; card 3 then asks for Premier,
        // which answers at once.
        cards.getChildAt(2).performClick()
        waitFor("La Liga's request") { requestsTo("spain.la_liga") == 1 }
        cards.getChildAt(3).performClick()
        waitFor("Premier's matches") { "Arsenal vs Chelsea" in shown() }
        Thread.sleep(2_500); idle(100)
        // After the delay has passed, Premier's match is still shown and La Liga's never replaced
        // it.
        assertTrue("Arsenal vs Chelsea" in shown() && "Real Madrid vs Inter" !in shown())
    }
}
