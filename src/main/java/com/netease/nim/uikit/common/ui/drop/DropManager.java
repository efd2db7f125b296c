package com.netease.nim.uikit.common.ui.drop;

/**
 * Holds the screen's drop cover. No screen of the app puts one up, so there is none.
 */
public class DropManager {
    private static final DropManager instance = new DropManager();
    private DropCover dropCover;

    public static DropManager getInstance() {
        return instance;
    }

    /**
     * Callers must check for null before using the cover.
     */
    public DropCover getDropCover() {
        return dropCover;
    }
}
