// Stand-in for XPopup's PopupPosition (XPopup is not served here): where a popup sits next to its view.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
