package com.zenroro.club.sv.room.view.lianmai;

/**
 * What a link-mic notice tells the viewer: the anchor accepted, confirm the request, the anchor
 * refused, or the request is waiting.
 */
public enum LianMaiAction {
    /**
     * Declaration order sets ordinal() and compareTo, so add new values at the end.
     */
    Accept, Apply, Refuse, Wait
}
