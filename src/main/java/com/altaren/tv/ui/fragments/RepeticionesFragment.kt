package com.altaren.tv.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.databinding.FragmentRepeticionesBinding
import com.altaren.tv.databinding.ItemRepeticionCardBinding
import com.altaren.tv.databinding.ItemRepeticionCategoriaBinding
import com.altaren.tv.ui.AdManager
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.Refreshable
import com.altaren.tv.ui.Searchable
import com.altaren.tv.ui.fragments.AdultFragment.Categoria
import com.altaren.tv.ui.fragments.AdultFragment.Repeticion
import com.altaren.tv.ui.player.PlayerActivity
import com.altaren.tv.ui.player.StreamInterceptActivity
import com.altaren.tv.util.HttpClientFactory
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray

/**
 * Repeticiones: full matches by league, one horizontal row of cards per category. AdultFragment's
 * twin (same models, same part labels, same card layout ids), without the lock and the gallery.
 */
class RepeticionesFragment : Fragment(), Refreshable, Searchable {

    private val http = HttpClientFactory.createHttpClient(10L, 15L)

    private var _binding: FragmentRepeticionesBinding? = null
    private val binding get() = _binding!!

    private var currentQuery = ""

    // The project names no replay lists: one JSON per league the Standings section shows.
    private val categorias = listOf(
        Categoria("La Liga",        "https://media-host.example/repeticiones/laliga.json"),
        Categoria("Premier League", "https://media-host.example/repeticiones/premier.json"),
        Categoria("Champions",      "https://media-host.example/repeticiones/champions.json"),
        Categoria("Serie A",        "https://media-host.example/repeticiones/seriea.json"),
        Categoria("Bundesliga",     "https://media-host.example/repeticiones/bundesliga.json"),
        Categoria("Ligue 1",        "https://media-host.example/repeticiones/ligue1.json"),
        Categoria("Brasileirão",    "https://media-host.example/repeticiones/brasileirao.json"),
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRepeticionesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvRepeticiones.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvRepeticiones.adapter = CategoriasAdapter()
        loadAll()
    }

    // ── Carga ─────────────────────────────────────────────────────────────────

    private fun loadAll() {
        val b = _binding ?: return
        b.progressRepeticiones.visibility = View.VISIBLE
        b.tvEmptyRepeticiones.visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch {
            var anyLoaded = false
            // One category at a time, each row redrawn as soon as its JSON is in; a category that
            // fails stays empty and hidden, the others still load.
            for (cat in categorias) {
                val items = withContext(Dispatchers.IO) { fetchCategoria(cat.jsonUrl) }
                cat.items.clear(); cat.items.addAll(items)
                if (items.isNotEmpty()) anyLoaded = true
                _binding?.rvRepeticiones?.adapter?.notifyDataSetChanged()
            }
            val bb = _binding ?: return@launch
            bb.progressRepeticiones.visibility = View.GONE
            bb.tvEmptyRepeticiones.visibility = if (anyLoaded) View.GONE else View.VISIBLE
            bb.tvEmptyRepeticiones.text = "No se pudo cargar el contenido"
        }
    }

    private fun fetchCategoria(url: String): List<Repeticion> = try {
        val body = http.newCall(Request.Builder().url(url).get().build()).execute().use { res ->
            if (res.isSuccessful) res.body?.string() ?: "" else ""
        }
        val arr = JSONArray(body.trim())
        (0 until arr.length()).mapNotNull { i ->
            val o = arr.optJSONObject(i) ?: return@mapNotNull null
            val title = o.optString("title", "")
            val link = o.optString("url", "")
            if (title.isEmpty() || link.isEmpty()) null
            else Repeticion(title, o.optString("league", ""), o.optString("fecha", ""),
                o.optString("img", ""), link, o.optString("video", ""))
        }
    } catch (e: Exception) {
        Log.e("RepeticionesFragment", "Error $url: ${e.message}")
        emptyList()
    }

    // ── Abrir ─────────────────────────────────────────────────────────────────

