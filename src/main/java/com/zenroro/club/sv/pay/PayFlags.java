/*
 * Holds one process-wide switch as a static boolean, false until set.
 */
package com.zenroro.club.sv.pay;

public class PayFlags {
    public static boolean enabled;
}
