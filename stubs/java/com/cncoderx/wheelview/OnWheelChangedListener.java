// Stand-in for the cncoderx wheelview library's change listener (not served here).
package com.cncoderx.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView view, int oldIndex, int newIndex);
}
