package com.zenroro.club.sv.bean.recyclerview.diver;

import com.zenroro.club.sv.bean.recyclerview.SimpleVisitable;

/**
 * A divider row of a list.
 */
public class Diver extends SimpleVisitable {
}
