/*
 * Shows series as poster cards with a title and an optional year, reusing the movie item layout.
 * ListAdapter compares each submitted list with DIFF: rows are matched by id and redrawn only when
 * the items differ. Each bind loads the poster through Glide and attaches click and focus
 * listeners. Clicking a card passes its SeriesItem to onSeriesClick, and focus draws an outline
 * over the card for remote-control navigation.
 */
package com.altaren.tv.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.altaren.tv.R
import com.altaren.tv.data.model.SeriesItem

/**
 * Reusa el item_movie.xml para representar series (poster + título + año).
 */
class SeriesItemAdapter(
    private val onSeriesClick: (SeriesItem) -> Unit
) : ListAdapter<SeriesItem, SeriesItemAdapter.VH>(DIFF) {

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPoster:     ImageView = itemView.findViewById(R.id.ivMoviePoster)
        val tvTitle:      TextView  = itemView.findViewById(R.id.tvMovieTitle)
        val tvYear:       TextView  = itemView.findViewById(R.id.tvMovieYear)
        val focusOverlay: View?     = itemView.findViewById(R.id.focusOverlay)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_movie, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val series = getItem(position)

        // The title is lowercased and its first character is uppercased, so "THE OFFICE" becomes
        // "The office".
        holder.tvTitle.text = series.title.lowercase()
            .replaceFirstChar { it.uppercase() }

        // Recycled holders may have hidden the year earlier, so VISIBLE must be set again here.
        // GONE removes the empty row from the layout.
        if (series.year.isNotEmpty()) {
            holder.tvYear.text = series.year
            holder.tvYear.visibility = View.VISIBLE
        } else {
            holder.tvYear.visibility = View.GONE
        }

        // Calling into() on a recycled ImageView cancels that view's earlier request, so a late
        // poster cannot land on the wrong series. The placeholder covers both loading and failure.
        Glide.with(holder.ivPoster.context)
            .load(series.poster)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade(200))
            .placeholder(R.drawable.movie_placeholder)
            .error(R.drawable.movie_placeholder)
            .centerCrop()
            .into(holder.ivPoster)

        holder.itemView.setOnClickListener { onSeriesClick(series) }

        // A gained focus gets a new transparent rectangle with a 4-pixel stroke as the foreground.
        // Losing focus clears it.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            v.foreground = if (hasFocus) {
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(Color.TRANSPARENT)
                    setStroke(4, Color.parseColor("#E53935"))
                }
            } else null
        }
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<SeriesItem>() {
            override fun areItemsTheSame(a: SeriesItem, b: SeriesItem) = a.id == b.id
            // This relies on SeriesItem's equals.
            override fun areContentsTheSame(a: SeriesItem, b: SeriesItem) = a == b
        }
    }
}
