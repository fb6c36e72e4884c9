package com.altaren.tv.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.R
import com.altaren.tv.data.model.AgendaEvent
import com.altaren.tv.databinding.FragmentAgendaBinding
import com.altaren.tv.databinding.ItemAgendaBinding
import com.altaren.tv.ui.AdManager
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.Refreshable
import com.altaren.tv.ui.Searchable
import com.altaren.tv.ui.notifications.EventNotificationService
import com.altaren.tv.ui.player.StreamInterceptActivity
import com.bumptech.glide.Glide
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Agenda: today's events from the feed, in local time, live ones marked, favourites first. A row
 * opens its stream options; an option goes to the stream finder as an agenda event, so the players
 * return here on Back.
 */
class AgendaFragment : Fragment(), Searchable, Refreshable {

    private var _binding: FragmentAgendaBinding? = null
    private val binding get() = _binding!!

    private lateinit var favorites: FavoritesManager
    private var allEvents: List<AgendaEvent> = emptyList()
    private var shown: List<AgendaEvent> = emptyList()
    private var query = ""
    /** Id of the event whose options are open, or null. */
    private var openId: String? = null

    private val adapter = EventsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAgendaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        favorites = FavoritesManager(requireContext())
        binding.rvAgenda.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAgenda.adapter = adapter
        loadEvents()
    }

    // ── Carga ─────────────────────────────────────────────────────────────────

    private fun loadEvents() {
        val b = _binding ?: return
        b.tvLoading.text = "Cargando eventos…"
        b.tvLoading.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val feed = EventNotificationService.fetchEvents()
            val date = EventNotificationService.getFirstEventDate()
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val nowUtcMin = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE)
            val events = feed.map { ev ->
                val options = ev.options.mapIndexed { i, opt ->
                    val name = opt.name.ifEmpty { EventNotificationService.resolveStreamName(opt.url) }
                    EventNotificationService.StreamOption(name.ifEmpty { "Opción ${i + 1}" }, opt.url)
                }
                AgendaEvent(
                    // Events are keyed by title and feed time, as the notification worker does.
                    id = "${ev.title}|${ev.time}",
                    event = ev.title,
                    channel = listOf(ev.category, ev.language).filter { it.isNotBlank() }.joinToString(" · "),
                    time = EventNotificationService.toLocalTimeStr(ev.time),
                    day = if (EventNotificationService.isNextDay(ev.time, nowUtcMin)) "Mañana" else "Hoy",
                    iconUrl = EventNotificationService.resolveIconUrl(ev.title, ev.category),
                    options = options,
                    diffMin = EventNotificationService.calcDiffMin(ev.time)
                )
            }
            favorites.loadFavoritesIntoEvents(events)
            allEvents = favorites.sortEventsByFavorites(events)
            val bb = _binding ?: return@launch
            bb.tvAgendaTitle.text = if (date != null) "Agenda · $date" else "Agenda"
            applyFilter()
        }
    }

    private fun applyFilter() {
        val b = _binding ?: return
        val q = query.trim()
        shown = if (q.isEmpty()) allEvents
                else allEvents.filter { it.event.contains(q, true) || it.channel.contains(q, true) }
        adapter.notifyDataSetChanged()
        b.tvLoading.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
        if (shown.isEmpty()) b.tvLoading.text =
            if (allEvents.isEmpty()) "No se pudieron cargar los eventos" else "Sin resultados para \"$q\""
    }

    /** A live event started up to two hours ago; one that starts later shows its day. */
    private fun isLive(ev: AgendaEvent) = ev.diffMin in 0..120

    private fun toggleFavorite(ev: AgendaEvent) {
        if (ev.isFavorite) favorites.removeFavorite(ev.id) else favorites.addFavorite(ev.id)
        ev.isFavorite = !ev.isFavorite
        // Favourites first; the sort is stable, so the feed order holds inside each group.
        allEvents = favorites.sortEventsByFavorites(allEvents)
        applyFilter()
    }

    private fun openOption(ev: AgendaEvent, option: EventNotificationService.StreamOption) {
        val act = activity ?: return
        AdManager.showAdThenDo(act) {
            StreamInterceptActivity.start(act, option.url, ev.event, fromAgenda = true)
        }
    }

    // ── MainActivity ──────────────────────────────────────────────────────────

    /** Back closes an open option list first. */
    fun onBackPressedInternal(): Boolean {
        if (openId == null) return false
        openId = null
        adapter.notifyDataSetChanged()
        return true
    }

    fun focusFirstItem() {
        val rv = _binding?.rvAgenda ?: return
        rv.post { (rv.layoutManager?.findViewByPosition(0) ?: rv).requestFocus() }
    }

    override fun onSearch(query: String) { this.query = query; applyFilter() }

    override fun onRefresh() { openId = null; loadEvents() }

    override fun onDestroyView() { super.onDestroyView(); _binding = null }

    // ── Adapter ───────────────────────────────────────────────────────────────

    private inner class EventsAdapter : RecyclerView.Adapter<EventsAdapter.VH>() {
        inner class VH(val b: ItemAgendaBinding) : RecyclerView.ViewHolder(b.root)

        override fun getItemCount() = shown.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(ItemAgendaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(h: VH, pos: Int) {
            val ev = shown[pos]
            val b = h.b
            b.tvEventName.text = ev.event
            b.tvEventSubtitle.text = ev.channel
            b.tvEventTime.text = ev.time
            b.tvEventDate.text = if (isLive(ev)) "● EN VIVO" else ev.day
            b.tvEventDate.setTextColor(if (isLive(ev)) Color.parseColor("#FF1744") else Color.parseColor("#B8B8C2"))
            if (ev.iconUrl.isNotEmpty()) Glide.with(b.ivCategoryIcon).load(ev.iconUrl).placeholder(R.drawable.ic_tv).into(b.ivCategoryIcon)
            else b.ivCategoryIcon.setImageResource(R.drawable.ic_tv)

            b.ivFavoriteIcon.setImageResource(if (ev.isFavorite) R.drawable.ic_favorite_filled else R.drawable.ic_favorite_outline)
            // The container is the TV target; without it (portrait) the icon itself is.
            (b.btnFavoriteContainer ?: b.ivFavoriteIcon).setOnClickListener { toggleFavorite(ev) }

            val open = ev.id == openId
            b.submenuContainer.removeAllViews()
            b.submenuContainer.visibility = if (open) View.VISIBLE else View.GONE
            b.dividerSubmenu.visibility = if (open) View.VISIBLE else View.GONE
            if (open) {
                if (ev.options.isEmpty()) b.submenuContainer.addView(optionView(h, "Sin enlaces disponibles", null))
                ev.options.forEach { opt -> b.submenuContainer.addView(optionView(h, "▶  ${opt.name}") { openOption(ev, opt) }) }
            }

            b.root.isFocusable = true
            b.root.setOnClickListener {
                openId = if (open) null else ev.id
                notifyDataSetChanged()
            }
            b.root.setOnKeyListener { _, key, event ->
                if (pos == 0 && event.action == KeyEvent.ACTION_DOWN && key == KeyEvent.KEYCODE_DPAD_UP) {
                    (activity as? MainActivity)?.focusTopNav(); true
                } else false
            }
        }

        private fun optionView(h: VH, label: String, onClick: (() -> Unit)?): TextView {
            val ctx = h.itemView.context
            val d = ctx.resources.displayMetrics.density
            return TextView(ctx).apply {
                text = label
                textSize = 14f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER_VERTICAL
                setPadding((16 * d).toInt(), (10 * d).toInt(), (16 * d).toInt(), (10 * d).toInt())
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { topMargin = (4 * d).toInt() }
                if (onClick != null) {
                    isFocusable = true; isClickable = true
                    setBackgroundResource(R.drawable.settings_btn_bg)
                    setOnClickListener { onClick() }
                }
            }
        }
    }
}
