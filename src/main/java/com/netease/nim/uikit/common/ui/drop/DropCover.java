package com.netease.nim.uikit.common.ui.drop;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the screen on which an unread badge is dragged away; its listeners hear when a
 * drag ends.
 */
public class DropCover {
    public interface IDropCompletedListener {
        void onCompleted(Object id, boolean explosive);
    }

    private final List<IDropCompletedListener> listeners = new ArrayList<>();

    public void addDropCompletedListener(IDropCompletedListener listener) {
        // Duplicates by equals() are dropped, so a listener added twice is called once per drag.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDropCompletedListener(IDropCompletedListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }
}
