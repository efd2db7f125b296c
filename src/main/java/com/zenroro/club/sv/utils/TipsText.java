package com.zenroro.club.sv.utils;

/**
 * Short messages shown in toasts, by number.
 */
public class TipsText {

    public static String get(int code) {
        switch (code) {
            case 4:
                // The chat's send/call rules (energy data) are not loaded yet.
                return "数据加载中，请稍后再试";
            // Any other code gets the general failure message.
            default:
                return "操作失败，请稍后再试";
        }
    }
}
