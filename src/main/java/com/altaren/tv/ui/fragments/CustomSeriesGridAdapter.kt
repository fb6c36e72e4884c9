/*
 * Shows a list of CustomSeries as poster tiles in a RecyclerView grid, with every cell built in
 * code rather than from a layout file. onCreateViewHolder sizes a rounded FrameLayout from the
 * parent's width and orientation, and VH adds a cropped poster and a bottom title strip to it.
 * onBindViewHolder fills those views, loads the poster with Glide and sets click and focus-zoom
 * listeners. submitList replaces the whole list and redraws every item.
 */
package com.altaren.tv.ui.fragments

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altaren.tv.R
import com.altaren.tv.data.model.CustomSeries
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter para mostrar CustomSeries en un GridLayoutManager.
 */
class CustomSeriesGridAdapter(
    private val onClick: (CustomSeries) -> Unit
) : RecyclerView.Adapter<CustomSeriesGridAdapter.VH>() {

    /**
     * Only ever replaced as a whole by submitList; getItemCount and onBindViewHolder read it by
     * position.
     */
    private var list: List<CustomSeries> = emptyList()

    fun submitList(newList: List<CustomSeries>) {
        list = newList
        // No diff is computed between the old and new lists, so every bound cell is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val dm  = parent.resources.displayMetrics
        val isLandscape = parent.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Example: a parent 1500 px wide in landscape gives 5 columns, w = 300 and h = (300 * 1.4)
        // = 420, so each tile is taller than it is wide.
        val cols = if (isLandscape) 5 else 3
        val w   = parent.width / cols
        val h   = (w * 1.4f).toInt()

        val root = FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(w, h)
            setPadding(4, 4, 4, 4)
            isFocusable = true
            // With the rounded GradientDrawable as the outline source, this clips the poster image
            // to the rounded corners.
            clipToOutline = true
            background = GradientDrawable().apply {
                // The radius is scaled by density, for example 8 * 2.0 = 16 px, while the padding
                // above stays in raw pixels.
                cornerRadius = 8f * dm.density
            }
        }
        return VH(root)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val series = list[position]
        holder.tvTitle.text = series.title

        // The else branch also replaces any poster left over from a recycled holder, so an empty
        // URL never shows another series' image.
        if (series.poster.isNotEmpty()) {
            Glide.with(holder.ivPoster.context)
                .load(series.poster)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.movie_placeholder)
                .centerCrop()
                .into(holder.ivPoster)
        } else {
            holder.ivPoster.setImageResource(R.drawable.movie_placeholder)
        }

        // Both listeners are set again on every bind, so a recycled holder reports the series at
        // its current position.
        holder.root.setOnClickListener { onClick(series) }

        // Gaining focus scales the tile up 6% and raises it 8 px in Z over 140 ms, and losing
        // focus animates it back to scale 1 and Z 0.
        holder.root.setOnFocusChangeListener { v, hasFocus ->
            v.animate()
                .scaleX(if (hasFocus) 1.06f else 1f)
                .scaleY(if (hasFocus) 1.06f else 1f)
                .translationZ(if (hasFocus) 8f else 0f)
                .setDuration(140)
                .start()
        }
    }

    inner class VH(val root: FrameLayout) : RecyclerView.ViewHolder(root) {
        val ivPoster: ImageView = ImageView(root.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        val tvTitle: TextView = TextView(root.context).apply {
            textSize = 10f
            maxLines = 2
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER
            setPadding(4, 4, 4, 4)
            setBackgroundColor(Color.parseColor("#CC000000"))
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
        }

        init {
            // The order of addView sets drawing order, so the title strip added second is drawn
            // over the bottom of the poster.
            root.addView(ivPoster)
            root.addView(tvTitle)
        }
    }
}
