package com.zenroro.club.sv.bean.recyclerview.live;

import com.zenroro.club.sv.bean.recyclerview.SimpleVisitable;

/**
 * The row of new live rooms on top of the hall.
 */
public class NewLiveList extends SimpleVisitable {
}
