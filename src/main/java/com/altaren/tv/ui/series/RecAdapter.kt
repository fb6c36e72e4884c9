/*
 * Shows a fixed list of series as poster tiles in a RecyclerView. Each tile gets its title, and
 * Glide loads its poster, cropped and rounded. Clicking a tile opens another detail screen for
 * that item. Focusing a tile draws a red border and zooms it slightly. The adapter keeps the
 * activity so its click handlers can start the next screen. It only reads the list by position and
 * never changes it.
 */
package com.altaren.tv.ui.series

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.altaren.tv.R
import com.altaren.tv.data.model.SeriesItem

class RecAdapter(
    private val items: List<SeriesItem>,
    private val activity: SeriesDetailActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looks up the two child views once when the holder is created, so binding does not search the
     * view tree again.
     */
    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val ivPoster: ImageView = v.findViewById(R.id.ivRecPoster)
        val tvTitle:  TextView  = v.findViewById(R.id.tvRecTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_recommendation, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast cannot fail, because onCreateViewHolder only ever creates VH.
        val h    = holder as VH
        val item = items[position]

        h.tvTitle.text = item.title

        val density = h.ivPoster.resources.displayMetrics.density
        // Converts 8 dp to whole pixels. At density 2.0 this gives 16 px, and at density 1.5 it
        // gives 12 px.
        val radius  = (8 * density).toInt()
        Glide.with(h.ivPoster.context)
            .load(item.poster)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
            .placeholder(R.drawable.movie_placeholder)
            .into(h.ivPoster)

        h.ivPoster.clipToOutline = true

        h.itemView.setOnClickListener {
            // Starts a new SeriesDetailActivity on top of the current one, so the detail screens
            // stack as the user follows recommendations.
            activity.startActivity(Intent(activity, SeriesDetailActivity::class.java).apply {
                putExtra("series_url",   item.seriesUrl)
                putExtra("series_title", item.title)
                putExtra("series_poster", item.poster)

                // Si la URL usa el esquema JSON custom, pasar también el JSON del item
                val rawUrl = item.seriesUrl
                // For a URL such as "__json_custom__{...}", only "{...}" goes into the extra. The
                // full prefixed string is still passed as series_url.
                if (rawUrl.startsWith("__json_custom__")) {
                    val jsonStr = rawUrl.removePrefix("__json_custom__")
                    putExtra("extra_custom_series_json", jsonStr)
                }
            })
        }

        // Feedback de foco: borde rojo dentro del recuadro
        h.itemView.setOnFocusChangeListener { v, hasFocus ->
            val density = h.ivPoster.resources.displayMetrics.density
            // At density 2.0 the corners are 12 px and the stroke is 5 px. At density 1.5 the
            // stroke 3.75 is cut down to 3 px.
            val border = if (hasFocus) GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.TRANSPARENT)
                cornerRadius = 6f * density
                setStroke((2.5f * density).toInt(), Color.parseColor("#FF0000"))
            } else null
            // Setting null removes the border when focus leaves the tile.
            v.foreground = border

            // Pequeña animación de zoom
            h.itemView.animate().scaleX(if (hasFocus) 1.07f else 1f)
                       .scaleY(if (hasFocus) 1.07f else 1f)
                       .setDuration(100).start()
        }
    }
}