    private fun abrirItem(rep: Repeticion) {
        AdManager.showAdThenDo(requireActivity()) {
            // A direct video file plays in the native player; otherwise its parts (get, get2 …).
            if (listOf(".mp4", ".m3u8", ".mkv").any { rep.url.endsWith(it, true) }) {
                startActivity(Intent(requireContext(), PlayerActivity::class.java).apply {
                    putExtra("player_url", rep.url)
                    putExtra("player_title", rep.title)
                    putExtra("player_force_vod", true)
                })
                return@showAdThenDo
            }
            val parts = AdultFragment.extractParts(rep.url)
            if (parts.size <= 1) launchPart(parts.first(), rep.title)
            else AlertDialog.Builder(requireContext(), android.R.style.Theme_Material_Dialog)
                .setTitle(rep.title)
                .setItems(parts.indices.map { AdultFragment.PART_LABELS.getOrElse(it) { "Parte ${it + 1}" } }.toTypedArray()) { _, which ->
                    launchPart(parts[which], rep.title)
                }
                .setNegativeButton("Cancelar", null)
                .show()
        }
    }

    private fun launchPart(partUrl: String, title: String) {
        val fullUrl = if (partUrl.startsWith("http")) partUrl else "https://media-host.example$partUrl"
        startActivity(Intent(requireContext(), StreamInterceptActivity::class.java).apply {
            putExtra("intercept_url", fullUrl)
            putExtra("intercept_title", title)
            putExtra("player_force_vod", true)
        })
    }

    // ── Searchable / Refreshable / foco ───────────────────────────────────────

    override fun onSearch(query: String) {
        currentQuery = query
        _binding?.rvRepeticiones?.adapter?.notifyDataSetChanged()
    }

    private fun filtered(cat: Categoria): List<Repeticion> {
        val q = currentQuery.trim()
        return if (q.isEmpty()) cat.items
        else cat.items.filter { it.title.contains(q, true) || it.league.contains(q, true) }
    }

    override fun onRefresh() { loadAll() }

    fun focusFirstItem() {
        val rv = _binding?.rvRepeticiones ?: return
        rv.post {
            val row = rv.layoutManager?.findViewByPosition(0) as? ViewGroup
            val inner = row?.let { ItemRepeticionCategoriaBinding.bind(it).rvCategoria }
            (inner?.layoutManager?.findViewByPosition(0) ?: rv).requestFocus()
        }
    }

    override fun onDestroyView() { super.onDestroyView(); _binding = null }

    // ── Adapters ──────────────────────────────────────────────────────────────

    private inner class CategoriasAdapter : RecyclerView.Adapter<CategoriasAdapter.VH>() {
        inner class VH(val b: ItemRepeticionCategoriaBinding) : RecyclerView.ViewHolder(b.root)

        override fun getItemCount() = categorias.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(ItemRepeticionCategoriaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(h: VH, pos: Int) {
            val cat = categorias[pos]
            val items = filtered(cat)
            h.b.tvCategoriaNombre.text = cat.nombre
            // A row with nothing to show (not loaded, or no match for the search) takes no room.
            val hide = items.isEmpty()
            h.itemView.visibility = if (hide) View.GONE else View.VISIBLE
            (h.itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
                it.height = if (hide) 0 else RecyclerView.LayoutParams.WRAP_CONTENT
                h.itemView.layoutParams = it
            }
            h.b.rvCategoria.layoutManager = LinearLayoutManager(h.itemView.context, RecyclerView.HORIZONTAL, false)
            h.b.rvCategoria.adapter = CardsAdapter(items, firstRow = pos == categorias.indexOfFirst { filtered(it).isNotEmpty() })
        }
    }

    private inner class CardsAdapter(private val items: List<Repeticion>, private val firstRow: Boolean) :
        RecyclerView.Adapter<CardsAdapter.VH>() {
        inner class VH(val b: ItemRepeticionCardBinding) : RecyclerView.ViewHolder(b.root)

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(ItemRepeticionCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(h: VH, pos: Int) {
            val rep = items[pos]
            h.b.tvRepeticionTitle.text = rep.title
            h.b.tvRepeticionLeague.text = rep.league
            h.b.tvRepeticionFecha.text = rep.fecha
            h.b.tvBadge.visibility = View.GONE
            h.b.llViews.visibility = View.GONE
            if (rep.img.isNotEmpty()) Glide.with(h.b.ivRepeticionThumb).load(rep.img).centerCrop().into(h.b.ivRepeticionThumb)
            h.itemView.isFocusable = true
            h.itemView.setOnFocusChangeListener { _, has ->
                h.b.focusBorderRepeticion.visibility = if (has) View.VISIBLE else View.INVISIBLE
            }
            h.itemView.setOnClickListener { abrirItem(rep) }
            h.itemView.setOnKeyListener { _, key, event ->
                if (firstRow && event.action == KeyEvent.ACTION_DOWN && key == KeyEvent.KEYCODE_DPAD_UP) {
                    (activity as? MainActivity)?.focusTopNav(); true
                } else false
            }
        }
    }
}
