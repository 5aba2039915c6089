/*
 * An edit text with a string view of its contents and a cursor setter that stays within bounds.
 */
package com.lanviren.taxi.design.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** A design-system text field. */
class TextField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    val text: String?
        @JvmName("getTextString") get() = super.getText()?.toString()

    /**
     * With 5 characters, position 9 puts the cursor at 5 and -2 puts it at 0.
     */
    fun setCursorToPos(pos: Int) = setSelection(pos.coerceIn(0, length()))
}
