/*
 * Renders a fixed list of ChannelOption rows, each showing a label and its server. A click passes
 * that row's option to onOptionClick. The list is captured at construction and never replaced, so
 * getItemCount always reports its original size.
 */
package com.altaren.tv.ui.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.R
import com.altaren.tv.data.model.ChannelOption
import com.altaren.tv.ui.utils.ChannelOptionsProcessor

class ChannelOptionsAdapter(
    private val options: List<ChannelOption>,
    private val onOptionClick: (ChannelOption) -> Unit
) : RecyclerView.Adapter<ChannelOptionsAdapter.OptionVH>() {

    inner class OptionVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvOptionName: TextView = itemView.findViewById(R.id.tvOptionName)
        val tvServer:     TextView = itemView.findViewById(R.id.tvServer)
        val root:         View     = itemView

        fun bind(option: ChannelOption) {
            val n = ChannelOptionsProcessor.optionNumber(option.name)
            // When the processor returns any number other than 999, the row reads "Opción n", for
            // example "Opción 2". Otherwise the option's own name is shown unchanged.
            tvOptionName.text = if (n != 999) "Opción $n" else option.name
            tvServer.text = option.server


            // The listener is set again on every bind so that a recycled row reports its current
            // option.
            root.setOnClickListener { onOptionClick(option) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel_option, parent, false)
        return OptionVH(view)
    }

    override fun onBindViewHolder(holder: OptionVH, position: Int) {
        holder.bind(options[position])
    }

    override fun getItemCount() = options.size
}
