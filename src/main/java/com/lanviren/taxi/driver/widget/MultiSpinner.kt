/*
 * Keeps the options and their selection in an inner state object, caches their labels, and shows a
 * single text through a one-item highlight adapter. Callers set itemsState, call onItemsChanged to
 * rebuild the labels, and then call updateText. The dialog and onClick write checks straight into
 * the state's selected array.
 */
package com.lanviren.taxi.driver.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner
import app.spinner.SpinnerHighlightAdapter
import format.OptionLabels
import model.VehicleOption

/**
 * A spinner for choosing several vehicle options. Its text is the chosen labels joined, or
 * [emptyText] in [emptyTextColor] when none is chosen; a tap opens a multi-choice list, and each
 * toggle tells the selected listener the chosen options.
 */
class MultiSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSpinner(context, attrs), DialogInterface.OnMultiChoiceClickListener {

    var itemsState: ItemsState? = null
    var emptyText = ""
    var emptyTextColor = Color.GRAY

    @JvmField var highlightedValue: String? = null
    @JvmField var highlightColor = Color.GRAY

    private var labelTexts: Array<String> = emptyArray()
    private var selectedListener: ((List<VehicleOption>) -> Unit)? = null

    inner class ItemsState(val items: Array<VehicleOption>, val selected: BooleanArray, val labels: OptionLabels) {
        fun chosen(): List<VehicleOption> = items.filterIndexed { i, _ -> selected[i] }
    }

    fun onItemsChanged() {
        // This must run again after itemsState changes. labelTexts and selected are matched by
        // index, so selected must be at least as long as items.
        labelTexts = itemsState?.run { Array(items.size) { labels[items[it]] } } ?: emptyArray()
    }

    fun setSelectedListener(listener: (List<VehicleOption>) -> Unit) {
        selectedListener = listener
    }

    fun updateText() {
        val selected = itemsState?.selected
        // With labels A, B, C and selected false, true, true, the text becomes "B, C"; with
        // nothing selected, it is emptyText.
        val chosen = labelTexts.filterIndexed { i, _ -> selected != null && selected[i] }
        val text = if (chosen.isEmpty()) emptyText else chosen.joinToString(", ")
        // Each update resets the highlight fields from emptyText and emptyTextColor, replacing any
        // values assigned directly.
        highlightedValue = emptyText
        highlightColor = emptyTextColor
        adapter = SpinnerHighlightAdapter(this, context, arrayOf(text), text)
    }

    override fun performClick(): Boolean {
        // Without state, no dialog opens and false is returned.
        val state = itemsState ?: return false
        AlertDialog.Builder(context)
            .setMultiChoiceItems(labelTexts, state.selected, this)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return true
    }

    override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
        val state = itemsState ?: return
        // The dialog was given this same array, so reopening it shows the current checks.
        state.selected[which] = isChecked
        updateText()
        selectedListener?.invoke(state.chosen())
    }
}
