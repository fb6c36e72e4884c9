/*
 * Shows season labels as tabs, one of them active, tracked by activeIndex, which starts at 0. A
 * click or setActive moves activeIndex and notifies the old and new positions, so only those two
 * rebind and swap styles. Only a click reports the choice to onSelect.
 */
package com.altaren.tv.ui.series

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.R

class SeasonTabAdapter(
    private val labels: List<String>,
    private val onSelect: (Int) -> Unit
) : RecyclerView.Adapter<SeasonTabAdapter.VH>() {

    private var activeIndex = 0

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLabel: TextView = itemView.findViewById(R.id.tvSeasonLabel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_season_tab, parent, false)
        return VH(view)
    }

    override fun getItemCount() = labels.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.tvLabel.text = labels[position]
        val isActive = position == activeIndex
        holder.tvLabel.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                if (isActive) R.color.white else R.color.text_secondary
            )
        )
        holder.tvLabel.background = ContextCompat.getDrawable(
            holder.itemView.context,
            if (isActive) R.drawable.season_tab_active else R.drawable.season_tab_inactive
        )

        // The styles are queued to update before onSelect runs, using the position captured at
        // bind.
        holder.itemView.setOnClickListener {
            val prev = activeIndex
            activeIndex = position
            notifyItemChanged(prev)
            notifyItemChanged(position)
            onSelect(position)
        }

        // Focus scales only the label and leaves activeIndex unchanged.
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            holder.tvLabel.animate().scaleX(if (hasFocus) 1.08f else 1f).scaleY(if (hasFocus) 1.08f else 1f)
                .setDuration(120).start()
        }
    }

    /**
     * Moves the highlight without calling onSelect. If index equals the current tab, that item is
     * simply notified twice.
     */
    fun setActive(index: Int) {
        val prev = activeIndex
        activeIndex = index
        notifyItemChanged(prev)
        notifyItemChanged(index)
    }
}
