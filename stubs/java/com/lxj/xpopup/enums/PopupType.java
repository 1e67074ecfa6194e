// Stand-in for XPopup's PopupType (XPopup is not served here).
package com.lxj.xpopup.enums;

public enum PopupType {
    Center, Bottom, AttachView, PartShadow
}
