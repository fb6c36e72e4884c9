package com.altaren.tv.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altaren.tv.R
import com.altaren.tv.data.model.Channel
import com.altaren.tv.data.repository.ContentRepository
import com.altaren.tv.databinding.FragmentChannelsBinding
import com.altaren.tv.ui.AdOverlay
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.Refreshable
import com.altaren.tv.ui.Searchable
import com.altaren.tv.ui.adapter.ChannelAdapter
import com.altaren.tv.ui.player.FullScreenPlayerActivity
import com.altaren.tv.ui.player.PlayerManager
import com.altaren.tv.ui.player.StreamInterceptActivity
import com.altaren.tv.ui.utils.ChannelOptionsProcessor
import kotlinx.coroutines.launch

class ChannelsFragment : Fragment(), Searchable, Refreshable {

    private val repository = ContentRepository()
    private lateinit var adapter: ChannelAdapter
    private var allChannels: List<Channel> = emptyList()
    private var filteredChannels: List<Channel> = emptyList()

    private var _binding: FragmentChannelsBinding? = null
    private val binding get() = _binding!!

    private var selectedCategory = "Todos"
    private var currentChannel: Channel? = null
    private var isFullScreenOpen = false
    private var isMuted = false
    private var isLocked = false
    private var isPaused = false

    private var favorites = mutableSetOf<String>()

