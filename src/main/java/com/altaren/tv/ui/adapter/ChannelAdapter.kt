package com.altaren.tv.ui.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altaren.tv.R
import com.altaren.tv.data.model.Channel
import com.altaren.tv.ui.dialogs.ChannelOptionsBottomSheet
import com.altaren.tv.ui.utils.ChannelOptionsProcessor

/**
 * Rows are keyed by channel id, and any difference in Channel equality rebinds the row in place.
 * selectedPosition is a list index, with NO_POSITION meaning no row is highlighted.
 */
class ChannelAdapter(
    private val onChannelClick: (Channel) -> Unit
) : ListAdapter<Channel, ChannelAdapter.ChannelVH>(DIFF) {

    var selectedPosition: Int = RecyclerView.NO_POSITION
        private set

    /**
     * The full channel list, not just the visible rows. It is used to count and gather the options
     * of a multi-option channel.
     */
    private var allChannels: List<Channel> = emptyList()

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<Channel>() {
            override fun areItemsTheSame(a: Channel, b: Channel) = a.id == b.id
            override fun areContentsTheSame(a: Channel, b: Channel) = a == b
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelVH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel, parent, false)
        return ChannelVH(v)
    }

    override fun onBindViewHolder(holder: ChannelVH, position: Int) {
        val channel = getItem(position)
        val isSelected = position == selectedPosition
        
        // Verificar si es un canal multi-opción
        val isMultiOption = ChannelOptionsProcessor.isMultiOptionChannel(channel)
        
        // A number of zero or less shows a blank number cell.
        holder.tvNumber.text = if (channel.number > 0) "${channel.number}" else ""
        // Para canales multi-opción mostrar nombre base, sino el nombre completo
        holder.tvName.text = if (isMultiOption) {
            ChannelOptionsProcessor.extractBaseName(channel.name)
        } else {
            channel.name
        }
        
        // Subtitle: indicar opciones para multi-opción, o select status
        when {
            isSelected -> {
                holder.tvSubtitle.text = "\u25b6 Reproduciéndose"
                holder.tvSubtitle.visibility = View.VISIBLE
            }
            isMultiOption -> {
                // Para multi-opción, mostrar número de opciones
                val channelOptions = ChannelOptionsProcessor.getChannelOptions(channel, allChannels)
                // If no options are found, the row shows "1 opción" rather than nothing.
                val optionsCount = channelOptions?.options?.size ?: 1
                holder.tvSubtitle.text = if (optionsCount == 1) "1 opción" else "$optionsCount opciones"
                holder.tvSubtitle.visibility = View.VISIBLE
            }
            channel.subtitle.isNotEmpty() -> {
                holder.tvSubtitle.text = channel.subtitle
                holder.tvSubtitle.visibility = View.VISIBLE
            }
            else -> {
                holder.tvSubtitle.visibility = View.GONE
            }
        }
        
        // An empty logo becomes a null model, so Glide shows the launcher icon instead of
        // requesting an empty path.
        Glide.with(holder.ivLogo.context)
            .load(channel.logo.ifEmpty { null })
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .into(holder.ivLogo)

        // Visual selection state
        holder.root.isSelected = isSelected
        val ctx = holder.itemView.context
        // Both colors are set on every bind because recycled rows carry over the previous row's
        // colors.
        holder.tvName.setTextColor(ctx.getColor(R.color.white))
        holder.tvNumber.setTextColor(ctx.getColor(if (isSelected) R.color.white else R.color.text_secondary))

        // ── Botón OK del control remoto ──
        holder.root.isFocusable = true
        holder.root.isFocusableInTouchMode = false
        // Only ACTION_DOWN acts, so one OK press plays once. Returning true consumes the key so it
        // is not handled again.
        holder.root.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                
                // Si es multi-opción, mostrar bottom sheet
                if (ChannelOptionsProcessor.isMultiOptionChannel(channel)) {
                    showChannelOptionsDialog(holder.itemView, channel)
                } else {
                    // Canal normal, reproducir directamente
                    selectAndPlay(holder.adapterPosition, channel)
                }
                true
            } else false
        }

        // ── Toque directo ──
        holder.root.setOnClickListener {
            if (ChannelOptionsProcessor.isMultiOptionChannel(channel)) {
                showChannelOptionsDialog(holder.itemView, channel)
            } else {
                selectAndPlay(holder.adapterPosition, channel)
            }
        }
    }

    /**
     * Muestra un diálogo con las opciones disponibles para un canal multi-opción
     */
    private fun showChannelOptionsDialog(itemView: View, channel: Channel) {
        val context = itemView.context
        val channelOptions = ChannelOptionsProcessor.getChannelOptions(channel, allChannels) ?: return
        
        val qualityOptions = channelOptions.options
            .sortedWith(Comparator { a, b ->
                // Sort by OPCION number: OPCION 1, OPCION 2, OPCION 3, etc.
                // Extract number from name (e.g., "OPCION 1" -> 1); sin número van al final
                val aNum = Regex("OPCION\\s*(\\d+)").find(a.name)?.groupValues?.get(1)?.toIntOrNull() ?: 999
                val bNum = Regex("OPCION\\s*(\\d+)").find(b.name)?.groupValues?.get(1)?.toIntOrNull() ?: 999
                aNum.compareTo(bNum)
            })
        
        // Crear y mostrar el bottom sheet
        val bottomSheet = ChannelOptionsBottomSheet(
            channelName = channelOptions.channelName,
            channelLogo = channelOptions.logo,
            options = qualityOptions
        ) { selectedOption ->
            // Cuando se selecciona una opción, reproducir esa opción específica
            val optionChannel = channel.copy(
                name = selectedOption.name,
                url = selectedOption.url,
                server = selectedOption.server
            )
            // Passing NO_POSITION skips the highlight update and only starts playback of the chosen option.
            selectAndPlay(RecyclerView.NO_POSITION, optionChannel)
        }
        
        // Mostrar el bottom sheet
        if (context is FragmentActivity) {
            bottomSheet.show(context.supportFragmentManager, "ChannelOptions")
        }
    }

    /** Selecciona el canal en [pos], actualiza la UI y lanza la reproducción. */
    private fun selectAndPlay(pos: Int, channel: Channel) {
        if (pos != RecyclerView.NO_POSITION && pos >= 0) {
            val prev = selectedPosition
            selectedPosition = pos
            
            // Usar post() solo si el recyclerView está ocupado (computing layout)
            val rv = recyclerView
            // Calling notify during a layout pass makes RecyclerView throw, so the update is
            // deferred to the next frame.
            if (rv != null && rv.isComputingLayout) {
                rv.post {
                    notifyItemChangedSafe(prev)
                    notifyItemChangedSafe(pos)
                }
            } else {
                notifyItemChangedSafe(prev)
                notifyItemChangedSafe(pos)
            }
        }
        // Runs even when pos is invalid, so playback starts without moving the highlight.
        onChannelClick(channel)
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        recyclerView = rv
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        super.onDetachedFromRecyclerView(rv)
        // Cleared so the adapter does not keep a detached RecyclerView.
        recyclerView = null
    }

    private var recyclerView: RecyclerView? = null

    /** Notifica cambio ignorando silenciosamente posiciones inválidas */
    private fun notifyItemChangedSafe(pos: Int) {
        // prev can be -1, and the list may have shrunk since it was stored, so out-of-range
        // indexes are skipped.
        if (pos >= 0 && pos < itemCount) {
            notifyItemChanged(pos)
        }
    }

    /** Sincroniza la selección visual con el canal dado */
    fun selectChannel(channel: Channel) {
        val pos = currentList.indexOfFirst { it.id == channel.id }
        val prev = selectedPosition
        // A channel not in the current list clears the highlight.
        selectedPosition = if (pos >= 0) pos else RecyclerView.NO_POSITION
        
        // Usar post() si está computing layout, sino actualización directa
        val rv = recyclerView
        if (rv != null && rv.isComputingLayout) {
            // Inside layout, the whole list is refreshed on the next frame, since prev may no
            // longer be a valid index by then.
            rv.post { notifyDataSetChanged() }
        } else {
            notifyItemChangedSafe(prev)
            if (pos >= 0) notifyItemChangedSafe(pos)
        }
    }

    fun setAllChannels(channels: List<Channel>) {
        allChannels = channels
    }

    inner class ChannelVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNumber:   TextView  = itemView.findViewById(R.id.tvChannelNumber)
        val ivLogo:     ImageView = itemView.findViewById(R.id.ivChannelLogo)
        val tvName:     TextView  = itemView.findViewById(R.id.tvChannelName)
        val tvSubtitle: TextView  = itemView.findViewById(R.id.tvChannelSubtitle)
        val root:       View      = itemView.findViewById(R.id.channelItemRoot)
    }
}
