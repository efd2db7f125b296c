package com.zenroro.club.sv.bean;

/**
 * A gift of the gift panel: a gift of the list or an item of the backpack.
 */
public interface GiftModel {
}
