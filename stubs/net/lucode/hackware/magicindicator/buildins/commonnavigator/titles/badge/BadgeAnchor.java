// Stands in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    /**
     * The library has more anchors.
     */
    CONTENT_RIGHT, CONTENT_TOP
}
