// Stand-in for the cncoderx wheelview library's WheelView (not served here): a scrolling picker of
// text entries, over the platform's NumberPicker.
package com.cncoderx.wheelview;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {

    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) listener.onChanged(this, oldVal, newVal);
        });
    }

    public void setEntries(List<? extends CharSequence> entries) {
        String[] values = new String[entries.size()];
        for (int i = 0; i < values.length; i++) values[i] = entries.get(i).toString();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, values.length - 1));
        if (values.length > 0) setDisplayedValues(values);
        // the box shows the entry, not its index (under Robolectric the picker keeps displayed values to itself)
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof EditText) ((EditText) getChildAt(i)).setFilters(new InputFilter[0]);
        setFormatter(index -> index < values.length ? values[index] : String.valueOf(index));
    }

    public int getItemSize() {
        String[] values = getDisplayedValues();
        return values == null ? 0 : values.length;
    }

    public int getCurrentIndex() {
        return getValue();
    }

    /** Selects an entry; the stand-in does not animate. */
    public void setCurrentIndex(int index, boolean animated) {
        setValue(index);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }
}
