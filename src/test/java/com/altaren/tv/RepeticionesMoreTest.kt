/*
 * Robolectric tests that drive MainActivity in a 960x540dp landscape layout through the
 * Repeticiones section and the Más menu. repeticiones() opens the section and waits until loading
 * ends. rows() then lays out the outer list and each row's inner list by hand, and reads back
 * category names with their card titles. card() searches those same inner lists for a title, so it
 * only works after rows() has run.
 */
package com.altaren.tv

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.fragments.RepeticionesFragment
import com.altaren.tv.ui.player.PlayerActivity
import com.altaren.tv.ui.player.StreamInterceptActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Repeticiones and Más (jobs 25, 28). */
@Config(qualifiers = "w960dp-h540dp-land")
class RepeticionesMoreTest : AppTest() {

    private fun repeticiones(): MainActivity = startMain().get().also { a ->
        a.click(R.id.navRepeticiones)
        // The progress view turning GONE marks the end of loading, so rows read afterwards are
        // complete.
        waitFor("every category") { a.findViewById<View>(R.id.progressRepeticiones).visibility == View.GONE }
    }

    /** Visible rows by category name, each with its card titles. */
    private fun rows(a: MainActivity): Map<String, List<String>> {
        // A RecyclerView only creates child views inside its laid-out bounds, so this fixed
        // 1800x6000 px size is what makes the rows exist before childCount is read.
        val rv = a.findViewById<RecyclerView>(R.id.rvRepeticiones); rv.measure(1800, 6000); rv.layout(0, 0, 1800, 6000)
        // Rows that are not VISIBLE are skipped, which is how failed or filtered categories drop
        // out of the map; if two rows share a name, associate keeps the last.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.associate { row ->
            val name = row.findViewById<TextView>(R.id.tvCategoriaNombre)
            val cards = row.findViewById<RecyclerView>(R.id.rvCategoria)
            // check throws IllegalStateException with this message, failing the test if a category
            // name does not sit above its cards.
            check(name.bottom <= cards.top) { "${name.text} heads its row of cards" }
            cards.measure(1800, 600); cards.layout(0, 0, 1800, 600)
            name.text.toString() to
                (0 until cards.childCount).map { cards.getChildAt(it).findViewById<TextView>(R.id.tvRepeticionTitle).text.toString() }
        }
    }

    private fun card(a: MainActivity, title: String): View {
        val rv = a.findViewById<RecyclerView>(R.id.rvRepeticiones)
        // Reads cards straight from child views that rows() laid out; first throws
        // NoSuchElementException when no card has the title.
        return (0 until rv.childCount).flatMap { i -> rv.getChildAt(i).findViewById<RecyclerView>(R.id.rvCategoria).let { c -> (0 until c.childCount).map { c.getChildAt(it) } } }
            .first { it.findViewById<TextView>(R.id.tvRepeticionTitle).text == title }
    }

    @Test fun rowsOfCardsShowAndACategoryThatFailsLeavesTheOthers() {
        val a = repeticiones()
        // Map equality ignores the order of categories, but each title list is compared in order;
        // the category that fails must be absent, not shown empty.
        assertEquals(mapOf("La Liga" to listOf("Real Madrid vs Sevilla", "Atlético vs Betis"),
            "Premier League" to listOf("Liverpool vs Everton"), "Champions" to listOf("Bayern vs PSG")), rows(a))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvEmptyRepeticiones).visibility)
    }

    @Test fun aCardWithTwoPartsOffersTheHalvesAndPlaysTheChosenOne() {
        val a = repeticiones(); rows(a)
        card(a, "Real Madrid vs Sevilla").performClick(); idle()
        // The last shown AlertDialog that has a list is the half picker opened by the click.
        val picker = org.robolectric.shadows.ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().last { it.listView != null }
        assertEquals(listOf("1° Tiempo", "2° Tiempo"), (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() })
        // Index 1 is "2° Tiempo", which is why the expected URL carries p=2.
        shadowOf(picker).clickOnItem(1); idle()
        val finder = nextStarted()!!
        assertEquals(StreamInterceptActivity::class.java.name, finder.component!!.className)
        assertEquals("http://embed.example/e/espn1?p=2", finder.getStringExtra(StreamInterceptActivity.EXTRA_URL))
        // This card skips the picker and StreamInterceptActivity and opens PlayerActivity
        // directly.
        card(a, "Atlético vs Betis").performClick(); idle()
        assertEquals(PlayerActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test fun searchHidesRowsWithoutAMatch() {
        val a = repeticiones()
        (a.section("frag_repeticiones") as RepeticionesFragment).onSearch("liverpool"); idle()
        // The lowercase query still matches "Liverpool vs Everton", and every other row is hidden.
        assertEquals(mapOf("Premier League" to listOf("Liverpool vs Everton")), rows(a))
    }

    @Test fun moreCardsOpenTheirSectionsWithTheRightEntryActive() {
        val a = startMain().get()
        a.click(R.id.navMore)
        val cards = a.findViewById<ViewGroup>(R.id.containerMore)
        assertEquals(listOf("Posiciones", "Estadísticas", "Adultos", "Repeticiones"),
            (0 until cards.childCount).map { cards.getChildAt(it).findViewById<TextView>(R.id.tvMoreName).text.toString() })
        // Each card gives its title and description room.
        waitFor("the cards laid out") { cards.height > 0 }
        assertTrue((0 until cards.childCount).map { cards.getChildAt(it) }.all { c ->
            c.findViewById<View>(R.id.tvMoreName).width > 0 && c.findViewById<View>(R.id.tvMoreDesc).width > 0 })
        // Each triple is a card index, the fragment tag expected after its click and the bar that
        // must then be visible; index 1 is checked after the loop, with no bar.
        for ((i, tag, bar) in listOf(Triple(0, "frag_standings", R.id.barMore), Triple(2, "frag_adult", R.id.barAdult), Triple(3, "frag_repeticiones", R.id.barRepeticiones))) {
            // Más is opened again each round because clicking a card replaces it with the chosen
            // section.
            a.click(R.id.navMore)
            cards.getChildAt(i).performClick(); idle()
            assertNotNull(tag, a.section(tag))
            assertEquals(tag, View.VISIBLE, a.findViewById<View>(bar).visibility)
        }
        a.click(R.id.navMore); cards.getChildAt(1).performClick(); idle()
        assertNotNull(a.section("frag_statistics"))
    }

    /**
     * This qualifier replaces the class's landscape one, so navigation goes through the bottom
     * bar.
     */
    @Test @Config(qualifiers = "port")
    fun inPortraitMoreLeadsToRepeticionesInTheBottomMenu() {
        val a = startMain().get()
        val nav = a.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavBar)
        nav.selectedItemId = R.id.menuMore; idle()
        a.findViewById<ViewGroup>(R.id.containerMore).getChildAt(3).performClick(); idle()
        assertNotNull(a.section("frag_repeticiones"))
        // Opening Repeticiones from the Más card also moves the bottom menu's selection to it.
        assertEquals(R.id.menuRepeticiones, nav.selectedItemId)
    }
}
