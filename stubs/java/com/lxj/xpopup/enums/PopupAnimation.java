// Stand-in for XPopup's PopupAnimation (XPopup is not served here): the kinds of show/dismiss animation.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter
}
