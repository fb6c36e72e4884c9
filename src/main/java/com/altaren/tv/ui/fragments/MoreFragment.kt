package com.altaren.tv.ui.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.altaren.tv.databinding.FragmentMoreBinding
import com.altaren.tv.databinding.ItemMoreCardBinding
import com.altaren.tv.ui.MainActivity

/**
 * "Más": the portrait entry to the sections that have no button of their own in the bottom menu.
 * Each card opens its section through MainActivity, which highlights the matching entry.
 */
class MoreFragment : Fragment() {

    private var _binding: FragmentMoreBinding? = null
    private val binding get() = _binding!!

    private data class Entry(val icon: String, val name: String, val desc: String, val open: (MainActivity) -> Unit)

    private val entries = listOf(
        Entry("🏆", "Posiciones", "Tablas de las principales ligas") { it.navigateToStandings() },
        Entry("📊", "Estadísticas", "Resultados y marcadores del día") { it.navigateToStatistics() },
        Entry("🔞", "Adultos", "Contenido protegido con contraseña") { it.navigateToAdult() },
        Entry("⚽", "Repeticiones", "Partidos completos por liga") { it.navigateToRepeticiones() }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is fixed, so there is nothing to load and nothing can come back empty.
        binding.progressMore.visibility = View.GONE
        binding.tvEmptyMore.visibility = View.GONE
        entries.forEachIndexed { i, entry ->
            val card = ItemMoreCardBinding.inflate(layoutInflater, binding.containerMore, true)
            card.tvMoreIcon.text = entry.icon
            card.tvMoreName.text = entry.name
            card.tvMoreDesc.text = entry.desc
            card.root.isFocusable = true
            card.root.setOnClickListener { (activity as? MainActivity)?.let(entry.open) }
            // UP on the first card hands focus back to the top navigation, as on the other screens.
            if (i == 0) card.root.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    (activity as? MainActivity)?.focusTopNav(); true
                } else false
            }
        }
    }

    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
