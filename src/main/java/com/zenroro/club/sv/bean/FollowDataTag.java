package com.zenroro.club.sv.bean;

import java.io.Serializable;

/**
 * Tag of a hall row; Gson fills it, nothing reads its members.
 */
public class FollowDataTag implements Serializable {
}
