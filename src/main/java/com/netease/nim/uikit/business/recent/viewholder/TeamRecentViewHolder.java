package com.netease.nim.uikit.business.recent.viewholder;

/**
 * A group conversation; it reads like any other.
 */
public class TeamRecentViewHolder extends CommonRecentViewHolder {
}
