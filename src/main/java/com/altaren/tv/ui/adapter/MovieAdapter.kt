/*
 * Shows Movie items as poster cards in a RecyclerView, with ListAdapter diffing each new list by
 * id and by full equality. onCreateViewHolder inflates the card, MovieVH looks up its three views
 * once, and onBindViewHolder fills the title, year and poster, then attaches a click callback and
 * a focus outline.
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
import com.altaren.tv.data.model.Movie

/**
 * onMovieClick receives the Movie captured at bind time, so a recycled holder always reports the
 * item it was most recently bound to.
 */
class MovieAdapter(
    private val onMovieClick: (Movie) -> Unit
) : ListAdapter<Movie, MovieAdapter.MovieVH>(DIFF) {

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<Movie>() {
            // Matching by id means a movie whose other fields change is rebound in place rather
            // than removed and reinserted.
            override fun areItemsTheSame(a: Movie, b: Movie) = a.id == b.id
            override fun areContentsTheSame(a: Movie, b: Movie) = a == b
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieVH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_movie, parent, false)
        return MovieVH(v)
    }

    override fun onBindViewHolder(holder: MovieVH, position: Int) {
        // Reads from the list most recently given to submitList.
        val movie = getItem(position)
        
        // Bind title en sentence case (primera letra mayúscula, resto minúscula)
        holder.tvTitle.text = movie.title.lowercase()
            .replaceFirstChar { it.uppercase() }
        
        // Bind year
        if (movie.year.isNotEmpty()) {
            holder.tvYear.text = movie.year
            holder.tvYear.visibility = View.VISIBLE
        } else {
            // The else-branch is needed because holders are recycled; without it a card would keep
            // the previous movie's year, and GONE also frees the year's space.
            holder.tvYear.visibility = View.GONE
        }
        
        // Load poster image con Glide, crossfade y caché en disco
        Glide.with(holder.ivPoster.context)
            .load(movie.poster)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade(200))
            .placeholder(R.drawable.movie_placeholder)
            .error(R.drawable.movie_placeholder)
            .centerCrop()
            .into(holder.ivPoster)
        
        // Click listener
        holder.itemView.setOnClickListener {
            onMovieClick(movie)
        }

        // Highlight en foco - border sin fill
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // A fresh drawable is built on each focus gain: a transparent fill with a 4-pixel
                // red stroke outlines the card without covering the poster.
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(Color.TRANSPARENT)  // Sin fill
                    setStroke(4, Color.parseColor("#E53935"))  // Border rojo
                }
                v.foreground = drawable
            } else {
                // Clearing the foreground on focus loss leaves only the focused card outlined.
                v.foreground = null
            }
        }
    }

    inner class MovieVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPoster: ImageView = itemView.findViewById(R.id.ivMoviePoster)
        val tvTitle:  TextView  = itemView.findViewById(R.id.tvMovieTitle)
        val tvYear:   TextView  = itemView.findViewById(R.id.tvMovieYear)
    }
}
