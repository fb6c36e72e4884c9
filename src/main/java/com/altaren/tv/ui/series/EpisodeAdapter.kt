/*
 * Shows episodes as focusable cards with the number, a cleaned title and, for the episode whose
 * number equals lastWatchedEpisode, a highlighted background, a badge and a caption.
 * onBindViewHolder sets this resting style first. It then installs a focus listener that swaps in
 * a focused style and scale-up, and that restores the bind-time resting style when focus leaves.
 * Because holders are reused, every bind writes the background, badge and caption in both
 * branches, so a highlight cannot carry over from a previous episode.
 */
package com.altaren.tv.ui.series

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.R
import com.altaren.tv.data.model.EpisodeItem

/**
 * lastWatchedEpisode is compared with episodeNumber, not with list position. With the default -1,
 * only an episode numbered -1 would be highlighted.
 */
class EpisodeAdapter(
    private val episodes: List<EpisodeItem>,
    private val onEpisodeClick: (EpisodeItem) -> Unit,
    private val lastWatchedEpisode: Int = -1
) : RecyclerView.Adapter<EpisodeAdapter.VH>() {

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNumber: TextView = itemView.findViewById(R.id.tvEpisodeNumber)
        val tvTitle: TextView = itemView.findViewById(R.id.tvEpisodeTitle)
        val tvSub: TextView = itemView.findViewById(R.id.tvEpisodeSub)
        val episodeCard: LinearLayout = itemView.findViewById(R.id.episodeCard)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_episode, parent, false)
        return VH(view)
    }

    override fun getItemCount() = episodes.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val ep = episodes[position]
        holder.tvNumber.text = ep.episodeNumber.toString()

        // Quita el prefijo tipo "Ep 1 -" del título; si queda vacío usa el original
        val cleanTitle = ep.title
            .replace(Regex("^(Ep\\.?\\s*\\d+\\s*[-:\\|]?\\s*)", RegexOption.IGNORE_CASE), "")
            .trim()
            .ifEmpty { ep.title }
        // "Ep. 3 - Pilot" shows as "Pilot", while "Ep 1" alone strips to empty and falls back to
        // "Ep 1".
        holder.tvTitle.text = cleanTitle

        // Reset subtítulo
        holder.tvSub.visibility = View.GONE
        // findViewById returns null when the layout lacks this id, hence the safe calls below.
        val badge = holder.itemView.findViewById<ImageView>(R.id.ivLastWatchedBadge)

        // Último episodio visto
        if (ep.episodeNumber == lastWatchedEpisode) {
            // At density 2.0 the radius is 24 px and the stroke is 5 px. At 1.5 the stroke of 3.75
            // truncates to 3 px.
            val density = holder.episodeCard.resources.displayMetrics.density
            holder.episodeCard.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 12f * density
                setColor(Color.parseColor("#242424"))
                setStroke((2.5f * density).toInt(), Color.parseColor("#FF0000"))
            }
            badge?.let {
                it.visibility = View.VISIBLE
            }
            holder.tvSub.text = "Último visto"
            holder.tvSub.setTextColor(Color.parseColor("#FF0000"))
            holder.tvSub.visibility = View.VISIBLE
        } else {
            // Reset background al estándar si no es el último visto
            holder.episodeCard.background = ContextCompat.getDrawable(
                holder.episodeCard.context, R.drawable.ep_item_bg
            )
            badge?.let {
                it.visibility = View.GONE
            }
            holder.tvSub.visibility = View.GONE
        }

        // Rebinding replaces both listeners, so they act on the episode currently shown.
        holder.itemView.setOnClickListener { onEpisodeClick(ep) }

        // Losing focus repeats the lastWatchedEpisode test so the card returns to its bind-time
        // look, not always to the default.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            val density = holder.episodeCard.resources.displayMetrics.density
            if (hasFocus) {
                holder.episodeCard.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 12f * density
                    setColor(Color.parseColor("#2A0000"))
                    setStroke((2.5f * density).toInt(), Color.parseColor("#FF0000"))
                }
                v.animate().scaleX(1.08f).scaleY(1.08f).setDuration(100).start()
            } else {
                if (ep.episodeNumber == lastWatchedEpisode) {
                    // Restaurar estilo "último visto"
                    holder.episodeCard.background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = 12f * density
                        setColor(Color.parseColor("#242424"))
                        setStroke((2.5f * density).toInt(), Color.parseColor("#FF0000"))
                    }
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start()
                } else {
                    holder.episodeCard.background =
                        ContextCompat.getDrawable(
                            holder.episodeCard.context, R.drawable.ep_item_bg
                        )
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start()
                }
            }
            // This alpha is set only here, so before the first focus change it keeps the layout's
            // value.
            holder.tvNumber.alpha = if (hasFocus) 1f else 0.85f
        }
    }
}
