/*
 * A clickable, focusable card that shows a 28dp volume icon centred inside it and flips between
 * muted and unmuted on each tap. Every change goes through the muted setter, which swaps the icon,
 * refreshes the spoken description and then calls the optional onMuteChanged callback.
 */
package com.chartboost.sdk.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.chartboost.sdk.R

internal class VolumeToggleView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val volumeOnDescription: String = context.getString(R.string.volume_on_description),
    private val volumeOffDescription: String = context.getString(R.string.volume_off_description),
    private val onMuteChanged: ((Boolean) -> Unit)? = null
) : BaseCardView(context, attrs, defStyleAttr) {
    /**
     * The setter acts only when the value actually changes, so setting the same state twice fires
     * no callback. The view starts unmuted without invoking the callback.
     */
    var muted: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                iconView.setImageResource(if (value) R.drawable.cb_volume_off_icon else R.drawable.cb_volume_on_icon)
                updateContentDescription()
                onMuteChanged?.invoke(value)
            }
        }
    val iconView: ImageView

    init {
        id = View.generateViewId()
        cornerRadius = dpToPx(14)
        updateContentDescription()
        isFocusable = true
        isClickable = true

        iconView = ImageView(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(dpToPx(28), dpToPx(28))
            setImageResource(R.drawable.cb_volume_on_icon)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The icon is hidden from accessibility services, so the card's own description, which
            // updateContentDescription keeps in step with muted, is what gets announced.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        addView(iconView)

        // Cloning after addView includes the icon, and pinning all four of its sides to the parent
        // centres it. Both views get generated ids above because ConstraintSet addresses views by
        // id.
        val constraintSet = ConstraintSet().apply {
            clone(this@VolumeToggleView)
            connect(iconView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(iconView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            connect(iconView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(iconView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        constraintSet.applyTo(this)

        setOnClickListener { toggleMute() }
    }

    private fun updateContentDescription() {
        contentDescription = if (muted) {
            volumeOffDescription
        } else {
            volumeOnDescription
        }
    }

    fun toggleMute() {
        muted = !muted
    }
}
