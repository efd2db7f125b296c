package com.netease.nim.uikit.bean;

import com.zenroro.club.sv.common.account.UserState;

public class SystemMessageConfig {
    //官方id
    private final static String CUSTOM_UID_OFFLINE="10000207";
    private final static String SYSTEM_MESSAGE_UID_OFFLINE="10000";

    private final static String CUSTOM_UID_ONLINE="300000035";

    private final static String SYSTEM_MESSAGE_UID_ONLINE="10000";

    public static final String SYSTEM_TIPS = "911";

    public static final String STRANGER_UID = "123460";
    public static final String SWEET_CIRCLE_UID = "10011";

    /**
     * uid must not be null, since equals is called on it. The uid from UserState is compared
     * as its string form.
     */
    public static boolean isOfficialId(String uid){
        return uid.equals(getSystemMessageUid())
                || uid.equals(SYSTEM_TIPS)
                || uid.equals(STRANGER_UID)
                || uid.equals(SWEET_CIRCLE_UID)
                ||uid.equals(UserState.getInstance().getUid()+"");
    }

    /**
     * Narrower set than isOfficialId: SYSTEM_TIPS and the user's uid are not included.
     */
    public static boolean isOfficialIdShow(String uid){
        return uid.equals(getSystemMessageUid())
                || uid.equals(STRANGER_UID)
                || uid.equals(SWEET_CIRCLE_UID);
    }

    /**
     * Always returns the online value.
     */
    public static String getCustomUid(){
        return CUSTOM_UID_ONLINE;
    }

    public static String getSystemMessageUid(){
        return SYSTEM_MESSAGE_UID_ONLINE;
    }
}
