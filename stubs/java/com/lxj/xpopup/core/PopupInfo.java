// Stand-in for XPopup's PopupInfo (XPopup is not served here): the options a popup is shown with.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupType;

public class PopupInfo {
    public PopupType popupType = PopupType.Center;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    /** Dim the window behind the popup. */
    public Boolean hasShadowBg = true;
    /** Drop the popup's views after it is dismissed, so the next show builds them again. */
    public boolean isDestroyOnDismiss = false;
    /** Animation length in ms. */
    public int animationDuration = 300;
}
