/*
 * The five phases a room PK view moves through, from init to end.
 */
package com.zenroro.club.sv.room.view.pk;

public enum PkState {
    init,
    bao,
    countdown,
    punish,
    end
}
