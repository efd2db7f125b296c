package com.zenroro.club.sv.bean;

/**
 * A chat bubble style (bleft/bright of EnergyQMDBean), sent along with messages as JSON.
 */
public class Bubble {
}
