/*
 * Maps call kinds to integer codes (AUDIO 1, VIDEO 2). fromValue scans the constants and returns
 * UNKNOWN, which is -1, for any unmatched code such as 3.
 */
package com.zenroro.club.sv.agora.avchat.call;

public enum CallType {
    UNKNOWN(-1),
    AUDIO(1),
    VIDEO(2);

    private int value;

    CallType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static CallType fromValue(int value) {
        for (CallType type: CallType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return CallType.UNKNOWN;
    }
}
