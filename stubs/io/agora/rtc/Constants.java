// Stand-in for Agora's io.agora.rtc.Constants (the channel profile the app sets).
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
}
