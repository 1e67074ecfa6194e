// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator), which no registry here serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One tab of a CommonNavigator. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The tab becomes the current one; enterPercent 1 means fully. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** The tab stops being the current one; leavePercent 1 means fully. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
