// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator), which no registry here serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** The mark under the tabs; told which tab is selected by its navigator. */
public interface IPagerIndicator {
    void onPageSelected(int position);
}
