// Stand-in for MagicIndicator's navigator interface (net.lucode.hackware.magicindicator), which no registry here serves.
package net.lucode.hackware.magicindicator.abs;

/** Draws the tabs of a MagicIndicator and follows the pager it is told about. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
