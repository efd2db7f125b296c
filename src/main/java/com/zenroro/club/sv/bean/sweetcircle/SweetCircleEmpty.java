package com.zenroro.club.sv.bean.sweetcircle;

import com.zenroro.club.sv.sweetcircle.SweetCircleItem;

/**
 * The empty row of a moments list.
 */
public class SweetCircleEmpty extends SweetCircleItem {
}
