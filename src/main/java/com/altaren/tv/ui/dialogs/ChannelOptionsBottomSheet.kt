/*
 * Displays a channel's name, logo and playback options in a centered dialog. Choosing an option
 * calls onOptionSelected and then dismisses the dialog. onStart sizes the window by orientation.
 * onViewCreated fills in the views, wires up the adapter, caps the list height after the first
 * layout pass and focuses the first row. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.altaren.tv.ui.dialogs

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altaren.tv.R
import com.altaren.tv.data.model.ChannelOption
import com.altaren.tv.databinding.BottomSheetChannelOptionsBinding

class ChannelOptionsBottomSheet(
    private val channelName: String,
    private val channelLogo: String,
    private val options: List<ChannelOption>,
    private val onOptionSelected: (ChannelOption) -> Unit
) : DialogFragment() {

    // The fragment manager recreates a shown dialog through this constructor after a configuration
    // change or process death. Options and callback are not kept, so that copy closes (onCreate).
    constructor() : this("", "", emptyList(), {})

    private var _binding: BottomSheetChannelOptionsBinding? = null
    /**
     * Throws if read outside the view lifecycle, where _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Read from resources on each access, so it follows the current configuration, but it needs
     * the fragment to be attached.
     */
    private val isLandscape: Boolean
        get() = resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which is why it happens in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog_NoActionBar)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetChannelOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dm = resources.displayMetrics


        // Landscape 1920 px at density 2 gives min(960, 1120) = 960. Portrait 1080 px gives 993.
        val dialogWidth = if (isLandscape) {
            minOf((dm.widthPixels * 0.50f).toInt(), (560 * dm.density).toInt())
        } else {
            (dm.widthPixels * 0.92f).toInt()
        }
        // onStart runs each time the dialog becomes visible, so the size is reapplied. The
        // transparent background replaces the default window frame.
        dialog?.window?.apply {
            setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvChannelTitle.text = channelName

        // An empty logo skips loading entirely.
        if (channelLogo.isNotEmpty()) {
            Glide.with(requireContext()).load(channelLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .override(96, 96)
                .into(binding.ivChannelLogo)
        }

        // The caller's callback runs before the dialog dismisses itself.
        val adapter = ChannelOptionsAdapter(options) { option ->
            onOptionSelected(option)
            dismiss()
        }
        binding.rvChannelOptions.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter

        }

        binding.btnClose.setOnClickListener { dismiss() }

        // For example, a 1080 px tall screen in landscape allows a 540 px list.
        val maxListH = (resources.displayMetrics.heightPixels *
                if (isLandscape) 0.50f else 0.55f).toInt()

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The view may be destroyed before the layout pass runs.
                    val b = _binding ?: return
                    // The listener is removed first, so the height change below cannot trigger it
                    // again.
                    b.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val rv = b.rvChannelOptions
                    // Only tall lists shrink; shorter ones keep their measured height.
                    if (rv.height > maxListH) {
                        rv.layoutParams = rv.layoutParams.also { it.height = maxListH }
                    }

                    // Posting waits for the resized list to lay out its first row. With no options
                    // the lookup is null and nothing receives focus.
                    rv.post { rv.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() }
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This releases the views while the fragment instance may still live on.
        _binding = null
    }
}
