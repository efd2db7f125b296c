package com.zenroro.club.sv.room.manager;

/**
 * Names of the flash ride (entrance car) animations in the "flashAnims" folder, by ride id.
 */
public class RideEffectUrls {

    public static String getUrl(int rideId) {
        // Ids of 0 or below have no ride and give null; 7 gives "ride_7".
        if (rideId <= 0) {
            return null;
        }
        return "ride_" + rideId;
    }
}