    private val favoriteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The receiver is registered only between onResume and onStop, so requireContext does
            // not run while the fragment is detached.
            val prefs = requireContext().getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
            // This replaces the in-memory set with whatever another screen saved, then refreshes
            // the icons and, if shown, the Favoritos list.
            favorites = prefs.getStringSet("favorites", mutableSetOf())!!.toMutableSet()
            updateFavoriteIcon()
            if (selectedCategory == "Favoritos") filterByCategory("Favoritos")
        }
    }

    // The full-screen player's previous/next: registered for the life of the view, because the
    // full-screen activity covers (and stops) this fragment while it sends them.
    private val navigateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (_binding != null) navigateChannel(intent?.getIntExtra("direction", 0) ?: 0)
        }
    }

    private val hideOverlayRunnable = Runnable { hidePlayerOverlay() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChannelsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navFilter = IntentFilter("com.altaren.tv.NAVIGATE_CHANNEL")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(navigateReceiver, navFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(navigateReceiver, navFilter)
        }

        val prefs = requireContext().getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
        // The set returned by getStringSet is copied before use, because that instance must not be
        // modified. Every reload of favorites repeats the copy.
        favorites = prefs.getStringSet("favorites", mutableSetOf())!!.toMutableSet()

        adapter = ChannelAdapter { channel ->
            AdOverlay.channelSelectedThen(requireActivity()) {
                // The ad overlay may call back after the fragment has been detached. Without the
                // isAdded check, playChannel would fail on requireContext.
                if (isAdded) playChannel(channel)
            }
        }

        binding.rvChannels.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ChannelsFragment.adapter
            // Rows are assumed not to change the RecyclerView's own size, so adapter updates skip
            // a full re-measure.
            setHasFixedSize(true)  // optimización: no recalcular layout por ítem
            setItemViewCacheSize(20)
            // View type 0 may keep up to 30 recycled rows, on top of the 20 cached off-screen
            // ones.
            recycledViewPool.setMaxRecycledViews(0, 30)
        }

        // D-pad navigation config
        setupDpadNavigation()

        PlayerManager.init(requireContext(), binding.playerView)
        // Mostrar "sin señal" al inicio hasta que cargue algo
        binding.noStreamLayout.visibility = android.view.View.VISIBLE

        // Controlar indicador de carga desde PlayerManager (ExoPlayer)
        PlayerManager.onBufferingChanged = { isBuffering ->
            activity?.runOnUiThread {
                // The buffering callback can fire after onDestroyView has cleared the binding.
                if (_binding == null) return@runOnUiThread
                if (isBuffering) {
                    // Exo está buffering → mostrar loading
                    binding.tvLoadingTimeout?.visibility = android.view.View.VISIBLE
                } else {
                    // Playing o Idle → ocultar loading
                    binding.tvLoadingTimeout?.visibility = android.view.View.GONE
                }
            }
        }

        updateInfoButtons("canales")

        binding.playerView.setOnClickListener {
            if (isLocked) return@setOnClickListener
            // Fullscreen opens only once a stream URL is loaded; while locked, taps are ignored.
            if (PlayerManager.currentUrl.isNotEmpty()) openFullScreen()
        }
        binding.playerSection.setOnClickListener {
            if (isLocked) return@setOnClickListener
            if (PlayerManager.currentUrl.isNotEmpty()) openFullScreen()
        }
        binding.ivFullScreen?.setOnClickListener {
            hidePlayerOverlay()
            openFullScreen()
        }
        binding.ivFavorite?.setOnClickListener { toggleFavorite() }
        // También el favorito de la barra de información
        binding.ivFavoriteInfoBar?.apply {
            isClickable = true
            isFocusable = true
            setOnClickListener { toggleFavorite() }
        }
        binding.ivMute?.setOnClickListener { toggleMute() }
        binding.ivPrevChannel?.setOnClickListener { navigateChannel(-1) }
        binding.ivNextChannel?.setOnClickListener { navigateChannel(1) }
        binding.ivPlayPause?.setOnClickListener { togglePlayPause() }
        binding.ivLockScreen?.setOnClickListener { toggleLock() }
        binding.btnCanalesText?.setOnClickListener {
            filterByCategory("Todos")
            updateInfoButtons("canales")
        }
        binding.btnFavoritosText?.setOnClickListener {
            if (selectedCategory == "Favoritos") {
                filterByCategory("Todos")
                updateInfoButtons("canales")
            } else {
                filterByCategory("Favoritos")
                updateInfoButtons("favoritos")
            }
        }

        loadChannels()
    }

    /** Indica si la orientación actual es horizontal. */
    private fun isLandscape(): Boolean {
        val orientation = resources.configuration.orientation
        return orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
    }

    /** Detecta si el dispositivo soporta leanback (Android TV) */
    private fun isTV(): Boolean {
        return requireActivity().packageManager
            .hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK)
    }

    /**
     * Configura D-pad para tablet landscape Y Android TV.
     * En portrait sin leanback no aplica.
     *
     * Reglas:
     * - Canal item       RIGHT -> player
     *                    UP    -> categorías (solo desde el primer item)
     * - Categorías       UP    -> top nav (MainActivity)
     *                    DOWN  -> lista canales
     * - FavoriteInfoBar  LEFT  -> lista canales
     *                    OK    -> toggle favorito
     *                    UP    -> player
     * - Player           UP    -> categorías
     *                    LEFT  -> lista canales
     *                    DOWN  -> FavoriteInfoBar (si existe), sino FavoriteBtn
     *                    OK    -> abre fullscreen
     */
    private fun setupDpadNavigation() {
        // Orientation and leanback are checked once when the view is created. Rotating the device
        // later does not add or remove these key handlers.
        if (!isLandscape() && !isTV()) return

        // ── Teclas D-pad en cada item de la lista al adjuntarse ──
        binding.rvChannels.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                applyChannelItemKeys(view)
            }
            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        
        // ── Captura D-pad a nivel RecyclerView: RIGHT -> player, UP -> categorías ──
        binding.rvChannels.apply {
            // The list itself never holds focus. FOCUS_AFTER_DESCENDANTS makes it focusable only
            // if no row can take focus.
            isFocusable = false
            isFocusableInTouchMode = false
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Derecha → player
                        binding.playerSection.requestFocus()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Arriba → categorías si es el primer item
                        val lm = binding.rvChannels.layoutManager as? LinearLayoutManager
                            ?: return@setOnKeyListener false
                        // This returns NO_POSITION (-1) when no row is fully visible. UP then
                        // falls through to the row's own handling.
                        val firstVisible = lm.findFirstCompletelyVisibleItemPosition()
                        if (firstVisible == 0) {
                            focusFirstCategory()
                            true
                        } else {
                            false // dejar que el hijo maneje
                        }
                    }
                    else -> false
                }
            }
        }

        // ── Categorías: UP -> top nav | DOWN -> lista | LEFT/RIGHT -> primer chip ──
        binding.categoryScrollView?.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    (activity as? MainActivity)?.focusTopNav()
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Abajo → lista de canales
                    focusFirstChannelItem()
                    true
                }
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Ir al primer chip de la lista
                    binding.categoryContainer.getChildAt(0)?.requestFocus()
                    true
                }
                else -> false
            }
        }
        binding.categoryContainer.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    (activity as? MainActivity)?.focusTopNav()
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    focusFirstChannelItem()
                    true
                }
                else -> false // LEFT/RIGHT los maneja cada chip
            }
        }

        // ── Player: foco + LEFT -> lista canales | DOWN -> barra inferior ──
        binding.playerSection.apply {
            isFocusable = true
            isFocusableInTouchMode = false
            setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        focusFirstCategory()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        if (!isLocked && PlayerManager.currentUrl.isNotEmpty()) {
                            openFullScreen()
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        focusFirstChannelItem()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // Si FavoriteInfoBar existe → ir ahí; sino → botón de favorito
                        val infoBar = binding.ivFavoriteInfoBar
                        // DOWN goes to the info-bar favorite when the layout has one, otherwise to
                        // the player favorite button.
                        if (infoBar != null) infoBar.requestFocus()
                        else binding.ivFavorite?.requestFocus()
                        true
                    }
                    else -> false
                }
            }
            // Borde rojo en foco (como foreground)
            setOnFocusChangeListener { view, hasFocus ->
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(Color.TRANSPARENT)
                    // Without focus, the foreground is a transparent rectangle with no stroke,
                    // which clears the 3 px border.
                    if (hasFocus) setStroke(3, Color.parseColor("#E53935"))
                }
                view.foreground = drawable
            }
        }

        // ── FavoriteInfoBar: LEFT -> lista | OK -> toggle favorito | UP -> player ──
        binding.ivFavoriteInfoBar?.apply {
            isFocusable = true
            isFocusableInTouchMode = false
            setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        focusFirstChannelItem()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        toggleFavorite()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        binding.playerSection.requestFocus()
                        true
                    }
                    else -> false
                }
            }
            setOnFocusChangeListener { view, hasFocus ->
                view.alpha = if (hasFocus) 1.0f else 0.75f
                view.background = if (hasFocus)
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_button_focus_bg)
                else null
            }
        }
    }

    /** Hace foco en el chip de la categoría seleccionada (o el primero).
     *  Desactiva el foco de los items de la lista de canales. */
    private fun focusFirstCategory() {
        val scroll = binding.categoryScrollView
        val container = binding.categoryContainer
        scroll.smoothScrollTo(0, 0)
        // Desactivar foco en todos los items del RV para que las categorías se lleven el foco
        for (i in 0 until binding.rvChannels.childCount) {
            binding.rvChannels.getChildAt(i)?.isFocusable = false
        }
        // Encontrar la categoría actualmente seleccionada o el primer chip
        val indexToFocus = (0 until container.childCount).indexOfFirst {
            (container.getChildAt(it) as? TextView)?.text == selectedCategory
        }.takeIf { it >= 0 } ?: 0
        // If no chip's text equals selectedCategory, the first chip is used. If there are no
        // chips, focus goes to the scroll view.
        val target = container.getChildAt(indexToFocus) ?: container.getChildAt(0)
        if (target != null) {
            target.requestFocus()
        } else {
            scroll.requestFocus()
        }
    }

    /** Hace foco en el canal actual de la lista (o el primero).
     *  Primero restituye isFocusable en los items visibles para que puedan recibir foco. */
    private fun focusFirstChannelItem() {
        val lm = binding.rvChannels.layoutManager as? LinearLayoutManager ?: return
        // If no channel is current, or it is missing from the filtered list, position 0 is used.
        val targetPosition = currentChannel?.let { channel ->
            filteredChannels.indexOfFirst { it.id == channel.id }
        }?.takeIf { it >= 0 } ?: 0

        binding.rvChannels.scrollToPosition(targetPosition)
        // The nested post runs the body two messages later, after the layout pass that
        // scrollToPosition requested. Only then can findViewByPosition return the target row
        // instead of null.
        binding.rvChannels.post {
            binding.rvChannels.post {
                // Reactivar foco en items
                for (i in 0 until binding.rvChannels.childCount) {
                    binding.rvChannels.getChildAt(i)?.isFocusable = true
                }
                // Intentar foco en el target si existe
                val view = lm.findViewByPosition(targetPosition)
                if (view != null) {
                    view.isFocusable = true
                    view.requestFocus()
                } else {
                    val fallback = binding.rvChannels.getChildAt(0)
                    if (fallback != null) {
                        fallback.isFocusable = true
                        fallback.requestFocus()
                    }
                }
            }
        }
    }

    /** Hace focusable un child del RecyclerView (no en touch mode)
     *  y le asigna el onKeyListener para el D-pad. */
    private fun applyChannelItemKeys(itemView: View) {
        itemView.isFocusable = true
        itemView.isFocusableInTouchMode = false
        itemView.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Ir al player
                    binding.playerSection.requestFocus()
                    true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Si es el primer item → categorías
                    val pos = binding.rvChannels.getChildAdapterPosition(itemView)
                    // getChildAdapterPosition is NO_POSITION for a row being removed, so UP is not
                    // consumed there.
                    if (pos == 0) {
                        focusFirstCategory()
                        true
                    } else false
                }
                else -> false
            }
        }
    }

    private fun restoreLastSelection(restoreChannel: Channel?) {
        // Ya hay canal seleccionado, no tocar
        if (currentChannel != null) return

        if (allChannels.isEmpty()) return

        val lastId  = PlayerManager.getLastChannelId()
        val lastUrl = PlayerManager.getLastChannelUrl()

        // Prioridad: restoreChannel > PlayerManager (persistido) > fallback
        val target: Channel = when {
            restoreChannel != null -> {
                // Volver al canal que estaba activo antes del refresh
                allChannels.find { it.id == restoreChannel.id }
                    ?: allChannels.find { it.url == restoreChannel.url }
                    ?: allChannels.first()
            }
            lastId.isNotEmpty() -> {
                allChannels.find { it.id == lastId }
                    ?: allChannels.find { it.url == lastUrl }
                    ?: allChannels.first()
            }
            else -> allChannels.first()
        }

        // Marcar visualmente sin llamar playChannel()
        currentChannel = target
        adapter.selectChannel(target)
        val idx = filteredChannels.indexOfFirst { it.id == target.id }
        if (idx >= 0) binding.rvChannels.scrollToPosition(idx)

        binding.tvCurrentChannelName.text = target.name
        binding.noStreamLayout.visibility  = android.view.View.GONE
        if (target.logo.isNotEmpty()) {
            Glide.with(requireContext()).load(target.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.ivCurrentChannelLogo)
        }
        updateFavoriteIcon()
        // Embed channels are never played inline; only the "no signal" placeholder is shown for
        // them.
        if (!target.type.equals("embed", ignoreCase = true)) {
            try {
                val exoPlayer = PlayerManager.getPlayer(requireContext())
                if (binding.playerView.player == null) binding.playerView.player = exoPlayer
                PlayerManager.play(target.url, target.subtitle)
                // Pausar si el fragment no está visible
                if (isHidden) PlayerManager.pause()
            } catch (_: Exception) { binding.noStreamLayout.visibility = android.view.View.VISIBLE }
        } else {
            binding.noStreamLayout.visibility = android.view.View.VISIBLE
        }
    }

    private fun loadChannels(restoreChannel: Channel? = null) {
        // The cache path is synchronous and skips the loader. A loaded but empty cache still falls
        // through to the flow.
        val cacheAvailable = ContentRepository.cacheLoaded &&
                             ContentRepository.cachedChannels.isNotEmpty()
        if (cacheAvailable) {
            allChannels = ContentRepository.cachedChannels
            adapter.setAllChannels(allChannels)
            setupCategories(); filterByCategory(selectedCategory)
            restoreLastSelection(restoreChannel)
            return
        }
        showLoading(true)
        // The flow may emit more than once. Each non-empty emission rebuilds the list and chips,
        // but restoring the selection and hiding the loader happen only on the first one.
        var firstBatchReceived = false

        // Tied to the view, so a load still running when the view goes stops with it.
        viewLifecycleOwner.lifecycleScope.launch {
            repository.loadAllChannelsFlow().collect { channels ->
                if (channels.isNotEmpty()) {
                    allChannels = channels
                    adapter.setAllChannels(allChannels)
                    setupCategories()
                    filterByCategory(selectedCategory)
                    if (!firstBatchReceived) {
                        firstBatchReceived = true
                        restoreLastSelection(restoreChannel)
                        showLoading(false)
                    }
                }
            }
            // This runs only after the flow completes. If no emission was non-empty, the built-in
            // list is shown. That path does not call restoreLastSelection, so no channel starts
            // out selected.
            if (allChannels.isEmpty()) {
                allChannels = getFallbackChannels()
                adapter.setAllChannels(allChannels)
                setupCategories(); filterByCategory(selectedCategory)
                showLoading(false)
            }
        }
    }

    private fun showLoading(loading: Boolean) {
        // Guard: si el fragment fue destruido mientras el coroutine seguía corriendo,
        // _binding ya es null y el acceso lanza excepción.
        try {
            binding.pbPlayerLoading.visibility = if (loading) android.view.View.VISIBLE else android.view.View.GONE
            binding.tvLoadingTimeout?.visibility = if (loading) android.view.View.VISIBLE else android.view.View.GONE
            // Cancelar cualquier timeout pendiente
            binding.pbPlayerLoading.removeCallbacks(hideLoadingTimeoutRunnable)
        } catch (_: Exception) { }
    }

    private val hideLoadingTimeoutRunnable = Runnable {
        if (_binding != null) {
            binding.tvLoadingTimeout?.visibility = android.view.View.VISIBLE
        }
    }

    private fun setupCategories() {
        val hasSpecialCategories = allChannels.any { it.type.equals("embed", ignoreCase = true) }
        val specialCategories = if (hasSpecialCategories) listOf("AltaRen TV") else emptyList()
        // Categorías extra para tablet landscape Y Android TV
        val extraCategories = if (isLandscape() || isTV()) listOf("Favoritos") else emptyList()
        val fixedCats = listOf("Todos") + specialCategories + extraCategories

        // Orden: categorías populares primero, luego resto alfabético.
        // Adultos / 18+ al final de las priorizadas.
        val popularOrder = listOf(
            // Deportes (más importante)
            "Deportes", "Sports", "Fútbol", "Football", "Soccer",
            // Entretenimiento
            "Entretenimiento", "Entertainment",
            // Noticias y cine
            "Noticias", "News",
            "Películas", "Movies", "Cine",
            // Variedad
            "Documentales", "Documentary",
            "Infantil", "Kids", "Niños",
            "Música", "Music",
            // Países
            "Argentina", "México", "Colombia", "Chile", "Uruguay",
            "España", "USA", "Brasil", "Venezuela", "Perú",
            // Otras comunes
            "Internacional", "Latino", "Latinoamérica", "24/7", "HD",
            "General", "Varios",
            // Adultos
            "Adults", "Adultos", "Adult", "18+"
        )

        // Categorías que vienen de la API (excluir las fijas/especiales)
        val apiCats = allChannels
            .filter { !it.type.equals("embed", ignoreCase = true) }
            .map { it.category }
            .distinct()
            .filter { it.isNotEmpty() }

        // Separar: priorizadas vs normales
        val priorizadas = popularOrder.filter { p -> apiCats.any { it.equals(p, ignoreCase = true) } }
        // sorted() uses plain String ordering, which is case-sensitive and code-unit based. "Zona"
        // sorts before "anime", and accented first letters sort after unaccented ones.
        val resto = apiCats.filter { c -> popularOrder.none { it.equals(c, ignoreCase = true) } }.sorted()

        // Orden final: Todos + AltaRen TV + Favoritos + priorizadas + resto
        val cats = fixedCats + priorizadas + resto

        binding.categoryContainer.removeAllViews()
        val density = resources.displayMetrics.density

        // Every chip is rebuilt on each call after removeAllViews, so the index captured for
        // LEFT/RIGHT always matches the chip's position in the container.
        cats.forEachIndexed { index, cat ->
            val isActive = cat == selectedCategory
            val ctx = requireContext()

            val tv = TextView(ctx).apply {
                text = cat
                textSize = 12f
                gravity = Gravity.CENTER
                setTypeface(null, Typeface.NORMAL)
                setTextColor(
                    if (isActive) ContextCompat.getColor(ctx, R.color.red_primary)
                    else ContextCompat.getColor(ctx, R.color.white)
                )
                background = ContextCompat.getDrawable(ctx, R.drawable.category_button_bg)
                setPadding((12 * density).toInt(), 0, (12 * density).toInt(), 0)

                // Foco: focusable, pero no en touch mode
                isFocusable = true
                isFocusableInTouchMode = false
                setFocusable(View.FOCUSABLE)

                isSelected = isActive

                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).also { it.marginEnd = (4 * density).toInt() }

                setOnClickListener { selectCategory(cat) }

                setOnFocusChangeListener { v, hasFocus ->
                    v.refreshDrawableState() // fuerza re-evaluación del drawable state
                    if (hasFocus) {
                        // Auto-scroll al chip enfocado para que sea visible en TV
                        val scroll = binding.categoryScrollView ?: return@setOnFocusChangeListener
                        val chipLeft  = v.left
                        val chipRight = v.right
                        val scrollW   = scroll.width
                        val scrollX   = scroll.scrollX
                        // Example: scrollX 100, width 400, chip spanning 520 to 600. Since 600 >
                        // 500, the view scrolls to 600 - 400 + 8 = 208, leaving 8 px to the right
                        // of the chip.
                        if (chipLeft < scrollX) {
                            scroll.smoothScrollTo(chipLeft - 8, 0)
                        } else if (chipRight > scrollX + scrollW) {
                            scroll.smoothScrollTo(chipRight - scrollW + 8, 0)
                        }
                    }
                }

                // D-pad en chip: ← → navega entre chips, ↓ baja a canales, ↑ sube a la navegación superior
                setOnKeyListener { _, keyCode, event ->
                    if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            val prev = binding.categoryContainer.getChildAt(index - 1)
                            // At the first or last chip this returns false, so the default focus
                            // search handles the key.
                            if (prev != null) { prev.requestFocus(); true } else false
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            val next = binding.categoryContainer.getChildAt(index + 1)
                            if (next != null) { next.requestFocus(); true } else false
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            focusFirstChannelItem()
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // ↑ desde categorías → navegación superior
                            (activity as? MainActivity)?.focusTopNav()
                            true
                        }
                        else -> false
                    }
                }
            }
            binding.categoryContainer.addView(tv)
        }
    }

    private fun selectCategory(cat: String) {
        // Clicking the chip that is already active does nothing. Direct calls to filterByCategory
        // always rebuild the list.
        if (selectedCategory == cat) return
        filterByCategory(cat)
    }

    private fun filterByCategory(cat: String) {
        selectedCategory = cat
        val eventKeywords = listOf("live event", "evento", "event",
            "live sport", "copa", "final", "semifinal", "partido", "match", "fawa", "webcast", "roxie", "tvapp", "istrm")

        val raw = when (cat) {
            "Todos" -> allChannels
            "Favoritos" -> allChannels.filter { favorites.contains(it.id) }
            "Eventos" -> allChannels.filter { ch ->
                val n = (ch.category + " " + ch.name).lowercase()
                eventKeywords.any { n.contains(it) }
            }
            "AltaRen TV" -> allChannels.filter { it.type.equals("embed", ignoreCase = true) }
            else -> allChannels.filter { it.category == cat }
        }
        // filteredChannels is what the list shows. navigateChannel, focusFirstChannelItem and
        // restoreLastSelection look up positions in it.
        filteredChannels = ChannelOptionsProcessor.showOnlyFirstOption(raw)
        adapter.setAllChannels(allChannels)
        adapter.submitList(filteredChannels)
        // Re-seleccionar canal actual en la nueva lista
        currentChannel?.let { adapter.selectChannel(it) }
        // Actualizar contador de canales
        binding.tvChannelCount?.text = "Canales: ${filteredChannels.size}"

        val container = binding.categoryContainer
        for (i in 0 until container.childCount) {
            val tv = container.getChildAt(i) as? TextView ?: continue
            val isActive = tv.text.toString() == selectedCategory
            tv.isSelected = isActive
            tv.setTextColor(
                if (isActive) ContextCompat.getColor(requireContext(), R.color.red_primary)
                else ContextCompat.getColor(requireContext(), R.color.white)
            )
            // The style is derived from the chip's current typeface, so only the weight changes.
            tv.typeface = Typeface.create(tv.typeface, if (isActive) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    private fun playChannel(channel: Channel) {
        if (channel.type.equals("embed", ignoreCase = true)) {
            // Canales embed: se abren en StreamInterceptActivity
            currentChannel = channel
            adapter.selectChannel(channel)
            // Embed channels are still persisted, so restoreLastSelection can find them on the
            // next start.
            PlayerManager.saveLastChannel(channel.id, channel.name, channel.logo, channel.url)
            StreamInterceptActivity.start(requireContext(), channel.url, channel.name, false)
            return
        }

        currentChannel = channel

        binding.noStreamLayout.visibility = android.view.View.VISIBLE
        binding.tvCurrentChannelName.text = channel.name
        Glide.with(this)
            .load(channel.logo.ifEmpty { null })
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .into(binding.ivCurrentChannelLogo)
        updateFavoriteIcon()

        // Resetear pausa y botón visual
        isPaused = false
        binding.ivPlayPause?.setImageResource(R.drawable.ic_pause)

        // Mostrar barra LIVE (solo en portrait, se oculta en landscape)
        showLiveBar(true)

        hidePlayerOverlay() // sin overlay al iniciar

        updateOverlayInfo(channel)

        // Conectar el player a la vista si no lo está
        try {
            val exoPlayer = PlayerManager.getPlayer(requireContext())
            if (binding.playerView.player == null) {
                binding.playerView.player = exoPlayer
            }
        } catch (_: Exception) {}

        PlayerManager.saveLastChannel(channel.id, channel.name, channel.logo, channel.url)

        val streamUrl = channel.url
        // Ocultar placeholder "sin señal"
        binding.noStreamLayout.visibility = android.view.View.GONE

        PlayerManager.play(streamUrl, channel.subtitle)
        adapter.selectChannel(channel)
    }

    private fun toggleFavorite() {
        // Without a current channel there is nothing to mark, and the button does nothing.
        val channel = currentChannel ?: return
        if (favorites.contains(channel.id)) {
            favorites.remove(channel.id)
        } else {
            favorites.add(channel.id)
        }
        saveFavorites()
        updateFavoriteIcon()
        // Si estamos en vista Favoritos, refrescar la lista
        if (selectedCategory == "Favoritos") filterByCategory("Favoritos")
    }

    private fun updateFavoriteIcon() {
        val isFav = currentChannel?.let { favorites.contains(it.id) } ?: false
        val res = if (isFav) R.drawable.ic_favorite_filled else R.drawable.ic_favorite_outline
        // Botón de favorito del player
        binding.ivFavorite?.setImageResource(res)
        binding.ivFavorite?.clearColorFilter()  // sin tinte de color
        // Botón de la barra de información
        binding.ivFavoriteInfoBar?.setImageResource(res)
        binding.ivFavoriteInfoBar?.clearColorFilter()
    }

    private fun saveFavorites() {
        requireContext().getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
            .edit().putStringSet("favorites", favorites).apply()
    }

    override fun onSearch(query: String) {
        // An empty query shows the category list again. A non-empty query searches allChannels
        // across every category, ignoring selectedCategory. filteredChannels is not changed, so
        // prev/next still steps through the category list.
        val filtered = if (query.isEmpty()) filteredChannels else
            ChannelOptionsProcessor.showOnlyFirstOption(
                allChannels.filter {
                    it.name.contains(query, ignoreCase = true) ||
                    it.category.contains(query, ignoreCase = true)
                }
            )
        adapter.submitList(filtered)
        // Mantener seleccionado el canal activo después de filtrar
        currentChannel?.let { adapter.selectChannel(it) }
    }

    private fun getFallbackChannels(): List<Channel> {
        return listOf(
            Channel("ch_1", 1, "CNN en Español", "https://i.imgur.com/KuAJgNQ.png", "https://cnnespanol.cnn.com/live-tv/", "Noticias", ""),
            Channel("ch_2", 2, "ESPN", "", "", "Deportes", "")
        )
    }

    private fun updateInfoButtons(active: String) {
        val red = ContextCompat.getColor(requireContext(), R.color.red_primary)
        val gray = ContextCompat.getColor(requireContext(), R.color.text_secondary)
        binding.btnCanalesText?.setTextColor(if (active == "canales") red else gray)
        binding.btnFavoritosText?.setTextColor(if (active == "favoritos") red else gray)
    }

    private fun hidePlayerOverlay() {
        binding.playerOverlay?.let { ov ->
            ov.removeCallbacks(hideOverlayRunnable)
            ov.visibility = View.GONE
        }
    }

    /** Muestra/oculta la barra LIVE solo en portrait. En landscape se oculta siempre. */
    private fun showLiveBar(show: Boolean) {
        binding.liveBar?.visibility = if (isLandscape()) View.GONE else if (show) View.VISIBLE else View.GONE
    }

    private fun updateOverlayInfo(channel: Channel) {
        binding.tvOverlayChannelName?.text = channel.name
        if (channel.logo.isNotEmpty()) {
            Glide.with(this).load(channel.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.ivOverlayLogo ?: return)
        }
    }

    private fun togglePlayPause() {
        val channel = currentChannel ?: return
        if (isPaused) {
            isPaused = false
            PlayerManager.play(channel.url, channel.subtitle)
            binding.ivPlayPause?.setImageResource(R.drawable.ic_pause)
        } else {
            isPaused = true
            PlayerManager.pause()
            binding.ivPlayPause?.setImageResource(R.drawable.ic_play)
        }
        resetOverlayTimer()
    }

    private fun toggleMute() {
        isMuted = !isMuted
        PlayerManager.setMute(isMuted)
        binding.ivMute?.setImageResource(
            if (isMuted) R.drawable.ic_volume_off else R.drawable.ic_volume_on
        )
        resetOverlayTimer()
    }

    private fun navigateChannel(direction: Int) {
        if (filteredChannels.isEmpty()) return
        val current = currentChannel ?: return
        val idx = filteredChannels.indexOfFirst { it.id == current.id }
        // Adding size keeps the left operand non-negative, so the modulo wraps instead of going
        // negative. With 5 channels, going back from index 0 gives (0 - 1 + 5) % 5 = 4, and going
        // forward from 4 gives 0. If the current channel is not in the list, idx is -1 and "next"
        // lands on index 0.
        val nextIdx = (idx + direction + filteredChannels.size) % filteredChannels.size
        val next = filteredChannels.getOrNull(nextIdx) ?: return
        playChannel(next)
        val listIdx = filteredChannels.indexOfFirst { it.id == next.id }
        if (listIdx >= 0) (binding.rvChannels.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(listIdx, 0)
        resetOverlayTimer()
    }

    private fun resetOverlayTimer() {
        binding.playerOverlay?.removeCallbacks(hideOverlayRunnable)
        // The overlay hides 4000 ms after the last control use. Each use restarts the countdown.
        binding.playerOverlay?.postDelayed(hideOverlayRunnable, 4000)
    }

    private fun toggleLock() {
        isLocked = !isLocked
        // Ícono siempre visible, cambia según estado
        binding.ivLockScreen?.setImageResource(
            if (isLocked) R.drawable.ic_lock else R.drawable.ic_lock_open
        )
        binding.ivLockScreen?.alpha = 1f

        val topControls = listOf<View?>(
            binding.ivFavorite,
            binding.ivPrevChannel,
            binding.ivPlayPause,
            binding.ivMute,
            binding.ivNextChannel,
            binding.ivFullScreen,
            binding.tvOverlayChannelName,
            binding.ivOverlayLogo
        )

        if (isLocked) {
            // Ocultar todos los controles pero mantener overlay y candado visibles
            topControls.forEach { it?.visibility = View.INVISIBLE }
            // Semi-transparent black with alpha 0x66 out of 0xFF, about 40%.
            binding.playerOverlay?.setBackgroundColor(0x66000000)
            binding.playerOverlay?.visibility = View.VISIBLE
            // Cancelar timeout que podría ocultar el overlay
            binding.playerOverlay?.removeCallbacks(hideOverlayRunnable)
        } else {
            // Restaurar controles y dejar que el timeout lo oculte
            topControls.forEach { it?.visibility = View.VISIBLE }
            binding.playerOverlay?.setBackgroundColor(Color.TRANSPARENT)
            // Al desbloquear, cancelar overlay actual y reiniciar timeout de 4s
            binding.playerOverlay?.removeCallbacks(hideOverlayRunnable)
            binding.playerOverlay?.postDelayed(hideOverlayRunnable, 4000)
        }
    }

    private fun openFullScreen() {
        val channel = currentChannel ?: return
        val streamUrl = PlayerManager.currentUrl
        if (streamUrl.isEmpty()) return

        // onStop reads this flag so it skips the pause while the fullscreen activity is taking
        // over. onResume clears it again.
        isFullScreenOpen = true
        binding.playerView.visibility = View.GONE
        binding.playerView.player = null  // solo desconectar UI, NO parar
        // No pausar — mantener la reproducción mientras navega a fullscreen

        requireActivity().startActivity(
            android.content.Intent(requireActivity(), FullScreenPlayerActivity::class.java).apply {
                putExtra("url", streamUrl)
                putExtra("channel_name", channel.name)
                putExtra("channel_logo", channel.logo)
                putExtra("channel_id", channel.id)
                }
            )
        }

    /** Actualiza visibilidad del placeholder sin tocar el playerView */
    private fun updatePlayerPlaceholder() {
        // The placeholder follows whether PlayerManager holds a URL, not whether this fragment has
        // a current channel.
        val hasContent = PlayerManager.currentUrl.isNotEmpty()
        binding.noStreamLayout.visibility = if (hasContent) View.GONE else View.VISIBLE
    }

    /**
     * Mueve el foco al chip de la categoría seleccionada (o al primero).
     */
    fun focusCategoryBar() {
        // Solo en landscape / Android TV
        if (!isLandscape() && !isTV()) return
        val container = binding.categoryContainer
        val scroll = binding.categoryScrollView
        // Desactivar foco en ítems de la lista para que las categorías se lleven el foco
        for (i in 0 until binding.rvChannels.childCount) {
            binding.rvChannels.getChildAt(i)?.isFocusable = false
        }
        // Scroll horizontal al inicio
        scroll.smoothScrollTo(0, 0)
        // Usar mismo indexOfFirst que focusFirstCategory → resultado consistente
        val indexToFocus = (0 until container.childCount).indexOfFirst {
            (container.getChildAt(it) as? TextView)?.text == selectedCategory
        }.takeIf { it >= 0 } ?: 0
        val target = container.getChildAt(indexToFocus) ?: container.getChildAt(0)
        if (target != null) {
            // The post lets a chip rebuilt in this same frame be laid out before it takes focus.
            target.post { target.requestFocus() }  // post: esperar que layout esté listo
        } else {
            scroll.requestFocus()
        }
    }

    /**
     * Pausa al ocultarse y reconecta el player al volver a mostrarse.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Fragment oculto → pausar SIEMPRE (independientemente de isFullScreenOpen)
            try { PlayerManager.pause() } catch (_: Exception) {}
        } else {
            // Fragment visible → conectar playerView
            try {
                binding.playerView.visibility = View.VISIBLE
                val exoPlayer = PlayerManager.getPlayer(requireContext())
                if (binding.playerView.player == null) {
                    binding.playerView.player = exoPlayer
                }
                // In STATE_IDLE nothing is prepared, so calling play() would have no effect.
                if (exoPlayer.playbackState != Player.STATE_IDLE) exoPlayer.play()
            } catch (_: Exception) {}
            updatePlayerPlaceholder()
        }
    }

    override fun onResume() {
        super.onResume()
        // Mantener la pantalla encendida mientras el fragment sea visible
        activity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Solo reconectar si el fragment es visible
        if (!isHidden) {
            val wasFullscreen = isFullScreenOpen
            isFullScreenOpen = false
            // Al volver de fullscreen o en TV: reconectar player y reiniciar si se detuvo
            if (wasFullscreen || isTV()) {
                binding.playerView.visibility = View.VISIBLE
                binding.playerSection.visibility = View.VISIBLE
                // The 100 ms delay lets the view be attached again before the surface is rebound.
                // The view may be destroyed in the meantime, hence the binding check.
                binding.playerView.postDelayed({
                    if (_binding == null) return@postDelayed
                    try {
                        val exoPlayer = PlayerManager.getPlayer(requireContext())
                        if (binding.playerView.player == null) {
                            binding.playerView.player = exoPlayer
                        }
                        val url = PlayerManager.currentUrl
                        if (url.isNotEmpty()) {
                            // Player detenido o terminado — reiniciar
                            if (exoPlayer.playbackState == Player.STATE_IDLE ||
                                exoPlayer.playbackState == Player.STATE_ENDED) {
                                PlayerManager.play(url)
                            } else {
                                exoPlayer.play()
                            }
                        }
                    } catch (_: Exception) {}
                }, 100L)
            }
        }
        // Registrar BroadcastReceiver de cambios de favoritos
        val favFilter = IntentFilter("com.altaren.tv.TOGGLE_FAVORITE")
        // From API 33, a runtime receiver must declare whether it is exported. Older versions take
        // no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(favoriteReceiver, favFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(favoriteReceiver, favFilter)
        }
        val prefs = requireContext().getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
        favorites = prefs.getStringSet("favorites", mutableSetOf())!!.toMutableSet()
        adapter.setAllChannels(allChannels)
        updateFavoriteIcon()
        updatePlayerPlaceholder()
    }

    override fun onStop() {
        super.onStop()
        // Quitar FLAG_KEEP_SCREEN_ON para que la pantalla pueda apagarse normalmente
        activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        try {
            // The surface is detached on every stop, and onResume or onHiddenChanged attach it
            // again.
            binding.playerView.player = null  // desconectar surface
        } catch (_: Exception) {}
        // unregisterReceiver throws if the receiver is not registered, for example when onStop
        // runs without a prior onResume.
        try { requireContext().unregisterReceiver(favoriteReceiver) } catch (_: Exception) {}
        // Solo pausar (no parar) — el ExoPlayer sigue vivo en memoria.
        if (!isFullScreenOpen) {
            try { PlayerManager.pause() } catch (_: Exception) {}
        }
    }

    override fun onDestroyView() {
        // Pending overlay callbacks are removed while the binding still exists. After this method,
        // hideOverlayRunnable would fail on the cleared binding.
        binding.playerOverlay?.removeCallbacks(hideOverlayRunnable)
        // Desconectar surface
        try {
            binding.playerView.player = null
        } catch (_: Exception) {}
        try { requireContext().unregisterReceiver(navigateReceiver) } catch (_: Exception) {}
        // Stop real al destruir la vista
        PlayerManager.stop()
        PlayerManager.onBufferingChanged = null
        super.onDestroyView()
        // The binding is cleared last, because everything above still reaches views through it.
        _binding = null
    }

    override fun onRefresh() {
        // Guardar canal actual para restaurarlo después del refresh
        val current = currentChannel
        // Limpiar player
        PlayerManager.stop()
        // Invalidar caché para forzar recarga fresca de la API
        ContentRepository.invalidateCache()
        // Limpiar estado local
        allChannels = emptyList()
        filteredChannels = emptyList()
        // currentChannel must be null here, or the guard at the top of restoreLastSelection would
        // skip restoring after the reload.
        currentChannel = null
        // Recargar desde cero — loadChannels pasará el canal a restaurar
        loadChannels(restoreChannel = current)
    }
}
