package com.zenroro.club.sv.sweetcircle;

/**
 * An item of a moments list: a moment, a like notice, a cover or an empty row.
 */
public class SweetCircleItem {
}
