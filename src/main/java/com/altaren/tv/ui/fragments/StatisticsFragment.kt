/*
 * Shows football data for a fixed set of competitions in a view tree built entirely in code: a row
 * of three tabs, a horizontal strip of competition cards, and a content area that stacks a list, a
 * spinner and a message. Tapping a card stores it in currentCompetition and calls
 * loadCompetitionData, which cancels any earlier load and fetches that league's scoreboard JSON on
 * the IO dispatcher. The fetch parses each event into a Match, then stores the list in allMatches
 * and rebuilds the content adapter on the main thread. Tab clicks change currentTab, and
 * updateContent picks the adapter for that tab.
 */
package com.altaren.tv.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.altaren.tv.R
import com.altaren.tv.ui.Refreshable
import com.altaren.tv.ui.Searchable
import com.altaren.tv.util.HttpClientFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implementing Refreshable and Searchable lets a host call onRefresh and onSearch without knowing
 * the concrete fragment type.
 */
class StatisticsFragment : Fragment(), Refreshable, Searchable {

    /**
     * One client is created per fragment instance and reused by every fetch, including fetches
     * started by refreshes and card taps.
     */
    private val http: OkHttpClient = HttpClientFactory.createHttpClient(10, 10)
    /**
     * View references are set in onCreateView and are nullable, so every UI helper reaches them
     * through safe calls and does nothing once they are cleared.
     */
    private var rootView: View? = null
    private var rvCompetitions: RecyclerView? = null
    private var rvContent: RecyclerView? = null
    private var tvEmpty: TextView? = null
    private var tvTabMatches: TextView? = null
    private var tvTabStandings: TextView? = null
    private var tvTabStats: TextView? = null
    private var progress: View? = null

    // Competición mostrada en la lista horizontal; id es el código de liga de ESPN
    data class Competition(
        val id: String,
        val name: String,
        val league: String,
        val country: String,
        val logo: String,
        val color: String = "#FF6B9D"
    )

    /**
     * List order sets the card order in the strip, and index 0 is the competition loaded first;
     * each id is put unchanged into the scoreboard URL path.
     */
    private val competitions = listOf(
        Competition("uefa.champions",          "Champions League",   "UEFA",      "Europa",   "https://a.espncdn.com/media/motion/2018/1001/ss_20160831_UCL_500.png",      "#0066FF"),
        Competition("uefa.europa",             "Europa League",      "UEFA",      "Europa",   "https://a.espncdn.com/media/motion/2018/1001/ss_20160816_UEL_500.png",      "#FF9900"),
        Competition("spain.la_liga",           "La Liga",            "España",    "España",   "https://a.espncdn.com/media/motion/2018/1001/dm_201807_la_liga_500.png",   "#FF0000"),
        Competition("england.premier_league",  "Premier League",     "Inglaterra","Inglaterra","https://a.espncdn.com/media/motion/2018/1001/dm_180910_PL_500.png",         "#3700FF"),
        Competition("italy.serie_a",           "Serie A",            "Italia",    "Italia",   "https://a.espncdn.com/media/motion/2018/1001/dm_180911_SerieA_500.png",    "#0033CC"),
        Competition("germany.bundesliga",      "Bundesliga",         "Alemania",  "Alemania", "https://a.espncdn.com/media/motion/2018/1001/dm_180910_Bundesliga_500.png", "#000000"),
        Competition("france.ligue_1",          "Ligue 1",            "Francia",   "Francia",  "https://a.espncdn.com/media/motion/2018/1001/dm_180910_L1_500.png",         "#004687"),
        Competition("brazil.serie_a",          "Brasileirão",        "Brasil",    "Brasil",   "https://a.espncdn.com/media/motion/2018/1001/dm_180910_Brasileirao_500.png","#008000")
    )

    /**
     * fetchMatchesFromESPN reads this when the request is built, so it must be assigned before
     * loadCompetitionData is called for the new league to be fetched.
     */
    private var currentCompetition = competitions[0]
    /**
     * Holds one of the three TAB_ constants; the click guards and updateContent compare it by
     * string equality.
     */
    private var currentTab = TAB_MATCHES
    /**
     * Replaced as a whole after each fetch; updateContent hands the current reference to a new
     * MatchesAdapter.
     */
    private var allMatches = listOf<Match>()
    /**
     * Rows given to StandingsAdapter whenever the standings tab is selected.
     */
    private var allStandings = listOf<StandingsRow>()

