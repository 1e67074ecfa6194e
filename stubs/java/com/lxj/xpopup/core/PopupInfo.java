// Stand-in for XPopup's PopupInfo (XPopup is not served here): the options a popup is shown with.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public PopupType popupType = PopupType.Center;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    /** Dim the window behind the popup. */
    public Boolean hasShadowBg = true;
    /** Colour of the shade behind the popup; 0 keeps the window's dim. */
    public int shadowBgColor = 0;
    /** The view an attached popup sits next to. */
    public View atView;
    public PopupPosition popupPosition;
    public int offsetX;
    public int offsetY;
    /** Largest size of the content in px; 0 means no limit. */
    public int maxWidth;
    public int maxHeight;
    /** Width of the content in px; 0 keeps the layout's own. */
    public int popupWidth;
    /** Corner radius of the popup's background, in px. */
    public int borderRadius = 15;
    /** Drop the popup's views after it is dismissed, so the next show builds them again. */
    public boolean isDestroyOnDismiss = false;
    /** Animation length in ms. */
    public int animationDuration = 300;
    public Boolean enableDrag = true;
    public Boolean isMoveUpToKeyboard = true;
    public Boolean autoOpenSoftInput = false;
    public boolean isRequestFocus = true;
    public boolean isCenterHorizontal = false;
    public boolean isClickThrough = false;
    public boolean isThreeDrag = false;
    public boolean hasStatusBar = true;
    public boolean keepScreenOn = false;
    /** Told when the popup shows and when it is dismissed. */
    public XPopupCallback xPopupCallback;
}
