package com.netease.nim.uikit.bean;

/**
 * The other side of a chat (field of EnergyQMDBean); nothing reads its members.
 */
public class To {
}