    /**
     * Missing scores parse as 0, and kickoffTime keeps the event's raw date string with no
     * formatting.
     */
    data class Match(
        val id: String,
        val homeTeam: String,
        val awayTeam: String,
        val homeTeamLogo: String,
        val awayTeamLogo: String,
        val homeScore: Int,
        val awayScore: Int,
        val status: String,
        val kickoffTime: String,
        val stadium: String,
        val minute: Int = 0
    )

    /**
     * Of these fields, StandingsAdapter shows only rank, teamName, played and points.
     */
    data class StandingsRow(
        val rank: Int,
        val teamName: String,
        val teamLogo: String,
        val played: Int,
        val wins: Int,
        val draws: Int,
        val losses: Int,
        val goalsFor: Int,
        val goalsAgainst: Int,
        val goalDifference: Int,
        val points: Int
    )

    companion object {
        private const val TAB_MATCHES = "matches"
        private const val TAB_STANDINGS = "standings"
        private const val TAB_STATS = "stats"
    }

    /**
     * Builds the layout as a vertical root holding the tabs, the card strip and a weighted
     * FrameLayout, so the content area takes all the height left below the first two rows.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = requireContext()
        // Converts dp values to pixels: at density 2.0, 8 dp gives 16 px, and toInt truncates
        // fractional results such as 8 * 1.5 = 12.0.
        val density = ctx.resources.displayMetrics.density

        // Pestañas simples sin Material
        val tabsLayout = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = (8 * density).toInt()
            }
            setPadding(
                (12 * density).toInt(),
                (8 * density).toInt(),
                (12 * density).toInt(),
                0
            )
            gravity = Gravity.CENTER_VERTICAL

            // Tab partidos
            tvTabMatches = TextView(ctx).apply {
                text = "\u26bd Partidos"
                textSize = 12f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setPadding(
                    (16 * density).toInt(),
                    (8 * density).toInt(),
                    (16 * density).toInt(),
                    (8 * density).toInt()
                )
                isClickable = true
                isFocusable = true
                // Only the starting backgrounds differ between tabs; updateTabs changes text color
                // alone, so these backgrounds never change after creation.
                setBackgroundColor(0xFF1A1A1A.toInt())
                // The guard skips work when the active tab is clicked again; otherwise the tab is
                // recolored and the content adapter is replaced.
                setOnClickListener {
                    if (currentTab != TAB_MATCHES) {
                        currentTab = TAB_MATCHES
                        updateTabs()
                        updateContent()
                    }
                }
            }
            // Zero width with weight 1 on all three tabs splits the row's width equally after the
            // margins are taken out.
            addView(tvTabMatches, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))

            // Tab posiciones
            tvTabStandings = TextView(ctx).apply {
                text = "\ud83c\udfc6 Posiciones"
                textSize = 12f
                setTextColor(Color.GRAY)
                gravity = Gravity.CENTER
                setPadding(
                    (16 * density).toInt(),
                    (8 * density).toInt(),
                    (16 * density).toInt(),
                    (8 * density).toInt()
                )
                isClickable = true
                isFocusable = true
                setBackgroundColor(0xFF141414.toInt())
                setOnClickListener {
                    if (currentTab != TAB_STANDINGS) {
                        currentTab = TAB_STANDINGS
                        updateTabs()
                        updateContent()
                    }
                }
            }
            addView(tvTabStandings, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = (8 * density).toInt()
            })

            // Tab stats
            tvTabStats = TextView(ctx).apply {
                text = "\ud83d\udcca Estad\u00edsticas"
                textSize = 12f
                setTextColor(Color.GRAY)
                gravity = Gravity.CENTER
                setPadding(
                    (16 * density).toInt(),
                    (8 * density).toInt(),
                    (16 * density).toInt(),
                    (8 * density).toInt()
                )
                isClickable = true
                isFocusable = true
                setBackgroundColor(0xFF141414.toInt())
                setOnClickListener {
                    if (currentTab != TAB_STATS) {
                        currentTab = TAB_STATS
                        updateTabs()
                        updateContent()
                    }
                }
            }
            addView(tvTabStats, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = (8 * density).toInt()
            })
        }

        rvCompetitions = RecyclerView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = (8 * density).toInt()
            }
            layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            adapter = CompetitionAdapter()
            clipToPadding = false
            setPadding((12 * density).toInt(), 0, (12 * density).toInt(), 0)
            // The strip is not focusable itself but passes focus on, so directional focus lands on
            // the individual cards, which are focusable.
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            isFocusable = false
        }

        rvContent = RecyclerView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutManager = LinearLayoutManager(ctx)
            clipToPadding = false
            setPadding(0, 0, 0, (16 * density).toInt())
        }

        // Centered in the FrameLayout so it sits over the list while a load runs.
        progress = ProgressBar(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        }

        // The starting text stays only until showLoading hides this view when the first load
        // begins.
        tvEmpty = TextView(ctx).apply {
            textSize = 14f
            setTextColor(Color.GRAY)
            gravity = Gravity.CENTER
            text = "Cargando datos..."
        }

        val contentContainer = FrameLayout(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
            // FrameLayout draws later children above earlier ones, so the message and spinner
            // appear over the list.
            addView(rvContent)
            addView(progress)
            addView(tvEmpty)
        }

        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(0xFF0F0F0F.toInt())
            addView(tabsLayout)
            addView(rvCompetitions)
            addView(contentContainer)
        }

        rootView = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load starts here and not in onCreateView because loadCompetitionData launches
        // in viewLifecycleOwner's scope, which belongs to the created view.
        loadCompetitionData()
    }

    // The competition load in flight; a newer card's load cancels it, so its matches never land late.
    private var loadJob: Job? = null

    /**
     * Cancels any earlier job first, so a slow response for a card tapped earlier cannot overwrite
     * a newer selection; the view lifecycle scope also cancels the job when the view is destroyed.
     */
    private fun loadCompetitionData() {
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            showLoading(true)
            try {
                val matches = fetchMatchesFromESPN()
                // Must be assigned before updateContent, which reads allMatches to build the
                // adapter.
                allMatches = matches
                updateContent()
                // Called after the adapter swap, so the list becomes visible already holding the
                // new matches.
                showLoading(false)
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job simply ends; otherwise the general catch below would
                // catch it and show the error message for a load that was replaced on purpose.
                throw e
            } catch (e: Exception) {
                // fetchMatchesFromESPN already turns network and parse failures into an empty
                // list, so those failures show an empty list and do not reach this branch.
                e.printStackTrace()
                showEmpty("Error cargando datos")
            }
        }
    }

    /**
     * Switches to Dispatchers.IO because execute blocks the calling thread until the whole
     * response arrives.
     */
    private suspend fun fetchMatchesFromESPN(): List<Match> = withContext(Dispatchers.IO) {
        try {
            val url = "https://site.web.api.espn.com/apis/site/v2/sports/soccer/${currentCompetition.id}/scoreboard"
            val request = Request.Builder().url(url).get().build()
            val response = http.newCall(request).execute()

            // Closes the response on a non-success status so its connection is released, then
            // yields no matches instead of throwing.
            if (!response.isSuccessful) { response.close(); return@withContext emptyList() }

            // string() reads the entire body into memory, and a null body also gives an empty
            // result.
            val body = response.body?.string() ?: return@withContext emptyList()
            val root = JSONObject(body)
            val matches = mutableListOf<Match>()
            // A missing events array becomes an empty array, so the loop runs zero times and the
            // result is an empty list.
            val events = root.optJSONArray("events") ?: JSONArray()

            for (i in 0 until events.length()) {
                // Each event has its own try, so one malformed event is dropped and the other
                // events are kept.
                try {
                    val event = events.getJSONObject(i)
                    val match = parseMatchFromESPN(event)
                    matches.add(match)
                } catch (e: Exception) {
                    // Ignorar
                }
            }
            return@withContext matches
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext emptyList()
        }
    }

    /**
     * Reads only the first entry of competitions and takes competitors by position, index 0 as
     * home and 1 as away; with a single competitor the away side falls back to "Team" with score
     * 0.
     */
    private fun parseMatchFromESPN(event: JSONObject): Match {
        val competitions = event.optJSONArray("competitions") ?: JSONArray()
        if (competitions.length() == 0) {
            // An event without competitions becomes a placeholder match with empty names and
            // status "scheduled", and it is still added to the list.
            return Match("", "", "", "", "", 0, 0, "scheduled", "", "")
        }
        val competition = competitions.getJSONObject(0)

        val competitors = competition.optJSONArray("competitors") ?: JSONArray()
        val homeTeam = competitors.optJSONObject(0)
        val awayTeam = competitors.optJSONObject(1)

        // optInt in org.json also converts numeric strings, so a score sent as "2" becomes 2,
        // while a missing or non-numeric score becomes 0.
        return Match(
            id = event.optString("id", ""),
            homeTeam = homeTeam?.optString("name", "Team") ?: "Team",
            awayTeam = awayTeam?.optString("name", "Team") ?: "Team",
            homeTeamLogo = homeTeam?.optString("logo", "") ?: "",
            awayTeamLogo = awayTeam?.optString("logo", "") ?: "",
            homeScore = homeTeam?.optInt("score", 0) ?: 0,
            awayScore = awayTeam?.optInt("score", 0) ?: 0,
            status = competition.optString("status", "scheduled"),
            kickoffTime = event.optString("date", ""),
            stadium = competition.optJSONObject("venue")?.optString("fullName", "Stadium") ?: "Stadium"
        )
    }

    /**
     * Builds a new adapter on every call instead of updating an existing one; any value other than
     * the matches or standings tab, including stats, gets an empty matches list.
     */
    private fun updateContent() {
        val adapter = when (currentTab) {
            TAB_MATCHES -> MatchesAdapter(allMatches)
            TAB_STANDINGS -> StandingsAdapter(allStandings)
            else -> MatchesAdapter(emptyList<Match>())
        }
        rvContent?.adapter = adapter
    }

    /**
     * Only text color marks the active tab: white for the selected tab and gray for the other two.
     */
    private fun updateTabs() {
        val active = Color.WHITE
        val inactive = Color.GRAY

        tvTabMatches?.setTextColor(if (currentTab == TAB_MATCHES) active else inactive)
        tvTabStandings?.setTextColor(if (currentTab == TAB_STANDINGS) active else inactive)
        tvTabStats?.setTextColor(if (currentTab == TAB_STATS) active else inactive)
    }

    /**
     * Spinner and list are shown one at a time, and the message is hidden in both states.
     */
    private fun showLoading(show: Boolean) {
        progress?.visibility = if (show) View.VISIBLE else View.GONE
        rvContent?.visibility = if (show) View.GONE else View.VISIBLE
        tvEmpty?.visibility = View.GONE
    }

    /**
     * Shows only the message and hides both the spinner and the list.
     */
    private fun showEmpty(message: String) {
        tvEmpty?.visibility = View.VISIBLE
        tvEmpty?.text = message
        progress?.visibility = View.GONE
        rvContent?.visibility = View.GONE
    }

    /**
     * Reloads the current competition; an earlier load still running is cancelled inside
     * loadCompetitionData.
     */
    override fun onRefresh() {
        loadCompetitionData()
    }

    override fun onSearch(query: String) {
        // No implementado
    }

    /**
     * Clears view references so a fragment kept on the back stack does not hold the destroyed view
     * tree.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
        rvCompetitions = null
        rvContent = null
    }

    // Adapter simple para competiciones
    inner class CompetitionAdapter : RecyclerView.Adapter<CompetitionAdapter.VH>() {
        /**
         * Each card has a fixed size of 70 by 90 dp, with a 40 dp logo above a one-line name.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val density = parent.context.resources.displayMetrics.density
            val container = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(
                    (70 * density).toInt(),
                    (90 * density).toInt()
                )
                gravity = Gravity.CENTER
                setPadding(
                    (8 * density).toInt(),
                    (8 * density).toInt(),
                    (8 * density).toInt(),
                    (8 * density).toInt()
                )
                setBackgroundColor(0xFF1A1A1A.toInt())
                isFocusable = true
                isClickable = true
            }

            val logo = ImageView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    (40 * density).toInt(),
                    (40 * density).toInt()
                )
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

            val name = TextView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (4 * density).toInt()
                }
                textSize = 9f
                setTextColor(0xFFAAAAAA.toInt())
                maxLines = 1
                gravity = Gravity.CENTER
            }

            container.addView(logo)
            container.addView(name)

            return VH(logo, name)
        }

        /**
         * Glide.with(h.logo) ties the image request to the card's view, so a request for a
         * recycled card gives way to the next one.
         */
        override fun onBindViewHolder(h: VH, pos: Int) {
            val comp = competitions[pos]
            h.name.text = comp.name
            Glide.with(h.logo).load(comp.logo).into(h.logo)
            // Stores the tapped competition, rebinds every card through notifyDataSetChanged, then
            // starts the fetch that reads the new currentCompetition.
            h.itemView.setOnClickListener {
                currentCompetition = comp
                notifyDataSetChanged()
                loadCompetitionData()
            }
        }

        override fun getItemCount() = competitions.size

        /**
         * The item view is taken from logo.parent, which works only because onCreateViewHolder
         * adds logo to the container before building this holder; otherwise the parent is null and
         * the cast fails.
         */
        inner class VH(val logo: ImageView, val name: TextView) : RecyclerView.ViewHolder(logo.parent as View)
    }

    // Adapter para partidos
    inner class MatchesAdapter(val matches: List<Match>) : RecyclerView.Adapter<MatchesAdapter.VH>() {
        /**
         * Each match row is a 120 dp tall card holding a team line over a larger centered score
         * line.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val density = parent.context.resources.displayMetrics.density
            val container = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (120 * density).toInt()
                ).apply {
                    bottomMargin = (8 * density).toInt()
                }
                setPadding(
                    (12 * density).toInt(),
                    (12 * density).toInt(),
                    (12 * density).toInt(),
                    (12 * density).toInt()
                )
                setBackgroundColor(0xFF1A1A1A.toInt())
            }

            val homeTeam = TextView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                textSize = 13f
                setTextColor(Color.WHITE)
                // The framework id is set so the holder can find this view again with
                // findViewById.
                id = android.R.id.text1
            }

            val score = TextView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (8 * density).toInt()
                }
                textSize = 20f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                id = android.R.id.text2
            }

            container.addView(homeTeam)
            container.addView(score)

            return VH(container)
        }

        override fun onBindViewHolder(h: VH, pos: Int) {
            val match = matches[pos]
            // Both team names share the first line, for example "A vs B", and the score line shows
            // "2 - 1".
            h.homeTeam.text = "${match.homeTeam} vs ${match.awayTeam}"
            h.score.text = "${match.homeScore} - ${match.awayScore}"
        }

        override fun getItemCount() = matches.size

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            /**
             * If the id lookup fails, a detached TextView is used, so text bound to it is never
             * shown and binding does not crash.
             */
            val homeTeam: TextView = v.findViewById<TextView>(android.R.id.text1) ?: TextView(v.context)
            val score: TextView = v.findViewById<TextView>(android.R.id.text2) ?: TextView(v.context)
        }
    }

    // Adapter para standings
    inner class StandingsAdapter(val standings: List<StandingsRow>) : RecyclerView.Adapter<StandingsAdapter.VH>() {
        /**
         * Rows come from the item_standings_row layout resource, not from views built in code as
         * the other adapters do.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_standings_row,
                parent,
                false
            )
            return VH(view)
        }

        override fun onBindViewHolder(h: VH, pos: Int) {
            val row = standings[pos]
            h.tvPos.text = "${row.rank}"
            h.tvName.text = row.teamName
            h.tvPj.text = "${row.played}"
            h.tvPts.text = "${row.points}"
        }

        override fun getItemCount() = standings.size

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            /**
             * Every id must exist in the inflated layout, since these lookups have no fallback as
             * MatchesAdapter's do.
             */
            val tvPos: TextView = v.findViewById(R.id.tvStandingsPos)
            val tvName: TextView = v.findViewById(R.id.tvStandingsName)
            val tvPj: TextView = v.findViewById(R.id.tvStandingsPj)
            val tvPts: TextView = v.findViewById(R.id.tvStandingsPts)
        }
    }
}
