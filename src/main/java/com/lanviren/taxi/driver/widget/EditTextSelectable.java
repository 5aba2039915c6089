package com.lanviren.taxi.driver.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/** An edit text that tells its listeners of every selection change. */
public class EditTextSelectable extends AppCompatEditText {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectionStart);
    }

    public final List<OnSelectionChangedListener> selectionListeners = new ArrayList<>();

    public EditTextSelectable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The super constructor calls this before selectionListeners is assigned.
        if (selectionListeners == null) {
            return;
        }
        for (OnSelectionChangedListener listener : new ArrayList<>(selectionListeners)) {
            listener.onSelectionChanged(selStart);
        }
    }
}
